/*
 * The views of one order tab's page that MyOrderListPresenter drives: the list and its swipe
 * layout, the loading and error panels with the reload button, the host activity, and the tab
 * whose status filters the "order/list" request.
 */
package com.talvotra.shoppingguide.page.point;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvotra.shoppingguide.page.point.bean.OrderTabBean;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface MyOrderListView {
    Activity getHostActivity();

    BetterRecyclerView getRecyclerView();

    OrderTabBean getOrderTab();

    String getTabName();

    String getPageFrom();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayoutManager getLayoutManager();

    LinearLayout getLoadingLayout();

    LinearLayout getErrorLayout();

    Button getReloadButton();
}
