/*
 * Hooks the order search screen's button to its search action.
 */
package com.talvotra.shoppingguide.page.point.presenter;

public interface OrderSearchPresenter {
    void initSearch();
}
