/*
 * Views of the home tab that IndexHomePresenter fills: the search hint, sign state and message
 * dot, the column pager with its tabs and category grid, the error panel and the float ad.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.SuperDraweeView;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.ui.widget.MyGridView;
import com.talvotra.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexHomeView {
    TextView getSearchRecommend();

    RelativeLayout getSignBase();

    LinearLayout getNotSignBase();

    LinearLayout getSignLayout();

    View getHolderView();

    View getMsgPointView();

    LinearLayout getStrategyLayout();

    LinearLayout getStrategyBtn();

    Activity getHostActivity();

    Fragment asFragment();

    /**
     * A pager that already has an adapter keeps its columns when the home data loads again.
     */
    HackyViewPager getViewPager();

    CustomTabLayout getTabLayout();

    MyGridView getCategoryGrid();

    /**
     * A null return is taken to mean the view is gone, and the home answer is then dropped.
     */
    LinearLayout getErrorReloadBase();

    LinearLayout getLinearFloatBase();

    LinearLayout getFloatCloseView();

    SuperDraweeView getFloatContentView();
}
