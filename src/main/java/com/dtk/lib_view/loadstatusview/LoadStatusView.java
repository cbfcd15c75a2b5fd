/*
 * The constructor adds both panels as the first children; show toggles their visibility and raises
 * the chosen one above the content.
 */
package com.dtk.lib_view.loadstatusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;

/**
 * A frame around its content that shows one state at a time: the content (success), the empty
 * panel or the error panel, whose click retries.
 */
public class LoadStatusView extends FrameLayout {
    private final TextView emptyView;
    private final TextView errorView;

    /**
     * When the view is inflated from XML, the constructor runs before the declared children are
     * added, so those children end up above the panels.
     */
    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = panel(R.string.load_status_empty);
        errorView = panel(R.string.load_status_error);
    }

    private TextView panel(int text) {
        TextView panel = new TextView(getContext());
        panel.setText(text);
        panel.setGravity(Gravity.CENTER);
        // Opaque white hides the content behind a shown panel.
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return panel;
    }

    /**
     * Only the error panel reacts to clicks.
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void showSuccess() {
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Null hides both panels; bringToFront moves the chosen panel to the last child, so it draws
     * over content added later.
     */
    private void show(View panel) {
        emptyView.setVisibility(panel == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(panel == errorView ? VISIBLE : GONE);
        if (panel != null) {
            panel.bringToFront();
        }
    }
}
