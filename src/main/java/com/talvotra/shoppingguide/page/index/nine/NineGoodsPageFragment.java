/*
 * Shows one tagged goods list as a pager page by implementing NineGatherGoodsListView over its own
 * layout. newInstance stores the tag in the arguments. onViewCreated builds a
 * NineGatherGoodsListPresenter with that tag, calls initData, wires pull-to-refresh and starts the
 * first load. Every view getter looks up its view in the current layout.
 */
package com.talvotra.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.nine.presenter.NineGatherGoodsListPresenter;

/**
 * A page of the 9.9 tab: the goods of one category, shown as NineGatherGoodsListActivity shows a
 * gather.
 */
public class NineGoodsPageFragment extends Fragment implements NineGatherGoodsListView {
    private NineGatherGoodsListPresenter presenter;

    public static NineGoodsPageFragment newInstance(String tag) {
        Bundle args = new Bundle();
        // The framework keeps arguments when it recreates the fragment, so the tag survives
        // recreation.
        args.putString("intent_tag", tag);
        NineGoodsPageFragment fragment = new NineGoodsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_nine_goods_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created, bound to the new layout;
        // getArguments is set only when the fragment came from newInstance.
        presenter = new NineGatherGoodsListPresenter(this, getArguments().getString("intent_tag"));
        presenter.initData();
        // A pull reloads with 70001, the same refresh code the flash-sale list uses.
        getSwipeToLoadLayout().setOnRefreshListener(this::refresh);
        presenter.loadData(70002);
    }

    public void refresh() {
        presenter.loadData(70001);
    }

    private <T extends View> T find(int id) {
        // Returns null once the view is gone, and the cast to the caller's target type is
        // unchecked, so a wrong type for an id fails with ClassCastException where the result is
        // used.
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RecyclerView getGoodsListRecycler() {
        // swipe_target is the list inside the swipe layout.
        return find(R.id.swipe_target);
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return find(R.id.swipeToLoadLayout);
    }

    @Override
    public RelativeLayout getFloatBtn() {
        return find(R.id.relative_float_btn);
    }

    @Override
    public LinearLayout getFloatBtnNum() {
        return find(R.id.linear_float_btn_num);
    }

    @Override
    public TextView getFloatBtnNumCurrent() {
        return find(R.id.tv_float_btn_num_current);
    }

    @Override
    public TextView getFloatBtnNumTotal() {
        return find(R.id.tv_float_btn_num_total);
    }

    @Override
    public LinearLayout getFloatBtnToTop() {
        return find(R.id.linear_float_btn_to_top);
    }

    @Override
    public LinearLayout getErrorReloadView() {
        return find(R.id.linear_net_error_reload);
    }

    @Override
    public Button getErrorReloadButton() {
        return find(R.id.btn_net_error_reload);
    }

    @Override
    public LinearLayout getLoadingView() {
        return find(R.id.linear_loading);
    }

    @Override
    public TextView getLoadingMessage() {
        return find(R.id.custom_dialog_progress_message);
    }
}
