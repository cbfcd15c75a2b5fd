package com.talvotra.shoppingguide.page.index.nine.presenter;

public interface INineGatherGoodsListPresenter {
    void initData();

    /** 70002: first load, with the loading panel; 70001: refresh. */
    void loadData(int loadType);
}
