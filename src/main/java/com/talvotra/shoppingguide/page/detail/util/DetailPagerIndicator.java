/*
 * Marks the selected page in a fixed list of dot views. onPageSelected restyles every dot. The dot
 * at the selected position modulo the dot count becomes a 15 by 5 dp piece with the selected
 * background, and each other dot becomes 5 by 5 dp with the normal background. The two scroll
 * callbacks do nothing.
 */
package com.talvotra.shoppingguide.page.detail.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;

import java.util.List;

/**
 * Description：详情图片 indicator 绘制
 */
public class DetailPagerIndicator implements ViewPager.OnPageChangeListener {

    private List<View> dotViews;
    /**
     * Cached once from the list size, so items added to or removed from the list later are not
     * counted.
     */
    private int pageCount;

    public DetailPagerIndicator(List<View> dotViews) {
        this.dotViews = dotViews;
        // An empty list gives a count of zero. The loop in onPageSelected then never runs, so the
        // modulo is never evaluated.
        this.pageCount = dotViews.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        for (int i = 0; i < pageCount; i++) {
            // The modulo wraps positions past the dot count: with 3 dots, position 7 gives 7 % 3 =
            // 1, so dot 1 is selected.
            if (pos % pageCount == i) {
                // Fresh LinearLayout params are built for each dot on every selection. A margin of
                // 2.5 dp on each side leaves a 5 dp gap between neighbouring dots.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = StatusBarUtil.dpToPx(2.5);
                params.rightMargin = StatusBarUtil.dpToPx(2.5);
                params.height = StatusBarUtil.dpToPx(5);
                params.width = StatusBarUtil.dpToPx(15);
                dotViews.get(i)
                        .setLayoutParams(params);

                dotViews.get(i)
                        .setBackgroundResource(R.drawable.shape_view_pager_dot_selected);
            } else {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = StatusBarUtil.dpToPx(2.5);
                params.rightMargin = StatusBarUtil.dpToPx(2.5);
                params.height = StatusBarUtil.dpToPx(5);
                params.width = StatusBarUtil.dpToPx(5);
                dotViews.get(i)
                        .setLayoutParams(params);

                dotViews.get(i)
                        .setBackgroundResource(R.drawable.shape_view_pager_dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
