/*
 * Shows a two-column staggered grid inside a pull-to-refresh layout, with a network-error panel.
 * The fragment creates a HomePickPresenter and serves as its HomePickView. Through getters it
 * gives the presenter its own bound views, plus views read from static getters on
 * IndexHomeNewFragment. initViews reads the arguments, sets up the grid, marks the fragment
 * prepared and calls lazyLoad. lazyLoad works only once the fragment is both prepared and visible:
 * it loads data if no adapter exists yet, and otherwise reports the last visible position.
 * Pull-to-refresh reloads the data and asks the host IndexActivity to refresh as well.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.talvotra.shoppingguide.page.index.home.util.HomePickSpaceItemDecoration;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * Fragment_今日上新
 */

public class HomePickNewFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRefreshListener, HomePickView {

    /**
     * 上新倒计时
     */
    private boolean otherBuyTimerStarted = false;

    /**
     * 头菜单是否显示
     */
    private boolean showTop = false;

    /**
     * 是否已经执行过数据加载操作
     */
    private boolean pickLoaded = false;

    /**
     * 统计
     */
    private String fromStat = "";

    /**
     * This is derived in initViews and onVisible from fromStat and the page index plus one.
     */
    private String statId = "";


    /**
     * Created in initPresenter, released in onDestroy, and driven from lazyLoad, onNewIntent and
     * onRefresh.
     */
    private HomePickPresenter presenter;

    @Bind(R.id.v_home_pick_bac)
    View vHomePickBac;

    @Bind(R.id.tab_bar)
    LinearLayout tab_bar;

    @Bind(R.id.swipe_target)
    RecyclerView recyclerNewsArrival;

    /**
     * Built in initViews as two vertical spans. lazyLoad reads it, and getLayoutManager hands it
     * to the presenter.
     */
    private StaggeredGridLayoutManager layoutManager;

    private String pageName;
    private String pageId;
    /**
     * This defaults to 1 when the argument is missing. Stat calls send it plus one, so index 1
     * becomes "2".
     */
    private int pageIndex;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * 加载异常
     */
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    /**
     * 去网络设置
     */
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * tab_title
     */

    @Bind(R.id.relative_home_title_find)
    RelativeLayout relative_home_title_find;

    @Bind(R.id.tv_home_title_find)
    TextView tv_home_title_find;

    @Bind(R.id.v_home_title_find)
    View v_home_title_find;

    @Bind(R.id.relative_home_title_picked)
    RelativeLayout relative_home_title_picked;

    @Bind(R.id.tv_home_title_picked)
    TextView tv_home_title_picked;

    @Bind(R.id.v_home_title_picked)
    View v_home_title_picked;

    /**
     * 静态实例化
     */
    public static HomePickNewFragment newInstance(String pageName, String pageId,
                                                  int pageIndex, String fromStat) {
        // These keys must match the ones read back in initViews and onVisible.
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        bundle.putString("page_id", pageId);
        bundle.putInt("page_index", pageIndex);
        bundle.putString("page_from_stat", fromStat);
        HomePickNewFragment pickFragment = new HomePickNewFragment();
        pickFragment.setArguments(bundle);
        return pickFragment;
    }

    /**
     * 请求网络失败，去网络设置
     */
    public void initNetErrorClick() {
        // Tapping the "go to network settings" text opens the system network settings from the
        // host activity.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_pick, container, false);
    }

    @Override
    public void initPresenter() {
        presenter = new HomePickPresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("HomePickNewFragment----->" + intent);
        LogUtil.log("HomePickNewFragment---onNewIntent--push--intent-->" + intent);
        // Nothing happens unless both the INTENT_FROM_TYPE extra and the intentBean extra are
        // present. The bean's type is only logged.
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("HomePickNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        if (intentFromType != null && intentBean != null) {
            int newType = intentBean.getType();
            String newUrl = intentBean.getUrl();
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpType-->" + newType);
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpValue-->" + newUrl);
            // The URL is stored in the presenter's static pushUrl before being handled. onRefresh
            // later resets it to an empty string.
            HomePickPresenter.pushUrl = newUrl;
            presenter.handlePushUrl(newUrl);
        }
    }


