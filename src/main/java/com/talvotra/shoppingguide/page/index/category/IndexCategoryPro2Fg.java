/*
 * Shows a two-pane category browser: a vertical tab list of top-level categories beside a vertical
 * pager whose pages come from CategoryLevel2FgAdapter. initView inflates the layout, stores the
 * tab layout, pager and activity in static fields and calls lazyLoad. Once the fragment is both
 * prepared and visible, lazyLoad fills the search hint from IndexHomePresenter's shared hot-search
 * list and, if the pager has no adapter yet, calls loadCategories. loadCategories shows a shimmer
 * skeleton, installs an empty adapter and requests the category list off the main thread, then
 * either lays out and fills both panes or shows the reload view. Tab clicks and page changes are
 * mirrored into each other, and onDestroyView unbinds the views, disposes the request and clears
 * the statics.
 */
package com.talvotra.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app765453.R;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.talvotra.shoppingguide.model.db.Goods_Search_Hot_New;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.talvotra.shoppingguide.page.index.category.adapter.CategoryTabAdapter;
import com.talvotra.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.talvotra.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.talvotra.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.talvotra.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItem;
import com.talvotra.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.talvotra.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;
import com.talvotra.shoppingguide.util.stat.event.base.StatEventBuilder;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;
import com.talvotra.shoppingguide.util.network.IntentRouter;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dtk.lib_net.params.ParamsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级分类页面
 */
