/*
 * Binds six views from the order-list layout to fields of a MyOrderListLocalFragment, and clears
 * those fields again. bind looks up each id under source through the ButterKnife finder. The
 * finder requires the view to exist and casts it to the field's declared type. The quoted field
 * name is passed along so that a failed lookup or cast can name the field. unbind sets the same
 * six fields back to null, so a field added to or removed from one method must be changed in the
 * other as well.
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

public class MyOrderListLocalFragment$$ViewBinder<T extends MyOrderListLocalFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSwipeToLoadLayout=(SwipeToLoadLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.swipeToLoadLayout, "field \'mSwipeToLoadLayout\'")), R.id.swipeToLoadLayout, "field \'mSwipeToLoadLayout\'"));
        // Field names and ids differ here: recyclerOrderList comes from swipe_target. Renaming the
        // field changes nothing, but the id must stay in the layout or findRequiredView fails.
        target.recyclerOrderList=(BetterRecyclerView)(finder.castView((View)(finder.findRequiredView(source,R.id.swipe_target, "field \'recyclerOrderList\'")), R.id.swipe_target, "field \'recyclerOrderList\'"));
        target.linearErrorReload=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_net_error_reload, "field \'linearErrorReload\'")), R.id.linear_net_error_reload, "field \'linearErrorReload\'"));
        target.tvNetErrorGoNetSetting=(TextView)(finder.castView((View)(finder.findRequiredView(source,R.id.tv_net_error_go_net_setting, "field \'tvNetErrorGoNetSetting\'")), R.id.tv_net_error_go_net_setting, "field \'tvNetErrorGoNetSetting\'"));
        target.btnErrorReload=(Button)(finder.castView((View)(finder.findRequiredView(source,R.id.btn_net_error_reload, "field \'btnErrorReload\'")), R.id.btn_net_error_reload, "field \'btnErrorReload\'"));
        target.linearLoading=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_loading, "field \'linearLoading\'")), R.id.linear_loading, "field \'linearLoading\'"));
    }

    @Override
    public void unbind(T target) {
        // After this runs, every bound field is null. Code in the fragment that checks
        // recyclerOrderList for null depends on that.
        target.mSwipeToLoadLayout=null;
        target.recyclerOrderList=null;
        target.linearErrorReload=null;
        target.tvNetErrorGoNetSetting=null;
        target.btnErrorReload=null;
        target.linearLoading=null;
    }

}
