/*
 * Builds one TextView tab per adapter page inside a single LinearLayout, the scroll view's only
 * child. select keeps the tabs in step with the pager; it runs once at setup and on each page
 * change. Sizes and the offset are read by select, so values set later take effect at the next
 * selection.
 */
package com.talvotra.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;

/**
 * A horizontal strip with one tab per page of a ViewPager (its page titles); the selected tab is
 * marked and scrolled into view, less the scroll offset; a click on a tab selects its page.
 */
public class CustomTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private float selectedSize = 15;
    private float unselectedSize = 14;
    private int scrollOffset;
    private ViewPager viewPager;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSizes(float selected, float unselected) {
        selectedSize = selected;
        unselectedSize = unselected;
    }

    public void setScrollOffset(int px) {
        scrollOffset = px;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        // Removing all views first lets a second call replace the tabs; the pager must already
        // have its adapter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            // A final copy of i for the lambda, so each tab opens its own page.
            int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Sizes are in sp: 15 for the selected tab and 14 for the others, unless setTextSizes
            // changed them.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectedSize : unselectedSize);
            tab.setTextColor(getResources().getColor(i == position ? R.color.color_white : R.color.color_white_70));
        }
        // A negative offset keeps space to the left of the tab: left 300 with offset -200 scrolls
        // to 100, and max keeps the scroll from going below 0.
        smoothScrollTo(Math.max(0, tabs.getChildAt(position).getLeft() + scrollOffset), 0);
    }
}