@SuppressWarnings("ALL")
public class IndexCategoryPro2Fg extends BaseChildFragment implements View.OnClickListener,
        OnRefreshListener {
    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    LinearLayout topBase;
    /**
     * Static so the static showCategories and setupTabListeners can reach the views. Each initView
     * overwrites them, so they always point at the most recently inflated layout; onDestroyView
     * clears them.
     */
    static VerticalTabLayout tabLayout;
    static DummyViewPager viewPager;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    /**
     * This is passed to the search screen on click. loadHotSearchKeyword sets it to the last
     * hot-search entry whose assign value is 1, or to an empty entry if none has it. It stays null
     * until that method runs.
     */
    Goods_Search_Hot_New selectedHotSearch;
    /**
     * These are static for the same reason as the views: showCategories builds its tab adapter
     * with activity, and updateCategories feeds categoryAdapter.
     */
    static FragmentActivity activity;
    static CategoryLevel2FgAdapter categoryAdapter;
    /**
     * Holds the current placeholder. Each showSkeleton call replaces it after hiding the previous
     * one.
     */
    private ViewSkeletonScreen skeletonScreen;
    /** The category request in flight, disposed with the view. */
    private Disposable categoryRequest;

    /**
     * Attaches an empty argument bundle; the shown code never reads any arguments back.
     */
    public static IndexCategoryPro2Fg newInstance() {
        Bundle bundle = new Bundle();
        IndexCategoryPro2Fg categoryProFragment = new IndexCategoryPro2Fg();
        categoryProFragment.setArguments(bundle);
        return categoryProFragment;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 物理返回键
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * Splits the row width by weight. If any category has a non-empty image, the tabs get 0.3 and
     * the pages 0.7; otherwise they get 0.25 and 0.75. A width of 0 with a weight makes
     * LinearLayout share the width by ratio, so a 1000 px row gives 300 px of tabs when images
     * exist and 250 px otherwise. This needs initView to have set tabLayout, viewPager and
     * activity first.
     */
    public static void showCategories(List<CategoryLevel1> categoryLevel1s) {
        boolean isShowImg = false;
        for (CategoryLevel1 bean : categoryLevel1s) {  //循环遍历一下传入的数据，如果有一个存在的话就标识为true
            if (!TextUtils.isEmpty(bean.getImage())) {
                isShowImg = true;
                break;
            }
        }
        if (isShowImg) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f));
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.25f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.75f));
        }
        // Every tab row is 45 dp tall, converted to pixels for the current screen.
        tabLayout.setTabHeight(StatusBarUtil.dpToPx(45.0));

        // A new tab adapter is built on each call, so the tab list is rebuilt from this list
        // alone.
        CategoryTabAdapter categoryTabAdapter = new CategoryTabAdapter(activity, categoryLevel1s);
        tabLayout.setTabAdapter(categoryTabAdapter);
    }

    /**
     * Hands the same list to the page adapter so that page i matches tab i. It does nothing if
     * loadCategories has not yet created the adapter or the view has been destroyed.
     */
    public static void updateCategories(List<CategoryLevel1> categoryLevel1List) {
        if (categoryAdapter != null) {
            categoryAdapter.setData(categoryLevel1List);
        }
    }


    /**
     * 前往 => 系统设置
     */
    public void setNetSettingClickListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container.
        rootView = inflater.inflate(R.layout.fragment_index_category_pro2, container, false);

        topBase = rootView.findViewById(R.id.index_category_top_base);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Pushes the header content down by the height of the status bar.
        topBase.setPadding(0, statusBarHeight, 0, 0);

        // Overwrites the statics with this layout's views, as described in the note on tabLayout.
        tabLayout = rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = rootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        activity = getActivity();
        // lazyLoad checks isPrepared together with visibility, so setting it just before the call
        // lets the load run here if the fragment is already visible.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * setupTabListeners dereferences the static tabLayout and viewPager, so this must run after
     * initView has assigned them.
     */
    @Override
    protected void initListener() {
        //超级分类 - 搜索
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a click event for the search entry, then opens the search screen. The route
                // is built from the same page and event names, and selectedHotSearch is passed
                // along with it.
                StatEventBuilder statEventBuilder = new StatEventBuilder();
                statEventBuilder.setAction("click");
                statEventBuilder.setEventName("超级分类搜索");
                statEventBuilder.setPage("超级分类");
                statEventBuilder.setType("normal");
                StatHelper.onEvent(
                        activity.getApplicationContext(),
                        statEventBuilder.getAction(),
                        statEventBuilder.getPage(),
                        statEventBuilder.getEventName(),
                        statEventBuilder.getType(),
                        statEventBuilder.getExtra());

                String path = StatHelper.getEventRoute(false, statEventBuilder.getPage(),
                        statEventBuilder.getEventName());
                IntentRouter.start(
                        activity,
                        "intent_search_from_normal_start",
                        path,
                        selectedHotSearch);
            }
        });
        setupTabListeners();
        setNetSettingClickListener();
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Skipped while the search TextView is unbound. The loop scans the whole list, so when several
     * entries have assign equal to 1 the last one wins. If none matches, the empty entry is kept
     * and the hint falls back to the default text. The static list is read directly and its size
     * is logged, so it must not be null here.
     */
    private void loadHotSearchKeyword() {
        if (tvSearch != null) {
            List<Goods_Search_Hot_New> goodsSearchHotNewList = IndexHomePresenter.hotSearchList;
            LogUtil.log("IndexCategoryPro2Fg-hotSearchList-->" + goodsSearchHotNewList.size());
            selectedHotSearch = new Goods_Search_Hot_New();
            for (Goods_Search_Hot_New hotNewBean : goodsSearchHotNewList) {
                if (hotNewBean.getAssign() == 1) {
                    selectedHotSearch = hotNewBean;
                }
            }
            String name = selectedHotSearch.getName();
            if (!TextUtils.isEmpty(name)) {
                tvSearch.setText(name);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }


    /**
     * Keeps the two panes in step. A tab click moves the pager to the same position, and every
     * page change the pager reports marks the matching tab as selected.
     */
    private void setupTabListeners() {
        // 监听tab点击事件
        tabLayout.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabItem tab, int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabItem tab, int position) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Each call starts from scratch: a new skeleton, the content base hidden, a new empty adapter,
     * the error view hidden, and then one request. Installing the adapter before the request makes
     * lazyLoad's getAdapter check see a non-null adapter, so later visibility passes do not start
     * a second load. retry and onRefresh call this directly.
     */
    private void loadCategories() {
        showSkeleton();
        // INVISIBLE rather than GONE keeps the base's size in the layout while the skeleton shows.
        linearCategoryBase.setVisibility(View.INVISIBLE);
        List<CategoryLevel1> dataList = new ArrayList<>();
        // The adapter is created with an empty list; updateCategories fills it when the response
        // arrives.
        categoryAdapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), dataList, viewPager, "超级分类");
        viewPager.setAdapter(categoryAdapter);
        // Pages are spaced 80 dp apart, and the gap between them is painted white.
        viewPager.setPageMargin(StatusBarUtil.dpToPx(80.0));
        viewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(
                R.color.color_white)));

        linearErrorReload.setVisibility(View.GONE);

        // The single r parameter selects the endpoint. ParamsHelper.buildParams turns this map
        // into the full request parameters.
        Map<String, String> map = new HashMap<>();
        map.put("r", "list/cates");

        categoryRequest = ApiClientFactory.create("https://api.shop.example/")
                .fetchCategories(ParamsHelper.buildParams(map, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseCategoryProNew>() {
                    @Override
                    public void accept(ResponseCategoryProNew responseCategoryPro) {
                        LogUtil.log("IndexCategoryProFragment--call---->" + responseCategoryPro.getStatus());
                        if (responseCategoryPro != null) {
                            List<CategoryLevel1> categoryLevel1List = responseCategoryPro.getData();

                            // The skeleton is removed and the content made visible before the tab
                            // and page adapters get the list, which keeps tab and page positions
                            // aligned.
                            hideSkeleton();
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            showCategories(categoryLevel1List);
                            updateCategories(categoryLevel1List);
                        } else {
                            showErrorView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any request failure shows the reload view, whose button calls
                        // loadCategories again.
                        showErrorView();
                        LogUtil.log("IndexCategoryProFragment_call---" + "HTTP_ERROR->" + "异常");
                        LogUtil.logError("IndexCategoryProFragment_call---" + "HTTP_ERROR->" + throwable
                                .toString());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing once the views are unbound. The reload listener is set again on each error, and
     * setOnClickListener replaces the previous one, so one tap starts one load.
     */
    private void showErrorView() {
        if (linearErrorReload != null) {
            hideSkeleton();
            linearErrorReload.setVisibility(View.VISIBLE);
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                }
            });
        }
    }

    /**
     * Hides any earlier skeleton before binding a new one to the content base, so only the newest
     * one stays showing and referenced.
     */
    private void showSkeleton() {
        hideSkeleton();
        skeletonScreen = Skeleton.bind(linearCategoryBase)
                .load(R.layout.view_layout_skeleton_tab_category)//设置骨架页面视图
                .shimmer(true)
                .duration(1000)//设置闪光效果的移动速率
                .color(R.color.skeleton_shimmer_color)//设置闪光颜色
                .angle(30)//设置闪光效果的倾斜角度
                .show();
    }

    /**
     * Does nothing until the first showSkeleton call has created a skeleton.
     */
    private void hideSkeleton() {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    /**
     * Reloads every time, unlike lazyLoad, which loads only when the pager has no adapter.
     */
    @Override
    public void onRefresh() {
        loadCategories();
    }

    /**
     * Runs only when the view is prepared and the fragment is visible. The hint is refreshed on
     * every pass, but the categories load only on the first, because loadCategories installs an
     * adapter straight away. Exceptions from the load are logged and not rethrown.
     */
    @Override
    protected void lazyLoad() {
        if (!isUserVisible || !isPrepared) {
            return;
        }
        loadHotSearchKeyword();
        try {
            if (viewPager.getAdapter() == null) {
                loadCategories();
            }
        } catch (Exception e) {
            LogUtil.logError("IndexFragments-error-->" + e.toString());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so an answer still on its way is dropped. Only
        // showErrorView and loadHotSearchKeyword check for that.
        ButterKnife.unbind(this);
        if (categoryRequest != null) {
            categoryRequest.dispose();
        }
        // The statics let go of this view tree and its activity.
        tabLayout = null;
        viewPager = null;
        activity = null;
        categoryAdapter = null;
    }

    /**
     * Records a page view each time the fragment becomes visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        PageStatTracker.trackPage(getContext(), "超级分类");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_category_top_base:

                break;
            default:
                break;
        }
    }
}
