/*
 * Hosts a screen with a tab bar, a view pager and loading and network-error panels, and shares
 * some of its views with the list fragments through static fields. initView inflates the layout
 * and fills the static references. initListener starts tracking the app bar offset, marks the
 * fragment prepared and tries lazyLoad. lazyLoad asks the presenter to load only when the fragment
 * is visible and prepared and the pager still has no adapter. The presenter reads the views back
 * through the interface getters, and onDestroyView releases the bindings and nulls every static
 * view.
 */
package com.talvotra.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.talvotra.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqNewFragmentView {

    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * 获取到appbarlayout移动的距离
     */
    public static int verticalOffset = 0;

    /**
     * Static so the list fragments can reach them through the getters below without a reference to
     * this instance; they are null before initView and again after onDestroyView.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;
    // 悬浮按钮
    private static RelativeLayout floatButtonLayout;
    private static LinearLayout floatBtnNumLayout;
    private static LinearLayout floatToTopLayout;
    private static TextView floatBtnNumCurrent;
    private static TextView floatBtnNumTotal;

    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    public static RelativeLayout getFloatButtonLayout() {
        return floatButtonLayout;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    private IndexDdqPresenter presenter;

    public static IndexDdqNewFragment newInstance(String tag) {

        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 返回键时返回 false
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false only for the back key and true for every other key code; no state is read.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The float-button, coordinator and app bar views go into static fields rather than bound
        // fields so the list fragments' getters can reach them; each call overwrites whatever an
        // earlier instance stored.
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        // 悬浮按钮
        floatButtonLayout = rootView.findViewById(R.id.relative_float_btn);
        floatBtnNumLayout = rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        floatBtnNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void initListener() {
        // 设置appbarlayout的监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                //获取距离
                verticalOffset = offset;
            }
        });

        // Must be set before lazyLoad, whose guard returns early while isPrepared is false;
        // lazyLoad still does nothing until the fragment is also user-visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PageStatTracker.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isLoaded) {

        }
    }

    @Override
    protected void lazyLoad() {
        if (!isUserVisible || !isPrepared) {
            return;
        }
        // Loading only happens while the pager has no adapter, so returning to a page that has
        // already built its tabs does not reload. Any exception from the check or the presenter is
        // logged and swallowed.
        try {
            if (null == viewpager.getAdapter() && viewpager != null) {
                presenter.loadData();
            }
        } catch (Exception e) {
            LogUtil.logError("IndexFragments-error-->" + e.toString());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // butterknife 解绑
        ButterKnife.unbind(this);
        // 静态视图随界面释放
        coordinatorLayout = null;
        // Without these resets the static fields would keep the destroyed view hierarchy
        // reachable, and the list fragments' getters would return dead views instead of null.
        appBarLayout = null;
        floatButtonLayout = null;
        floatBtnNumLayout = floatToTopLayout = null;
        floatBtnNumCurrent = floatBtnNumTotal = null;
    }

    /******************************* 以下为接口 ************************************/
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }
    @Override
    public RelativeLayout getTabBarLayout() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getIndicatorView() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getNetErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getNetErrorReloadButton() {
        return btnErrorReload;
    }
}
