/*
 * Binds eleven views of the order search screen to fields of a MyOrderSearchActivity, and clears
 * them again. bind finds each id under source with the ButterKnife finder, which requires the view
 * to exist. Each view is cast to the field's declared type, and the field name is passed so a
 * failure can name it. unbind nulls the same eleven fields, so a field added to or removed from
 * one method must be changed in the other too.
 */
package com.talvotra.shoppingguide.page.point;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.ui.widget.CleanableEditText;

public class MyOrderSearchActivity$$ViewBinder<T extends MyOrderSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.linear_left_back=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_left_back, "field \'linear_left_back\'")), R.id.linear_left_back, "field \'linear_left_back\'"));
      target.tv_top_title=(TextView)(finder.castView((View)(finder.findRequiredView(source,R.id.tv_top_title, "field \'tv_top_title\'")), R.id.tv_top_title, "field \'tv_top_title\'"));
      // view_title_cut_line is declared as a plain View, so the result of findRequiredView is
      // assigned without a castView step.
      target.view_title_cut_line=(View)(finder.findRequiredView(source,R.id.view_title_cut_line, "field \'view_title_cut_line\'"));
      target.edt_order_search_order_no=(CleanableEditText)(finder.castView((View)(finder.findRequiredView(source,R.id.edt_order_search_order_no, "field \'edt_order_search_order_no\'")), R.id.edt_order_search_order_no, "field \'edt_order_search_order_no\'"));
      target.linear_order_search_do_search=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_order_search_do_search, "field \'linear_order_search_do_search\'")), R.id.linear_order_search_do_search, "field \'linear_order_search_do_search\'"));
      target.linearLoading=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_loading, "field \'linearLoading\'")), R.id.linear_loading, "field \'linearLoading\'"));
      target.custom_dialog_progress_message=(TextView)(finder.castView((View)(finder.findRequiredView(source,R.id.custom_dialog_progress_message, "field \'custom_dialog_progress_message\'")), R.id.custom_dialog_progress_message, "field \'custom_dialog_progress_message\'"));
      target.linearErrorReload=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.linear_net_error_reload, "field \'linearErrorReload\'")), R.id.linear_net_error_reload, "field \'linearErrorReload\'"));
      target.tvNetErrorGoNetSetting=(TextView)(finder.castView((View)(finder.findRequiredView(source,R.id.tv_net_error_go_net_setting, "field \'tvNetErrorGoNetSetting\'")), R.id.tv_net_error_go_net_setting, "field \'tvNetErrorGoNetSetting\'"));
      target.btnErrorReload=(Button)(finder.castView((View)(finder.findRequiredView(source,R.id.btn_net_error_reload, "field \'btnErrorReload\'")), R.id.btn_net_error_reload, "field \'btnErrorReload\'"));
      // The field is named layout_title but reads the id layout_title_order_search, so renaming
      // the field does not change which view it receives.
      target.layout_title=(LinearLayout)(finder.castView((View)(finder.findRequiredView(source,R.id.layout_title_order_search, "field \'layout_title\'")), R.id.layout_title_order_search, "field \'layout_title\'"));
  }

  @Override
  public void unbind(T target) {
    // Once this has run, every bound field is null, and any code that reads them afterwards gets
    // null.
    target.linear_left_back=null;
    target.tv_top_title=null;
    target.view_title_cut_line=null;
    target.edt_order_search_order_no=null;
    target.linear_order_search_do_search=null;
    target.linearLoading=null;
    target.custom_dialog_progress_message=null;
    target.linearErrorReload=null;
    target.tvNetErrorGoNetSetting=null;
    target.btnErrorReload=null;
    target.layout_title=null;
  }
}
