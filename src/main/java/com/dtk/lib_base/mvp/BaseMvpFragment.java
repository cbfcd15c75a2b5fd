/*
 * Base fragment for MVP screens: subclasses give the layout, the presenter and the view setup, and
 * the BaseView callbacks do nothing except print errors.
 */
package com.dtk.lib_base.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds the views, creates the presenter (attached to this view), then calls
 * initView with the root. The binding and the presenter are released with the view.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(View rootView);

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // createPresenter may return null; attach and detach are then skipped, and getPresenter
        // returns null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // initView runs after binding and attachView, so it may use bound views and start
        // presenter requests.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Detaching clears the presenter's subscriptions, so late answers no longer reach this
            // view.
            presenter.detachView();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
