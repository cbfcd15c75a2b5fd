/*
 * Binds and clears the order list fragment's views. bind resolves each id through the Finder and
 * casts it to the field type, and unbind nulls the same fields. MyOrderListFragment triggers both,
 * binding in onCreateView and unbinding in onDestroyView.
 */
package com.talvotra.shoppingguide.page.point;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;

/**
 * 视图与控件绑定的辅助类,自动生成控件代码
 */

public class MyOrderListFragment$$ViewBinder<T extends MyOrderListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void unbind(T target) {
        // Nulling these lets checks in the fragment, such as recyclerOrderList != null in
        // lazyLoad, see that no view is bound.
        target.mSwipeToLoadLayout = null;
        target.recyclerOrderList = null;
        target.linearErrorReload = null;
        target.tvNetErrorGoNetSetting = null;
        target.btnErrorReload = null;
        target.linearLoading = null;
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object object) {
        // A missing id makes findRequiredView fail with an error quoting the description, so each
        // of these views must exist in the bound view.
        target.mSwipeToLoadLayout = finder.castView(finder.findRequiredView(object, R.id
                .swipeToLoadLayout, "field 'mSwipeToLoadLayout'"), R
                .id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        // recyclerOrderList is found under the id swipe_target, not under one named after the
        // field; renaming that id in the layout breaks this lookup.
        target.recyclerOrderList = finder.castView(finder.findRequiredView(object, R.id
                .swipe_target, "field 'recyclerOrderList'"), R.id.swipe_target,
                "field 'recyclerOrderList'");
        target.linearErrorReload = finder.castView(finder.findRequiredView(
                object, R.id.linear_net_error_reload, "field 'linearErrorReload'"),
                R.id.linear_net_error_reload, "field 'linearErrorReload'");
        target.tvNetErrorGoNetSetting = finder.castView(finder.findRequiredView(object, R.id
                .tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'"),
                R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'");
        target.btnErrorReload = finder.castView(finder.findRequiredView(object, R.id
                .btn_net_error_reload, "field 'btnErrorReload'"), R.id
                .btn_net_error_reload, "field 'btnErrorReload'");
        target.linearLoading = finder.castView(finder.findRequiredView(object, R.id
                .linear_loading, "field 'linearLoading'"), R.id
                .linear_loading, "field 'linearLoading'");
    }
}
