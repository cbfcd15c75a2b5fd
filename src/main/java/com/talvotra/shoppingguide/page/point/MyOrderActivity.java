/*
 * Hosts the order screen and hands its bound views to a MyOrderPresenter, which receives this
 * activity as its view; the activity itself handles only the back action. initPresenter creates
 * the presenter, and initData, which dereferences it, works only after that has run. initData sets
 * the title, wires the back and network-settings taps, starts the presenter and then applies the
 * immersive title bar. The getters at the end are how the presenter reaches the fragment manager
 * and the views it fills.
 */
package com.talvotra.shoppingguide.page.point;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.point.presenter.MyOrderPresenter;
import com.talvotra.shoppingguide.page.point.presenter.MyOrderPresenterContract;
import com.talvotra.shoppingguide.ui.activity.base.BaseFgActivity;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.util.immersive.ImmersiveUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.dtk.lib_view.MarqueeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 描述：我的订单页面
 */

public class MyOrderActivity extends BaseFgActivity implements MyOrderView {

    /**
     * Bound fields are package-private because MyOrderActivity$$ViewBinder assigns them directly;
     * they are null before binding and after unbinding.
     */
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.linear_right_btn)
    LinearLayout linear_right_btn;
    @Bind(R.id.linear_right_holder)
    LinearLayout linear_right_holder;

    @Bind(R.id.linear_point_order_remind)
    LinearLayout linear_point_order_remind;
    @Bind(R.id.mtv_point_order_remind)
    MarqueeTextView mtv_point_order_remind;
    @Bind(R.id.linear_point_order_remind_close)
    LinearLayout linear_point_order_remind_close;

    @Bind(R.id.magic_indicator_my_order)
    MagicIndicator magic_indicator_my_order;
    @Bind(R.id.linear_point_order_qs)
    LinearLayout linear_point_order_qs;
    @Bind(R.id.viewpager_my_order)
    HackyViewPager viewpager_my_order;

    @Bind(R.id.tv_top_title)
    TextView tv_top_title;

    /**
     * Holds placeholder text until initData replaces it with the screen title before showing it.
     */
    private String title = "Title";

    @Bind(R.id.layout_title_my_order)
    LinearLayout layout_title_my_order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    private MyOrderPresenterContract presenter;

    @Override
    protected void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        title = "我的订单";
        tv_top_title.setText(title);
        // Registers this activity itself as the listener, so taps arrive in onClick below, which
        // matches on the view id.
        linear_left_back.setOnClickListener(this);

        initNetErrorClick();

        // Throws a NullPointerException if initPresenter has not run yet, since presenter is
        // assigned nowhere else.
        presenter.init();

        ImmersiveUtil.setImmersiveTitle(this, layout_title_my_order, false);
    }

    public void initNetErrorClick() {
        // Only the settings link gets a listener here. MyOrderActivity.this gives the helper the
        // activity as context instead of the anonymous listener.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(MyOrderActivity.this);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the back container's id is handled; clicks from any other view routed here fall
        // into default and are ignored.
        switch (v.getId()) {
            case R.id.linear_left_back:
                closeActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initPresenter() {
        presenter = new MyOrderPresenter(this);
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    public BaseFgActivity getBaseActivity() {
        return this;
    }

    /**
     * Returns the support fragment manager, so fragments placed through it live under this
     * activity.
     */
    @Override
    public FragmentManager getOrderFragmentManager() {
        return getSupportFragmentManager();
    }


    @Override
    public LinearLayout getRightButtonLayout() {
        return linear_right_btn;
    }

    @Override
    public LinearLayout getRightHolderLayout() {
        return linear_right_holder;
    }

    @Override
    public LinearLayout getRemindLayout() {
        return linear_point_order_remind;
    }

    @Override
    public MarqueeTextView getRemindTextView() {
        return mtv_point_order_remind;
    }

    @Override
    public LinearLayout getRemindCloseLayout() {
        return linear_point_order_remind_close;
    }

    @Override
    public MagicIndicator getMagicIndicator() {
        return magic_indicator_my_order;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager_my_order;
    }


    @Override
    public LinearLayout getQsLayout() {
        return linear_point_order_qs;
    }
}
