/*
 * Gives the pager one CategoryLevel2Fragment per level-1 category, built from the item at that
 * position of the current list; setData swaps the list and notifies the pager.
 */
package com.talvotra.shoppingguide.page.index.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotra.shoppingguide.page.index.category.CategoryLevel2Fragment;
import com.talvotra.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.talvotra.shoppingguide.page.index.category.widget.vertical.DummyViewPager;

import java.util.List;

/**
 * A page per level-1 category, showing its level-2 categories.
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {
    private List<CategoryLevel1> data;

    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel1> data, DummyViewPager pager,
                                   String fromPage) {
        super(fm);
        this.data = data;
    }

    public void setData(List<CategoryLevel1> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryLevel2Fragment.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // after setData no page keeps showing a category of the old list.
        return POSITION_NONE;
    }
}
