package com.talvotra.shoppingguide.page.point.presenter;

public interface MyOrderListPresenterContract {
    void init();

    /** 70004: first load, with the loading panel; 70001: refresh. Either starts again at page 1. */
    void loadOrderList(int loadType);
}
