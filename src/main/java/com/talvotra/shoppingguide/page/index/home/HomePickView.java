/*
 * Views of the picks page that HomePickPresenter works on: the grid and its swipe layout, the
 * float counter and back-to-top parts, and the title, background and divider views around them.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface HomePickView {
    Activity getHostActivity();

    LinearLayout getTabBar();

    View getBannerBac();

    View getNorBac();

    View getPickFixationBase1();

    View getPickFixationBase2();

    View getPickBackground();

    View getRecyclerAsView();

    View getSnapTopLine();

    View getSnapBottomLine();

    RecyclerView getRecycler();

    /**
     * Its parent must hold the net-error panel and its reload button, because HomePickPresenter
     * finds them there.
     */
    SwipeToLoadLayout getSwipeLayout();

    boolean isCategoryShown();

    LinearLayout getDragFloatView();

    RelativeLayout getFloatBase();

    LinearLayout getFloatNumBase();

    TextView getFloatNumCurrent();

    TextView getFloatNumTotal();

    /**
     * Handed to FloatButton.attach together with the counter views.
     */
    LinearLayout getFloatToTopBase();

    RelativeLayout getFindTitleLayout();

    TextView getFindTitleText();

    View getFindTitleLine();

    RelativeLayout getPickedTitleLayout();

    TextView getPickedTitleText();

    View getPickedTitleLine();

    StaggeredGridLayoutManager getLayoutManager();
}
