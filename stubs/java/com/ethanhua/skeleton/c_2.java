package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * STAND-IN for the Skeleton library's screen: while shown, the placeholder layout stands in the
 * bound view's place in its parent; a() hides it and puts the view back.
 */
public class c_2 {
    private final View view;
    private final View placeholder;

    c_2(View view, int layoutRes) {
        this.view = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        placeholder = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(placeholder, index, view.getLayoutParams());
        }
    }

    public void a() {
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(placeholder);
            parent.removeView(placeholder);
            parent.addView(view, index, view.getLayoutParams());
        }
    }
}
