/*
 * Lists what IndexDdqNewListFragment hands to its list presenter: the host activity, the recycler
 * with its layout manager and swipe layout, the round bean, hint texts and the empty, loading and
 * error panels. The fragment answers the float-button, coordinator and app bar getters with the
 * parent fragment's static views, so these can be null once that parent's view is destroyed.
 */
package com.talvotra.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvotra.shoppingguide.model.RushBuyRoundBean;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqNewListView {

    Activity getHostActivity();

    BetterRecyclerView getRecyclerView();

    /**
     * 轮次的Bean的实体类
     */
    RushBuyRoundBean getRoundBean();



    String getEmptyHint();

    String getErrorHint();

    String getLoadingHint();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyLayout();

    // 悬浮按钮
    RelativeLayout getFloatButtonLayout();

    LinearLayout getFloatBtnNumLayout();

    LinearLayout getFloatToTopLayout();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();

    LinearLayout getNetErrorLayout();

    LinearLayout getLoadingLayout();

    Button getNetErrorReloadButton();

}
