package com.talvotra.shoppingguide.util.common;

import android.content.res.Resources;

public class StatusBarUtil {

    /** The system status bar's height in px (content is padded by it under an immersive title). */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
