/*
 * Contract for a web column: wire the reload button, then fetch and show the page.
 */
package com.talvotra.shoppingguide.page.index.home.presenter;

public interface WebColumnPresenter {
    void initWebView();

    void loadWebPage();
}
