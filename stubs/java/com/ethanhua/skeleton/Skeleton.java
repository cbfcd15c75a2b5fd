package com.ethanhua.skeleton;

import android.view.View;

/**
 * STAND-IN for the Skeleton library's entry point: bind(view) starts the builder of a placeholder
 * screen for that view.
 */
public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
