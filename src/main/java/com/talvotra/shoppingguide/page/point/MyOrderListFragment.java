/*
 * Shows one tab of the order list and lets its presenter fill it. newInstance packs the tab, index
 * and origin into arguments; createContentView inflates the layout and reads them back, and
 * onCreateView binds the views with ButterKnife. initViews sets up the recycler and the refresh
 * listener and tries a first load through lazyLoad. That load proceeds only once the fragment is
 * both prepared and visible and the list has no adapter yet. Pull-to-refresh reloads through the
 * same presenter call with a different code, and the presenter reaches views and tab data through
 * the getters.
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
import com.talvotra.shoppingguide.page.point.presenter.MyOrderListPresenter;
import com.talvotra.shoppingguide.page.point.presenter.MyOrderListPresenterContract;
import com.talvotra.shoppingguide.page.point.bean.OrderTabBean;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.talvotra.shoppingguide.util.recycler.SpaceItemDecoration;

/**
 * 描述：我的订单列表页
 */

public class MyOrderListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, MyOrderListView {
    /**
     * Static, so all instances share it: onResume sets 1 and onPause sets 0, and the last call from any tab
     * wins.
     */
    public static int pageVisibility = 0;

    /**
     * Values go into the arguments so they can be read back after the fragment is recreated.
     * Create instances only through this method, because createContentView expects "page_obj" to be
     * present.
     */
    public static MyOrderListFragment newInstance(OrderTabBean orderTabBean, int index, String
            pageFrom) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", orderTabBean);
        // The int is boxed to an Integer here, and getInt in createContentView still reads it:
        // index 2 is stored as Integer 2 and read back as 2.
        args.putSerializable("page_index", index);
        args.putString("page_from", pageFrom);
        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerOrderList;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    /**
     * Starts as an empty bean so getOrderTab has a value before the arguments are read;
     * createContentView replaces it.
     */
    private OrderTabBean orderTab = new OrderTabBean();
    private String tabName;
    private int pageIndex;
    private String pageFrom;
    private int pendingCount = 0;
    private MyOrderListPresenterContract presenter;

    public void initNetErrorClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity at click time; getActivity() can be null if the fragment
                // has been detached.
                NetSettingHelper.openNetSetting(MyOrderListFragment.this.getActivity());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void createContentView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order_list, container, false);

        // tabName is read from the bean at once, so a bean missing from the arguments throws here.
        orderTab = (OrderTabBean) getArguments().getSerializable("page_obj");
        tabName = orderTab.getTabName();
        pageIndex = getArguments().getInt("page_index");
        pageFrom = getArguments().getString("page_from");
    }

    private LinearLayoutManager layoutManager;

    @Override
    protected void initViews() {
        // Tells the RecyclerView that adapter changes do not change its own size, which lets it
        // skip laying itself out again on item changes.
        recyclerOrderList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerOrderList.setLayoutManager(layoutManager);
        recyclerOrderList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(),
                10026, 0));
        // isPrepared must be set before lazyLoad, because lazyLoad returns without loading while
        // it is false. If the fragment is not yet visible at this point, the load is left to a
        // later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        initNetErrorClick();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Rereads the arguments when onVisible comes before createContentView has filled the
        // fields, so the getters return the tab's values; tabName serves as the marker.
        if (tabName == null) {
            orderTab = (OrderTabBean) getArguments().getSerializable("page_obj");
            tabName = orderTab.getTabName();
            pageIndex = getArguments().getInt("page_index");
            pageFrom = getArguments().getString("page_from");
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (invisibleFlag) {
        }
    }

    /**
     * Fragment懒加载触发入口
     */
    @Override
    protected void lazyLoad() {
        LogUtil.log("RushBuyGoodsListFragment_lazyLoad--isVisible-->" + isFragmentVisible);
        // All five checks must pass. A null recycler means the views are not bound, and an
        // existing adapter is taken as already loaded, so once an adapter is set, repeat calls do
        // nothing.
        if (isFragmentVisible && isPrepared && recyclerOrderList != null && recyclerOrderList.getAdapter() == null &&
                getActivity() != null) {
            presenter.init();
            // The first load and pull-to-refresh differ here only in this code: 70004 here, 70001
            // in onRefresh.
            presenter.loadOrderList(70004);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new MyOrderListPresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(int position) {

    }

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

    @Override
    public void onRefresh() {
        presenter.loadOrderList(70001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the view returned by the base class; the fields stay null until this
        // line runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls every bound field, so the recyclerOrderList != null check in
        // lazyLoad stops a load once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisibility = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisibility = 1;
    }
}
