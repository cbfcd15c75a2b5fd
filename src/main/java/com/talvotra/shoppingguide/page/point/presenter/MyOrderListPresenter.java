/*
 * Shows one tab's orders from "order/list" in pages of PAGE_SIZE, filtered by the tab's status.
 * init must run first, because it builds the adapter, hooks the adapter's load-more to the next
 * page and hooks the reload button to a first load. loadOrderList always starts over at page 1,
 * while reaching the end of the list asks for page + 1. showPage either replaces or appends the
 * orders and tells the adapter whether more can follow.
 */
package com.talvotra.shoppingguide.page.point.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.point.MyOrderListView;
import com.talvotra.shoppingguide.page.point.bean.OrderBean;

import java.util.List;

/**
 * The orders of one tab's status, 10 a page: the next page loads when the list is scrolled to its end.
 */
public class MyOrderListPresenter implements MyOrderListPresenterContract {
    private static final int PAGE_SIZE = 10;
    private final MyOrderListView view;
    private BaseQuickAdapter<OrderBean, BaseViewHolder> adapter;
    /**
     * The last page shown. It changes only when a page arrives, so a failed load-more asks for the
     * same next page again.
     */
    private int page;

    public MyOrderListPresenter(MyOrderListView view) {
        this.view = view;
    }

    @Override
    public void init() {
        adapter = new BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order, null) {
            @Override
            protected void convert(BaseViewHolder helper, OrderBean item) {
                helper.setText(R.id.tv_order_no, item.getOrder_no())
                        .setText(R.id.tv_order_title, item.getTitle())
                        .setText(R.id.tv_order_amount, "¥" + item.getAmount())
                        .setText(R.id.tv_order_status, item.getStatus_text())
                        .setText(R.id.tv_order_time, item.getTime());
                ImageLoader.loadRoundImage(item.getImage(), helper.getView(R.id.img_order_goods), 8);
            }
        };
        // page is read when the listener fires, so the request follows the pages loaded by then.
        adapter.setOnLoadMoreListener(() -> loadPage(page + 1), view.getRecyclerView());
        view.getRecyclerView().setAdapter(adapter);
        view.getReloadButton().setOnClickListener(v -> loadOrderList(70004));
    }

    @Override
    public void loadOrderList(int loadType) {
        view.getErrorLayout().setVisibility(View.GONE);
        // Only 70004 shows the loading panel; any other type, such as a refresh, keeps it hidden.
        view.getLoadingLayout().setVisibility(loadType == 70004 ? View.VISIBLE : View.GONE);
        loadPage(1);
    }

    private void loadPage(int pageNo) {
        ApiClientFactory.shop().fetchOrders(ApiClientFactory.fields(view.getHostActivity(), "order/list",
                "status", view.getOrderTab().getStatus(), "page", String.valueOf(pageNo),
                "pageSize", String.valueOf(PAGE_SIZE)))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getRecyclerView() != null)
                .subscribe(result -> showPage(pageNo, result.getData()), throwable -> {
                    if (view.getRecyclerView() != null) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getSwipeLayout().setRefreshing(false);
                        view.getErrorLayout().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showPage(int pageNo, List<OrderBean> orders) {
        page = pageNo;
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeLayout().setRefreshing(false);
        // Page 1 replaces the list, so a refresh drops the pages loaded before it. Later pages are
        // appended.
        if (pageNo == 1) {
            // The empty layout is set only with the first page's answer, so it does not show
            // during the first wait.
            adapter.setEmptyView(View.inflate(view.getHostActivity(), R.layout.layout_list_empty, null));
            adapter.setNewData(orders);
        } else {
            adapter.addData(orders);
        }
        // A short page ends loading. For example, 7 orders on page 3 means page 4 is never asked
        // for; exactly 10 leaves load-more on, and an empty page 4 then ends it.
        if (orders.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
