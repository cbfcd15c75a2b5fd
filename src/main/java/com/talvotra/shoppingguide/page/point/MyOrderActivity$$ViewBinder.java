/*
 * Copies the order screen's views into the matching fields of a MyOrderActivity or subclass, and
 * clears them again. bind looks up each view by its resource id through the Finder, casts it to
 * the field's declared type and assigns it directly. unbind sets the same fields back to null. The
 * fields must stay visible to this package for these direct assignments to compile, and every id
 * named here must exist in whatever the lookup source holds.
 */
package com.talvotra.shoppingguide.page.point;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.dtk.lib_view.MarqueeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 视图与控件绑定的辅助类,自动生成控件代码
 */

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Clears every reference that bind sets, in the same groups, so the activity holds no views
     * after unbinding; any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.linear_left_back = null;
        target.linear_right_btn = null;
        target.linear_right_holder = null;

        target.tv_top_title = null;

        target.linear_point_order_remind = null;
        target.mtv_point_order_remind = null;
        target.linear_point_order_remind_close = null;

        target.magic_indicator_my_order = null;
        target.linear_point_order_qs = null;
        target.viewpager_my_order = null;

        target.layout_title_my_order = null;
        target.linearErrorReload = null;
        target.tvNetErrorGoNetSetting = null;
        target.btnErrorReload = null;
    }

    /**
     * object is the lookup source handed to the Finder, and the Finder decides how an id is
     * resolved against it. findRequiredView fails with an error quoting the description string
     * when the id is absent, so a missing view stops binding at that field instead of leaving a
     * null behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object object) {
        // castView converts the found View to the field's type through its generic return. If the
        // view with this id has another class, the cast fails here and reports the same
        // description.
        target.linear_left_back = finder.castView(finder.findRequiredView(object, R.id
                .linear_left_back, "field 'linear_left_back'"), R.id.linear_left_back,
                "field 'linear_left_back'");
        target.linear_right_btn = finder.castView(finder.findRequiredView(object, R.id
                .linear_right_btn, "field 'linear_right_btn'"), R.id.linear_right_btn,
                "field 'linear_right_btn'");
        target.linear_right_holder = finder.castView(finder.findRequiredView(object,
                R.id.linear_right_holder, "field 'linear_right_holder'"), R
                .id.linear_right_holder, "field 'linear_right_holder'");
        target.tv_top_title = finder.castView(finder.findRequiredView(object, R.id
                .tv_top_title, "field 'tv_top_title'"), R.id.tv_top_title, "field 'tv_top_title'");

        target.linear_point_order_remind = finder.castView(finder.findRequiredView
                (object, R.id.linear_point_order_remind, "field 'linear_point_order_remind'"), R
                .id.linear_point_order_remind, "field 'linear_point_order_remind'");
        target.mtv_point_order_remind = finder.castView(finder.findRequiredView
                (object, R.id.mtv_point_order_remind, "field 'mtv_point_order_remind'")
                , R.id
                .mtv_point_order_remind, "field 'mtv_point_order_remind'");
        target.linear_point_order_remind_close = finder.castView(finder
                .findRequiredView(object, R.id.linear_point_order_remind_close,
                        "field 'linear_point_order_remind_close'"), R.id
                .linear_point_order_remind_close, "field 'linear_point_order_remind_close'");

        target.magic_indicator_my_order = finder.castView(finder.findRequiredView(object, R
                .id.magic_indicator_my_order, "field 'magic_indicator_my_order'"), R.id
                .magic_indicator_my_order, "field 'magic_indicator_my_order'");

        target.linear_point_order_qs = finder.castView(finder.findRequiredView(object, R
                .id.linear_point_order_qs, "field 'linear_point_order_qs'"), R.id
                .linear_point_order_qs, "field 'linear_point_order_qs'");

        target.viewpager_my_order = finder.castView(finder.findRequiredView(object, R.id
                .viewpager_my_order, "field 'viewpager_my_order'"), R.id
                .viewpager_my_order, "field 'viewpager_my_order'");

        target.layout_title_my_order = finder.castView(finder.findRequiredView(object, R.id
                .layout_title_my_order, "field 'layout_title_my_order'"), R.id
                .layout_title_my_order,
                "field 'layout_title_my_order'");

        // Field names and ids differ in this group, for example linearErrorReload is found under
        // linear_net_error_reload. Because the description string carries the field name, errors
        // name the Java field and not the id.
        target.linearErrorReload = finder.castView(finder.findRequiredView(object, R.id
                .linear_net_error_reload, "field 'linearErrorReload'"), R.id
                .linear_net_error_reload,
                "field 'linearErrorReload'");

        target.tvNetErrorGoNetSetting = finder.castView(finder.findRequiredView(object, R.id
                .tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'"), R.id
                .tv_net_error_go_net_setting,
                "field 'tvNetErrorGoNetSetting'");

        target.btnErrorReload = finder.castView(finder.findRequiredView(object, R.id
                .btn_net_error_reload, "field 'btnErrorReload'"), R.id
                .btn_net_error_reload,
                "field 'btnErrorReload'");
    }
}
