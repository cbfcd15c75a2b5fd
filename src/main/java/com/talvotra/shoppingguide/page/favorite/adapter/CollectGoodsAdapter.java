/*
 * Binds favourite goods rows and reads a selection set of goods ids that it shares with its owner;
 * it never changes the set, so the owner changes it and rebinds. setEditing shows or hides every
 * row's check box by rebinding all rows.
 */
package com.talvotra.shoppingguide.page.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_view.imageview.ImageLoader;

import java.util.Set;

/**
 * Favourite goods: picture, title, price, the invalid tag, and a check box while editing.
 */
public class CollectGoodsAdapter extends BaseQuickAdapter<NormGoodsBean, BaseViewHolder> {
    /**
     * The same set object the presenter adds to and removes from; the adapter only reads it.
     */
    private final Set<String> selected;
    private boolean editing;

    public CollectGoodsAdapter(Set<String> selected) {
        super(R.layout.item_collect_goods, null);
        this.selected = selected;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /** Goods past their end time are invalid. */
    public static boolean isInvalid(NormGoodsBean goods) {
        // The end time is in seconds; 1000L makes the product a long in milliseconds, so a value
        // near 1,700,000,000 gives 1,700,000,000,000 instead of overflowing an int.
        return goods.getGoods_end_time() * 1000L < System.currentTimeMillis();
    }

    @Override
    protected void convert(BaseViewHolder helper, NormGoodsBean item) {
        helper.setText(R.id.tv_collect_goods_title, item.getTitle())
                .setText(R.id.tv_collect_goods_price, "¥" + item.getPrice());
        helper.getView(R.id.tv_collect_goods_invalid).setVisibility(isInvalid(item) ? View.VISIBLE : View.GONE);
        CheckBox checkBox = helper.getView(R.id.checkbox_collect_goods);
        checkBox.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The checked state always comes from the shared set, so a rebind shows the presenter's
        // current selection.
        checkBox.setChecked(selected.contains(item.getId()));
        ImageLoader.loadRoundImage(item.getImage(), helper.getView(R.id.img_collect_goods), 8);
    }
}
