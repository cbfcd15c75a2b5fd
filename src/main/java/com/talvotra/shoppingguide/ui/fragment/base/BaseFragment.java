package com.talvotra.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page inside a pager. createContentView inflates rootView (the subclass binds it after
 * onCreateView), initViews runs once the activity is created; a page that becomes visible to the
 * user (isFragmentVisible) calls lazyLoad through onVisible.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Activity mActivity;
    protected boolean isPrepared;
    protected boolean isFragmentVisible;
    /** Set once the page has been visible, so that a later onInvisible is a real hide. */
    protected boolean invisibleFlag;

    protected abstract void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void lazyLoad();

    public abstract void initPresenter();

    public abstract void onNewIntent(Intent intent);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFragmentVisible = getUserVisibleHint();
        initPresenter();
        createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        invisibleFlag = true;
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }
}
