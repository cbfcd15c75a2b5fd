package com.dtk.lib_base.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A presenter holds its view while attached and the subscriptions it started, which detach disposes.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
