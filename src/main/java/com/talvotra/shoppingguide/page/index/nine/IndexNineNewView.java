/*
 * Views a page exposes to its presenter: the top navigation list, app bar, indicator base and
 * swipe layout, the tab layout over the pager together with the fragment manager for its pages,
 * and the loading and error panels with their reload button.
 */
package com.talvotra.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvotra.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexNineNewView {
    Activity getHostActivity();

    FragmentManager getPagerFragmentManager();

    RecyclerView getTopNavigationRecycler();

    AppBarLayout getAppBarLayout();

    FrameLayout getIndicatorBase();

    SwipeToLoadLayout getSwipeToLoadLayout();

    CustomTabLayout getTabLayout();

    LinearLayout getLoadingView();

    ViewPager getViewPager();

    LinearLayout getErrorReloadView();

    Button getErrorReloadButton();
}
