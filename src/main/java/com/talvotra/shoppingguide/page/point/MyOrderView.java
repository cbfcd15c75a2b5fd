/*
 * What MyOrderPresenter needs from the orders screen: the host activity and fragment manager for
 * the pages, the right button that opens order search, the remind bar with its text and close
 * button, and the indicator and pager for the tabs.
 */
package com.talvotra.shoppingguide.page.point;

import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import com.dtk.lib_view.MarqueeTextView;
import com.talvotra.shoppingguide.ui.activity.base.BaseFgActivity;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public interface MyOrderView {
    BaseFgActivity getBaseActivity();

    FragmentManager getOrderFragmentManager();

    LinearLayout getRightButtonLayout();

    LinearLayout getRightHolderLayout();

    LinearLayout getRemindLayout();

    MarqueeTextView getRemindTextView();

    LinearLayout getRemindCloseLayout();

    MagicIndicator getMagicIndicator();

    HackyViewPager getViewPager();

    LinearLayout getQsLayout();
}
