/*
 * Supplies VerticalTabLayout with a count and a new tab per position of the level-1 list. Each
 * CategoryTab builds its own row of optional picture and name and keeps its checked state,
 * recolouring itself on every change, which toggle also goes through.
 */
package com.talvotra.shoppingguide.page.index.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.talvotra.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.talvotra.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItem;
import com.talvotra.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;

import java.util.List;

/**
 * A tab per level-1 category: its name, with its picture when it has one.
 */
public class CategoryTabAdapter implements VerticalTabLayout.TabAdapter {
    private final List<CategoryLevel1> data;

    public CategoryTabAdapter(Context context, List<CategoryLevel1> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CheckableTabItem getTab(Context context, int position) {
        // A new tab is built on each call; nothing is cached.
        return new CategoryTab(context, data.get(position));
    }

    /** A tab that is white with the accent colour while checked, grey otherwise. */
    static class CategoryTab extends CheckableTabItem {
        private final TextView name;
        /**
         * The state that isChecked reports and toggle flips.
         */
        private boolean checked;

        CategoryTab(Context context, CategoryLevel1 category) {
            super(context);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            // Without a picture the name is centred on its own.
            if (!TextUtils.isEmpty(category.getImage())) {
                SuperDraweeView image = new SuperDraweeView(context);
                ImageLoader.loadRoundImage(category.getImage(), image, 4);
                // Plain LayoutParams take pixels, so the picture is 48 by 48 pixels.
                row.addView(image, new LinearLayout.LayoutParams(48, 48));
            }
            name = new TextView(context);
            name.setText(category.getName());
            row.addView(name);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Must come after name is created, since setChecked colours it.
            setChecked(false);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // Opaque white while checked, opaque light grey otherwise.
            setBackgroundColor(checked ? 0xFFFFFFFF : 0xFFF0F0F0);
            name.setTextColor(getResources().getColor(checked ? R.color.colorPrimary : R.color.text_main));
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
