/*
 * Activity showing a goods list with a title from the launching intent, pull-to-refresh, floating
 * scroll buttons and loading and network-error views. Requests go through the
 * INineGatherGoodsListPresenter, which reaches the widgets through the NineGatherGoodsListView
 * getters implemented here. The intent supplies the title and the page tag. loadData starts the
 * first request only while the list has no adapter. A pull on the refresh layout requests again
 * with a different code.
 */
package com.talvotra.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.nine.presenter.INineGatherGoodsListPresenter;
import com.talvotra.shoppingguide.page.index.nine.presenter.NineGatherGoodsListPresenter;
import com.talvotra.shoppingguide.ui.activity.base.BaseActivity;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.talvotra.shoppingguide.util.immersive.ImmersiveUtil;

public class NineGatherGoodsListActivity extends BaseActivity implements
        OnRefreshListener, NineGatherGoodsListView {

    /**
     * Replaced in initView by the intent_title extra. If that extra is missing, getStringExtra
     * gives null and the title view shows no text.
     */
    private String title = "Title";
    //  网络请求
    private INineGatherGoodsListPresenter presenter;

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    // 列表
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    // 加载视图
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    // 悬浮按钮
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;

    // 网络异常视图
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    // 重新加载按钮
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;

    // 网络设置
    public void setNetSettingListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetSettingHelper.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }

    @Override
    public void initPresenter() {
        // loadData and onRefresh dereference presenter, so it must exist before either runs.
        presenter = new NineGatherGoodsListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageTag() {
        // Prefixes the extra with an underscore. For an intent_tag of "abc" the tag is "_abc", and
        // a missing extra gives "_null" through string concatenation.
        pageTag = "_" + intent.getStringExtra("intent_tag");
    }

    @Override
    protected void loadData() {
        // The adapter check makes the initial load happen once. initData is called before the
        // first loadData request.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.initData();
            // 商品列表
            presenter.loadData(70002);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = intent.getStringExtra("intent_title");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Clicks on the back area go to this activity's onClick, which finishes the activity.
        linearLeftBack.setOnClickListener(this);
        tvGoodsListTitle.setText(title);
        setNetSettingListener();
        //沉浸式代替方案
        ImmersiveUtil.setImmersiveTitle(this, ll_title_bar, true);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; any other clicked id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.linear_left_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public Activity getHostActivity() {
        // The activity itself is the host the presenter uses.
        return this;
    }

    @Override
    public RecyclerView getGoodsListRecycler() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RelativeLayout getFloatBtn() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getFloatBtnNum() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    @Override
    public LinearLayout getErrorReloadView() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLoadingView() {
        return linearLoading;
    }

    @Override
    public TextView getLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public void onRefresh() {
        // A pull requests with code 70001, while the initial load in loadData uses 70002.
        presenter.loadData(70001);
    }
}