    @Override
    protected void initViews() {
        // These values come from the bundle built in newInstance.
        pageName = getArguments().getString("page_name");
        pageId = getArguments().getString("page_id");
        pageIndex = getArguments().getInt("page_index", 1);
        fromStat = getArguments().getString("page_from_stat", "");
        // For page index 0 the route is built with "1".
        statId = StatHelper.getEventRoute(false, fromStat, (pageIndex + 1) + "");
        // Any exception from the stat call is caught, so the view setup below still runs.
        try {
            StatHelper.onEvent(getHostActivity().getApplicationContext(), "click",
                    (pageIndex + 1) + "", fromStat, "normal", null);
        } catch (Exception e) {
        }
        recyclerNewsArrival.setHasFixedSize(true);
        // Two spans laid out vertically give the two-column grid. lazyLoad relies on this count
        // when it reads the second span's position.
        layoutManager = new StaggeredGridLayoutManager(2, //2列
                StaggeredGridLayoutManager.VERTICAL);//垂直方向
        recyclerNewsArrival.setLayoutManager(layoutManager);//layoutManager放进recyclerview控件里
        recyclerNewsArrival.addItemDecoration(new HomePickSpaceItemDecoration(getActivity().getApplicationContext(), 8));
        // This must be set before lazyLoad is called, because lazyLoad does nothing until
        // isPrepared is true. If the fragment is not visible yet, lazyLoad returns without
        // loading.
        isPrepared = true;
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        initNetErrorClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexTodayNewsArrivalFragment_onPause-isShowTop-isOtherBuyTimerStart-->"
                + showTop + "_" + otherBuyTimerStarted);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexTodayNewsArrivalFragment_onResume-isShowTop-isOtherBuyTimerStart-->"
                + showTop + "_" + otherBuyTimerStarted);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.log("IndexTodayNewsArrivalFragment_onVisible-isShowTop-isOtherBuyTimerStart-->"
                + showTop + "_" + otherBuyTimerStarted);
        // Stats are only reported while the fragment has an activity.
        if (mActivity != null) {
            showTop = true;
            // pageId is still null if initViews has not yet read the arguments, or if no page id
            // was passed. In that case the same arguments are read here so the stat calls have
            // values.
            if (pageId == null) {
                pageName = getArguments().getString("page_name");
                pageId = getArguments().getString("page_id");
                pageIndex = getArguments().getInt("page_index", 1);
                fromStat = getArguments().getString("page_from_stat", "");
                statId = StatHelper.getEventRoute(false, fromStat, (pageIndex + 1) + "");
            }
            StatHelper.onEvent(getHostActivity().getApplicationContext(), "click",
                    (pageIndex + 1) + "", fromStat, "normal", null);
            PageStatTracker.trackPage(getContext(), pageName);
            // This call gets the raw index, while StatHelper gets the index plus one. For index 2,
            // StatHelper receives "3" and this call receives "2".
            PageStatTracker.trackPageEvent(getContext(), pageIndex + "", "", pageName, pageId);
        }
    }

    @Override
    protected void onInvisible() {
        LogUtil.log("IndexTodayNewsArrivalFragment_onInvisible-isShowTop-isOtherBuyTimerStart-->"
                + showTop + "_" + otherBuyTimerStarted);
        super.onInvisible();
        // showTop tracks visibility: true in onVisible and lazyLoad, false here. It is logged in
        // the lifecycle methods.
        showTop = false;
        if (invisibleFlag && mActivity != null) {
        }
    }

    @Override
    protected void lazyLoad() {
        // Both the visibility and prepared flags must be true, so calls made before initViews or
        // while hidden load nothing.
        if (!isFragmentVisible) return;
        if (isPrepared) {
            // The presenter is told position 1 first. It is then updated again below when items
            // are already shown.
            presenter.updateVisiblePosition(1);
            otherBuyTimerStarted = true;
            pickLoaded = true;
            showTop = true;
            // A missing adapter means no data has been loaded into the grid yet, so a full load is
            // started. Otherwise only the current scroll position is passed on.
            if (recyclerNewsArrival.getAdapter() == null) {
                presenter.loadPickData();
            } else {
                // The array has one slot per span and findLastVisibleItemPositions fills it. Index
                // 1 is the last visible position of the second span.
                int[] firstItemPositions = new int[2];
                int[] lastItemPositions = layoutManager.findLastVisibleItemPositions(firstItemPositions);
                presenter.updateVisiblePosition(lastItemPositions[1]);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public LinearLayout getTabBar() {
        return tab_bar;
    }

    /**
     * These views come from static getters on IndexHomeNewFragment, so they belong to the parent
     * home fragment rather than to this one.
     */
    @Override
    public View getBannerBac() {
        return IndexHomeNewFragment.getBannerBac();
    }

    @Override
    public View getNorBac() {
        return IndexHomeNewFragment.getNorBac();
    }

    @Override
    public View getPickFixationBase1() {
        return IndexHomeNewFragment.getPickFixationBase1();
    }

    @Override
    public View getPickFixationBase2() {
        return IndexHomeNewFragment.getPickFixationBase2();
    }

    @Override
    public View getPickBackground() {
        return vHomePickBac;
    }

    @Override
    public View getRecyclerAsView() {
        return recyclerNewsArrival;
    }

    @Override
    public View getSnapTopLine() {
        return IndexHomeNewFragment.getSnapTopLine();
    }

    @Override
    public View getSnapBottomLine() {
        return IndexHomeNewFragment.getSnapBottomLine();
    }


    @Override
    public RecyclerView getRecycler() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public boolean isCategoryShown() {
        // This reads the parent fragment's static flag directly.
        return IndexHomeNewFragment.categoryShown;
    }

    @Override
    public LinearLayout getDragFloatView() {
        return IndexHomeNewFragment.getDragFloatView();
    }

    @Override
    public RelativeLayout getFloatBase() {
        return IndexHomeNewFragment.getFloatBase();
    }

    @Override
    public LinearLayout getFloatNumBase() {
        return IndexHomeNewFragment.getFloatNumBase();
    }

    @Override
    public TextView getFloatNumCurrent() {
        return IndexHomeNewFragment.getFloatNumCurrent();
    }

    @Override
    public TextView getFloatNumTotal() {
        return IndexHomeNewFragment.getFloatNumTotal();
    }

    @Override
    public LinearLayout getFloatToTopBase() {
        return IndexHomeNewFragment.getFloatToTopBase();
    }

    @Override
    public RelativeLayout getFindTitleLayout() {
        return relative_home_title_find;
    }

    @Override
    public TextView getFindTitleText() {
        return tv_home_title_find;
    }

    @Override
    public View getFindTitleLine() {
        return v_home_title_find;
    }

    @Override
    public RelativeLayout getPickedTitleLayout() {
        return relative_home_title_picked;
    }

    @Override
    public TextView getPickedTitleText() {
        return tv_home_title_picked;
    }

    @Override
    public View getPickedTitleLine() {
        return v_home_title_picked;
    }

    @Override
    public StaggeredGridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * 下拉刷新
     */

    @Override
    public void onRefresh() {
        // The parent home fragment is refreshed first. pushUrl is then cleared so the reload is
        // not tied to an earlier push URL.
        IndexHomeNewFragment.refreshData();
        HomePickPresenter.pushUrl = "";
        presenter.loadPickData();
        // The host must be an IndexActivity, or this cast throws. Both its home state and its home
        // data are refreshed.
        IndexActivity indexActivity = (IndexActivity) getActivity();
        indexActivity.refreshHomeState();
        indexActivity.refreshHomeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This fills the @Bind fields from the view returned by super.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the bind in onCreateView and nulls every bound field.
        ButterKnife.unbind(this);
    }
}
