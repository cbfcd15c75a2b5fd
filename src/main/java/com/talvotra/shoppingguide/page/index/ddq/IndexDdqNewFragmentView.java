/*
 * Lists the views and host objects that IndexDdqNewFragment hands to the presenter it builds with
 * itself, so the presenter works through these getters rather than the fragment's fields.
 */
package com.talvotra.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqNewFragmentView {

    Activity getHostActivity();

    FragmentManager getHostFragmentManager();
    LinearLayout getLoadingLayout();

    LinearLayout getNetErrorLayout();

    RelativeLayout getTabBarLayout();

    Button getNetErrorReloadButton();

    RecyclerIndicatorView getIndicatorView();

    HackyViewPager getViewPager();

}
