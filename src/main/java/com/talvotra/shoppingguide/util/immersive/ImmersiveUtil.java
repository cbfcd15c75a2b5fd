/*
 * Makes an activity draw under a translucent status bar and pushes its title bar down by the
 * status bar's height so the title stays clear of it.
 */
package com.talvotra.shoppingguide.util.immersive;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.talvotra.shoppingguide.util.common.StatusBarUtil;

public class ImmersiveUtil {

    /** Immersive: the status bar turns translucent and the title bar moves below it. */
    public static void setImmersiveTitle(Activity activity, View titleBar, boolean immersive) {
        // With immersive false nothing changes, so passing false does not undo an earlier true.
        if (immersive) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only the top padding is replaced; calling twice sets the same value rather than
            // adding.
            titleBar.setPadding(titleBar.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
