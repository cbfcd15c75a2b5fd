package com.ethanhua.skeleton;

import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * STAND-IN for the Skeleton library's screen: while shown, the placeholder layout stands in the
 * bound view's place in its parent; hide() puts the view back.
 */
public class ViewSkeletonScreen {
    private final View view;
    private final View placeholder;

    ViewSkeletonScreen(View view, int layoutRes) {
        this.view = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        placeholder = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(placeholder, index, view.getLayoutParams());
        }
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(placeholder);
            parent.removeView(placeholder);
            parent.addView(view, index, view.getLayoutParams());
        }
    }

    /** load(layout) sets the placeholder layout; show() puts it in the view's place. */
    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Shimmer, shimmer colour, duration and angle: this placeholder is drawn plain. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder color(@ColorRes int color) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            return new ViewSkeletonScreen(view, layoutRes);
        }
    }
}
