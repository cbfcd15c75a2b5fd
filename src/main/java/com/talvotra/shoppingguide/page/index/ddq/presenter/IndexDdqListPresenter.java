package com.talvotra.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {
    void prepareList();

    /** 70004: first load, with the loading panel; 70001: refresh. */
    void loadGoodsList(int loadType);

    /** The float button: position / total. */
    void updatePosition(int position);
}
