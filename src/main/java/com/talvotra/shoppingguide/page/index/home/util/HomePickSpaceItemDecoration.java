/*
 * Gives each grid cell the same half gap on all four sides, so two neighbouring cells add up to
 * the full gap.
 */
package com.talvotra.shoppingguide.page.index.home.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dtk.lib_base.display.DensityUtil;

/**
 * Spacing of the two-column picks grid: half the space around every cell.
 */
public class HomePickSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public HomePickSpaceItemDecoration(Context context, int spaceDp) {
        // Integer division drops an odd pixel: a space that converts to 30 px gives 15 per side,
        // and one that converts to 25 px gives 12.
        halfSpace = DensityUtil.dpToPx(context, spaceDp) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
