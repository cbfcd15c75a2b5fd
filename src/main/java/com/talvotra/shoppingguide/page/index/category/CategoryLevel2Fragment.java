/*
 * Takes a level-1 category from its arguments and builds, in code rather than from a layout, a
 * three-column grid of its level-2 categories. A click opens a search for that level-2 name, with
 * a route built from a fixed label and the level-1 name.
 */
package com.talvotra.shoppingguide.page.index.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.talvotra.shoppingguide.model.db.Goods_Search_Hot_New;
import com.talvotra.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.talvotra.shoppingguide.util.network.IntentRouter;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;

/**
 * The level-2 categories of a level-1 category, each with picture and name; a click searches for it.
 */
public class CategoryLevel2Fragment extends Fragment {

    public static CategoryLevel2Fragment newInstance(CategoryLevel1 category) {
        Bundle args = new Bundle();
        // The category goes into the arguments as Serializable, so a recreated fragment can read
        // it back in onCreateView.
        args.putSerializable("category", category);
        CategoryLevel2Fragment fragment = new CategoryLevel2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CategoryLevel1 category = (CategoryLevel1) getArguments().getSerializable("category");
        // The level-2 list of the category is the adapter's data as it is.
        BaseQuickAdapter<CategoryLevel1.Level2, BaseViewHolder> adapter =
                new BaseQuickAdapter<CategoryLevel1.Level2, BaseViewHolder>(R.layout.item_nine_gather,
                        category.getChildren()) {
                    @Override
                    protected void convert(BaseViewHolder helper, CategoryLevel1.Level2 item) {
                        helper.setText(R.id.tv_nine_gather_title, item.getName());
                        ImageLoader.loadRoundImage(item.getImage(), helper.getView(R.id.img_nine_gather), 8);
                    }
                };
        // The clicked item is read from the adapter data by position at click time.
        adapter.setOnItemClickListener((a, view, position) -> IntentRouter.start(getActivity(),
                "intent_search_from_normal_start", StatHelper.getEventRoute(false, "超级分类", category.getName()),
                new Goods_Search_Hot_New(adapter.getData().get(position).getName())));
        // The grid itself is the fragment's whole view; no layout is inflated.
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        grid.setAdapter(adapter);
        return grid;
    }
}
