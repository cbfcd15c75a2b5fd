package com.talvotra.shoppingguide.page.favorite.presenter;

public interface CollectPresenter {
    void init();

    /** 70002: first load, with the loading panel; 70001: refresh. */
    void load(int loadType);
}
