/*
 * Keeps exactly one tab checked in a column of tabs built by an adapter, and reports clicks to a
 * listener. setTabAdapter replaces all tabs, gives each a click handler and checks the first. A
 * click checks its tab through setTabSelected and then calls the listener. The listener is read at
 * click time, so it may be set before or after the adapter. The selected index is the state shared
 * between the click handlers and setTabSelected.
 */
package com.talvotra.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical list of tabs, one checked at a time; a click on a tab checks it and tells the listener.
 */
public class VerticalTabLayout extends ScrollView {

    public interface TabAdapter {
        int getCount();

        CheckableTabItem getTab(Context context, int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(CheckableTabItem tab, int position);

        void onTabReselected(CheckableTabItem tab, int position);
    }

    private final LinearLayout tabs;
    /**
     * Read only while setTabAdapter adds tabs, so a new height applies only to tabs built by the
     * next setTabAdapter call.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int selected;
    private OnTabSelectedListener listener;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabHeight(int px) {
        tabHeight = px;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            CheckableTabItem tab = adapter.getTab(getContext(), i);
            int position = i;
            tab.setOnClickListener(v -> {
                // Compared before setTabSelected updates selected, so a click on the tab that is
                // already checked reports a reselect rather than a select.
                boolean reselected = position == selected;
                setTabSelected(position);
                if (listener != null && reselected) {
                    listener.onTabReselected(tab, position);
                } else if (listener != null) {
                    listener.onTabSelected(tab, position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        }
        // Checks the first tab without calling the listener; with a count of 0 there are no tabs
        // and only selected becomes 0.
        setTabSelected(0);
    }

    public void setTabSelected(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((CheckableTabItem) tabs.getChildAt(i)).setChecked(i == position);
        }
    }
}
