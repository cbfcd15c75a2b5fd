package com.talvotra.shoppingguide.page.point.presenter;

public interface MyOrderPresenterContract {
    /** The order tabs over their pages, the remind bar and the search button. */
    void init();
}
