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

    View getIndexTabView1();

    View getIndexTabView2();

    View getIndexTabView3();

    View getIndexTabView4();

    View getPickBackground();

    View getRecyclerAsView();

    View getIndexTabView5();

    View getIndexTabView6();

    RecyclerView getRecycler();

    SwipeToLoadLayout getSwipeLayout();

    boolean isIndexShowTop();

    LinearLayout getIndexTabBar();

    RelativeLayout getIndexFindTitle();

    LinearLayout getIndexHeaderBar();

    TextView getIndexPickTitle();

    TextView getIndexFindText();

    LinearLayout getIndexPickBar();

    RelativeLayout getFindTitleLayout();

    TextView getFindTitleText();

    View getFindTitleLine();

    RelativeLayout getPickedTitleLayout();

    TextView getPickedTitleText();

    View getPickedTitleLine();

    StaggeredGridLayoutManager getLayoutManager();
}
