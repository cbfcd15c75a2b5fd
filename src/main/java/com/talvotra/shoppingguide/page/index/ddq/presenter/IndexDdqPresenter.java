package com.talvotra.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqPresenter {
    /** Today's rounds: the indicator and one page per round, the current round selected. */
    void loadData();
}
