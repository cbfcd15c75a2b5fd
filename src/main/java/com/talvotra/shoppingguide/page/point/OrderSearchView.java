/*
 * The views OrderSearchPresenterImpl reads and drives: the number field, the search button, the
 * loading panel shown during a request, and the host activity.
 */
package com.talvotra.shoppingguide.page.point;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotra.shoppingguide.ui.activity.base.BaseActivity;
import com.talvotra.shoppingguide.ui.widget.CleanableEditText;

public interface OrderSearchView {
    BaseActivity getBaseActivity();

    CleanableEditText getSearchEditText();

    LinearLayout getSearchButtonLayout();

    LinearLayout getLoadingLayout();

    TextView getProgressMessageView();
}
