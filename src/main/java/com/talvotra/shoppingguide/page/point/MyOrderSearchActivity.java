/*
 * Runs the order search screen: a title bar with a back button, a search field and button, and
 * loading and network-error layouts. The search itself is handled by an OrderSearchPresenterImpl.
 * getLayoutId, initPresenter and initView override the base activity. initView fills the title
 * bar, wires the click listeners and then asks the presenter to initialise the search. The
 * presenter reaches the search field, search button, loading layout and progress text through the
 * OrderSearchView getters.
 */
package com.talvotra.shoppingguide.page.point;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.point.presenter.OrderSearchPresenter;
import com.talvotra.shoppingguide.page.point.presenter.OrderSearchPresenterImpl;
import com.talvotra.shoppingguide.ui.activity.base.BaseActivity;
import com.talvotra.shoppingguide.ui.widget.CleanableEditText;
import com.talvotra.shoppingguide.util.immersive.ImmersiveUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;

/**
 * description :我的页面 用户中心：订单搜索 Activity
 */
public class MyOrderSearchActivity extends BaseActivity implements OrderSearchView {
    //标题相关控件
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.tv_top_title)
    TextView tv_top_title;
    @Bind(R.id.view_title_cut_line)
    View view_title_cut_line;
    /**
     * This placeholder is replaced in initView before anything displays it.
     */
    private String title = "Title";

    //搜索栏 ui 控件
    @Bind(R.id.edt_order_search_order_no)
    CleanableEditText edt_order_search_order_no;
    @Bind(R.id.linear_order_search_do_search)
    LinearLayout linear_order_search_do_search;

    //加载中的 layout
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView custom_dialog_progress_message;

    //加载异常时的 layout
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;//去设置网络
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;//重新加载

    @Bind(R.id.layout_title_order_search)
    LinearLayout layout_title;

    private OrderSearchPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_search;
    }

    @Override
    public void initPresenter() {
        // Passes this activity as the presenter's OrderSearchView, so the presenter reads the
        // views back through the getters below.
        presenter = new OrderSearchPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout's id is handled; a click from any other view falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.linear_left_back://返回
                closeActivity();
                break;
        }
    }

    /**
     * Only calls finish, so the back button and any other caller end the activity the same way.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageTag() {

    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        //页面标题设置
        title = "订单查询";
        tv_top_title.setText(title);
        view_title_cut_line.setVisibility(View.GONE);//标题栏下的分割线

        linear_left_back.setOnClickListener(this);// 返回

        //沉浸式布局的设置
        ImmersiveUtil.setImmersiveTitle(this, layout_title, false);

        //点击事件
        initClickListeners();

        // Requires initPresenter to have run, because presenter is otherwise null.
        presenter.initSearch();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initClickListeners() {
        //去设置网络
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself as the context used to open the network settings.
                NetSettingHelper.openNetSetting(MyOrderSearchActivity.this);
            }
        });

    }

    /**
     * Like the getters after it, this returns the current value. The view getters return null
     * before the views are bound or after they are cleared.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public CleanableEditText getSearchEditText() {
        return edt_order_search_order_no;
    }

    @Override
    public LinearLayout getSearchButtonLayout() {
        return linear_order_search_do_search;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    /**
     * Exposes the progress message view separately from the loading layout, so the presenter can
     * reach the text as well as the layout.
     */
    @Override
    public TextView getProgressMessageView() {
        return custom_dialog_progress_message;
    }

}
