package com.ethanhua.skeleton;

import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * STAND-IN for the Skeleton library's builder, under the names its callers use: b_2.a(view) binds a
 * view, a(layout) sets the placeholder layout, a(boolean) shimmer, b(color), c(duration), d(angle);
 * a() shows the placeholder in the view's place and returns the screen that hides it again.
 */
public class b_2 {
    private final View view;
    private int layoutRes;

    private b_2(View view) {
        this.view = view;
    }

    public static b_2 a(View view) {
        return new b_2(view);
    }

    public b_2 a(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Shimmer, shimmer colour, duration and angle: this placeholder is drawn plain. */
    public b_2 a(boolean shimmer) {
        return this;
    }

    public b_2 b(@ColorRes int color) {
        return this;
    }

    public b_2 c(int duration) {
        return this;
    }

    public b_2 d(int angle) {
        return this;
    }

    public c_2 a() {
        return new c_2(view, layoutRes);
    }
}
