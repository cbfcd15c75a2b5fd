package com.talvotra.shoppingguide.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.function.IntSupplier;

/**
 * The float button over a goods list: "position / total" while the list is scrolled away from its
 * top, and back to the top on a click of its lower half.
 */
public final class FloatButton {
    private FloatButton() {
    }

    /** Updates the button whenever the list scrolls; total counts the goods. */
    public static void attach(RecyclerView list, View base, TextView current, TextView total, View toTop,
                              IntSupplier goodsCount) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                show(list, base, current, total, lastVisible(list) + 1, goodsCount.getAsInt());
            }
        });
        toTop.setOnClickListener(v -> list.scrollToPosition(0));
    }

    public static void show(RecyclerView list, View base, TextView current, TextView total, int position, int count) {
        base.setVisibility(list.canScrollVertically(-1) && count > 0 ? View.VISIBLE : View.GONE);
        current.setText(String.valueOf(Math.min(position, count)));
        total.setText(String.valueOf(count));
    }

    private static int lastVisible(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = 0;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
    }
}
