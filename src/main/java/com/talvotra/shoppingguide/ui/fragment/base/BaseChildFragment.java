package com.talvotra.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A tab of the index screen. initView inflates rootView, the base binds it, and initListener runs
 * once the view is created. The tab is visible to the user while shown and not hidden: onVisible /
 * onInvisible follow the host's tab switches (and onVisible runs again when the host resumes);
 * each visible pass also calls lazyLoad, which loads what is not loaded yet.
 */
public abstract class BaseChildFragment extends Fragment {
    protected static Activity activity;
    protected View rootView;
    protected boolean isPrepared;
    protected boolean isUserVisible = true;
    protected boolean debugEnabled;
    /** Set once the tab has been visible. */
    protected boolean isLoaded;

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void lazyLoad();

    public void initPresenter() {
    }

    public void onNewIntent(Intent intent) {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The static activity lets go of this fragment's host once it is left.
        if (activity == getActivity()) {
            activity = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPresenter();
        initView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUserVisible && !isHidden()) {
            onVisible();
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            isLoaded = true;
            onVisible();
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }
}
