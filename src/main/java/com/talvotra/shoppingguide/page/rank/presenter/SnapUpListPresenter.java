/*
 * Asks the repository for one category's ranked goods and passes the list to the attached view.
 */
package com.talvotra.shoppingguide.page.rank.presenter;

import android.content.Context;

import com.dtk.lib_base.mvp.BasePresenter;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpListContract;

public class SnapUpListPresenter extends BasePresenter<SnapUpListContract.SnapUpListView> {
    private final SnapUpListContract.SnapUpListApi api = new SnapUpRepository();

    public void loadSnapUpList(Context context, String id) {
        view.showLoading("");
        disposables.add(api.fetchSnapUpList(context, id).subscribe(result -> {
            // The view may have detached while the request ran, and then the result is dropped.
            if (isViewAttached()) {
                view.hideLoading();
                view.showList(result.getData());
            }
        }, throwable -> {
            if (isViewAttached()) {
                view.showError(throwable);
            }
        }));
    }
}
