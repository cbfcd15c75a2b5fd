/*
 * Fragment for a page made of a top category list, a tab indicator and a view pager, with loading
 * and network-error views. Loading and navigation are handed to IndexNineNewPresenter, which
 * reaches the views through the IndexNineNewView getters. initView inflates the layout and stores
 * the container views in static fields. initListener reads those fields, so it must run after
 * initView. initListener then wires the tabs, pull-to-refresh, floating buttons and app-bar
 * offset, marks the fragment prepared and calls lazyLoad. The static views are shared by every
 * instance and are nulled in onDestroyView.
 */
package com.talvotra.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.nine.presenter.IndexNineNewPresenter;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * 九块九新版
 */
public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener,
        OnRefreshListener, IndexNineNewView {

    // 数据请求
    private IndexNineNewPresenter presenter;
    // 顶部分类
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    // 指示器
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
    // ViewPager
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    // 加载中
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    // 网络异常
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Set from the URL in a push intent and passed to presenter.jumpToPage.
     */
    private String pageUrl = "";//跳转页面地址
    /**
     * Set and cleared inside onNewIntent, so it is false whenever that method is not running.
     */
    private boolean pendingJump = false;//即待跳转

    // 容器
    public static SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Static, so one value is shared by every instance. Another instance's initView overwrites it,
     * and any instance's onDestroyView clears it for all of them.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;
    private LinearLayout topBase;

    // AppBarLayout 垂直偏移量
    public static int verticalOffset = 0;

    // 悬浮按钮
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;

    //顶部指示器适配器
    private CustomTabLayout tabLayout;

    /**
     * Stores the tag in the arguments bundle under "tag". setArguments must happen before the
     * fragment is attached, which is why this factory creates the instance itself.
     */
    public static IndexNineNewFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 返回键处理
     */
    public static boolean isNotBackKey(int key, KeyEvent event) {
        // Only the key code is checked and the event is ignored. Any key other than back gives
        // true.
        return key != KeyEvent.KEYCODE_BACK;
    }

    /**
     * 悬浮按钮数字标识
     */
    public static LinearLayout getLinearFloatBtnNum() {
        // These static getters return null before initListener runs and after onDestroyView.
        return linearFloatBtnNum;
    }

    /**
     * 悬浮按钮
     */
    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    /**
     * 悬浮按钮-置顶
     */
    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    // 点击跳转网络设置
    public void setNetSettingListener() {
        // tvNetErrorGoNetSetting must already be bound, which is why initListener calls this last.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the seven ButterKnife fields through the generated ViewBinder. The manually found
        // static views below are not covered by it.
        ButterKnife.unbind(this);
        // 静态视图随界面释放
        swipeToLoadLayout = null;
        coordinatorLayout = null;
        appBarLayout = null;
        relativeFloatBtn = null;
        linearFloatBtnNum = linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Records a page view each time the fragment becomes visible to the user.
        PageStatTracker.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (isLoaded) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is not added to container here. rootView keeps it for
        // the findViewById lookups that follow.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);

        topBase = rootView.findViewById(R.id.index_nine_top_base);
        // 沉浸式距离顶部间隙
        int height = StatusBarUtil.getStatusBarHeight();
        // Only the top padding is set. With a status bar height of 72 px, topBase gets padding (0,
        // 72, 0, 0).
        topBase.setPadding(0, height, 0, 0);

        // initListener dereferences swipeToLoadLayout and appBarLayout, so these assignments must
        // come before it.
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);

    }

    @Override
    protected void initListener() {
        // The tab layout is inflated with indicatorBase as parent for its layout params and then
        // added explicitly.
        indicatorBase.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false));
        //顶部指示器适配器
        tabLayout = indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTextSizes(14f, 14f);
        tabLayout.setScrollOffset(5);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Refresh starts off. The offset listener below switches it on once the app bar reports it
        // is not pushed up.
        swipeToLoadLayout.setRefreshEnabled(false);

        // 悬浮按钮
        relativeFloatBtn = rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);

        // Offset 0 means the app bar is fully expanded and refresh is enabled. An offset such as
        // -120 after scrolling up disables it. The latest value is kept in the static
        // verticalOffset.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                verticalOffset = offset;
                // 未向上偏移时才允许下拉刷新
                if (verticalOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });

        // lazyLoad does nothing unless isPrepared is true, so the flag is set first.
        isPrepared = true;
        lazyLoad();
        setNetSettingListener();
    }

    @Override
    public void initPresenter() {
        // 数据请求
        presenter = new IndexNineNewPresenter(this);
    }

    /**
     * 接收intent数据
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        // Both the source-type extra and the serialized IntentDataBean are required. If either is
        // null, the intent is only logged.
        if (intentFromType != null && intentBean != null) {
            pageUrl = intentBean.getUrl();
            pendingJump = true;
            LogUtil.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + pageUrl);
            // The flag was just set, so the jump always runs here and the flag is reset
            // immediately.
            if (pendingJump) {
                presenter.jumpToPage(pageUrl);
                pendingJump = false;
            }
        }
    }


    @Override
    protected void lazyLoad() {
        // Data is requested only when the fragment is both visible and prepared, and only while
        // the pager has no adapter. Repeated visibility changes therefore do not reload a
        // populated pager.
        if (isUserVisible && isPrepared) {
            try {
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {
                // Any exception from the adapter check or the request is logged and swallowed, not
                // rethrown.
                LogUtil.logError("IndexFragments-error-->" + e.toString());
            }
        }
    }

    // 获取Activity
    @Override
    public Activity getHostActivity() {
        // Returns the activity field held by the base fragment, not getActivity().
        return activity;
    }

    // 获取FragmentManager
    @Override
    public FragmentManager getPagerFragmentManager() {
        // Pages shown in the pager are nested under this fragment through its child fragment
        // manager.
        return getChildFragmentManager();
    }

    // 获取顶部分类
    @Override
    public RecyclerView getTopNavigationRecycler() {
        return recyclerNineNewNavigation;
    }

    // 获取AppBarLayout
    @Override
    public AppBarLayout getAppBarLayout() {
        // Reads the static field, so it returns null after onDestroyView.
        return appBarLayout;
    }

    // 获取指示器
    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    // 获取下拉刷新
    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    // 获取顶部指示器
    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    // 获取加载视图
    @Override
    public LinearLayout getLoadingView() {
        return linearLoading;
    }

    // 获取Viewpager
    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    // 获取网络异常视图
    @Override
    public LinearLayout getErrorReloadView() {
        return linearErrorReload;
    }

    // 获取网络异常重新加载按钮
    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    /**
     * Called by SwipeToLoadLayout on a pull, which is only possible while the offset listener has
     * refresh enabled.
     */
    @Override
    public void onRefresh() {
        // 数据重新加载
        presenter.refresh();
    }
}
