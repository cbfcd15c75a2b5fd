/*
 * Views a web column page hands to WebColumnPresenterImpl; getPageParam is both the URL that is
 * fetched and the base URL of the loaded page.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvotra.shoppingguide.page.index.home.view.ExtendedWebView;

public interface WebColumnView {
    Activity getHostActivity();

    SwipeToLoadLayout getRefreshLayout();

    ExtendedWebView getWebView();

    String getPageParam();

    LinearLayout getLoadingLayout();

    LinearLayout getErrorLayout();

    Button getReloadButton();
}
