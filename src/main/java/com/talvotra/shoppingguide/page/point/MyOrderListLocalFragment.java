/*
 * Shows one tab of the user's order list as a swipe-to-refresh list with loading and network-error
 * layouts, and hands the loading work to a MyOrderListPresenter. newInstance packs the tab, index
 * and origin into the arguments, createContentView inflates the layout and reads them back, and
 * onCreateView binds the views. initViews sets up the list, marks the fragment prepared and calls
 * lazyLoad. lazyLoad starts the first load only while the fragment is visible, prepared and the
 * list has no adapter. The presenter reads views and tab data back through the MyOrderListView
 * getters, and pull-to-refresh calls it again.
 */
package com.talvotra.shoppingguide.page.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.point.presenter.MyOrderListPresenterContract;
import com.talvotra.shoppingguide.page.point.presenter.MyOrderListPresenter;
import com.talvotra.shoppingguide.page.point.bean.OrderTabBean;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.talvotra.shoppingguide.util.recycler.SpaceItemDecoration;

/**
 * description :我的页面 用户中心：我的订单列表页面 Fragment
 */
public class MyOrderListLocalFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, MyOrderListView {
    /**
     * Because this is static, every instance shares it. It is 1 after any instance resumes and 0
     * after any instance pauses, so it reflects the last such call across all order-list
     * fragments, not this one alone.
     */
    public static int visibleFlag = 0;

    /**
     * Builds the only argument bundle this fragment reads. The keys "page_obj", "page_index" and
     * "page_from" must match those in createContentView and onVisible. pageIndex goes in as a
     * boxed Integer and is read back with getInt.
     */
    public static MyOrderListLocalFragment newInstance(OrderTabBean orderTab, int pageIndex, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", orderTab);
        bundle.putSerializable("page_index", pageIndex);
        bundle.putString("page_from", pageFrom);

        MyOrderListLocalFragment fragment = new MyOrderListLocalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerOrderList;

    //加载异常时的 layout
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;//去设置网络
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;//重新加载

    //加载中的 layout
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    private LinearLayoutManager layoutManager;
    private String tabName;
    /**
     * Starts as an empty bean so getOrderTab returns non-null before the arguments are read;
     * createContentView then replaces it.
     */
    private OrderTabBean orderTab = new OrderTabBean();
    private int pageIndex;
    private String pageFrom;

    private MyOrderListPresenterContract presenter;
    private int offset = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView returns the root view, and ButterKnife.bind then fills the six @Bind
        // fields through the generated view binder. Those fields stay null until this runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // not added to it here.
        rootView = inflater.inflate(R.layout.fragment_my_order_list, container, false);

        // Assumes the arguments set by newInstance. If page_obj is missing, the cast gives null
        // and the getTabName call throws a NullPointerException.
        orderTab = (OrderTabBean) getArguments().getSerializable("page_obj");
        tabName = orderTab.getTabName();
        // getInt reads back the Integer that newInstance stored with putSerializable; a missing
        // key gives 0.
        pageIndex = getArguments().getInt("page_index");
        pageFrom = getArguments().getString("page_from");
    }

    @Override
    protected void initViews() {
        recyclerOrderList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);//开启布局
        recyclerOrderList.setLayoutManager(layoutManager);
        recyclerOrderList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10026, 0));//设置分割线样式
        // isPrepared must be set before the lazyLoad call below, because lazyLoad's guard checks
        // it; set later, that call would start no load.
        isPrepared = true;

        lazyLoad();

        mSwipeToLoadLayout.setOnRefreshListener(this);
        bindErrorListeners();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Re-reads the arguments only when the fields were lost. tabName still null after
        // createContentView means a tab with no name, so the bundle is re-read on every restore.
        if (tabName == null) {
            orderTab = (OrderTabBean) getArguments().getSerializable("page_obj");
            tabName = orderTab.getTabName();
            pageIndex = getArguments().getInt("page_index");
            pageFrom = getArguments().getString("page_from");
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleFlag = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = 1;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (invisibleFlag) {
        }
    }

    @Override
    protected void lazyLoad() {
        LogUtil.log("RushBuyGoodsListFragment_lazyLoad--isVisible-->" + isFragmentVisible);
        // The adapter check makes this load run only once: after the list has an adapter, later
        // calls start nothing. The null check on recyclerOrderList also stops loads after
        // onDestroyView has cleared the bound views.
        if (isFragmentVisible && isPrepared && recyclerOrderList != null && recyclerOrderList.getAdapter() == null) {
            //加载数据
            if (null != getActivity()) {
                // Relies on initPresenter having run first, since presenter starts out null.
                presenter.init();
                // The first load passes 70004, while onRefresh passes 70001; what each code means
                // is decided inside the presenter.
                presenter.loadOrderList(70004);
            }
        }
    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its MyOrderListView and reaches the views and
        // tab data through the getters below.
        presenter = new MyOrderListPresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Each getter returns the field as it is at call time, so the view getters return null before
     * binding and after onDestroyView.
     */
    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerOrderList;
    }

    @Override
    public OrderTabBean getOrderTab() {
        return orderTab;
    }

    @Override
    public String getTabName() {
        return tabName;
    }

    @Override
    public String getPageFrom() {
        return pageFrom;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    public void bindErrorListeners() {
        //去设置网络
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read at click time, so it is null if the fragment has been
                // detached by then.
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads with 70001 instead of the 70004 used for the first load. Unlike
        // lazyLoad, it does not check the adapter, so it runs on every refresh.
        presenter.loadOrderList(70001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the base class has handled view teardown. Any later lazyLoad
        // call then stops at its recyclerOrderList null check.
        ButterKnife.unbind(this);
    }

}
