package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * STAND-IN for the MagicIndicator library: a frame around its navigator (the row of tab views the
 * caller adds); onPageSelected marks the tab of the selected page.
 */
public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageSelected(int position) {
        ViewGroup navigator = (ViewGroup) getChildAt(0);
        for (int i = 0; i < navigator.getChildCount(); i++) {
            View tab = navigator.getChildAt(i);
            tab.setSelected(i == position);
        }
    }
}
