/*
 * Binds the ranking's mixed rows through BaseQuickAdapter: each item's type picks its layout, and
 * convert fills it by type. The shared bindGoods writes rank, title, price and picture into either
 * one of the top-three blocks or a single goods row. A host registers an OnReloadListener and
 * calls loadMoreEnd(String) once the list is finished; clicks on blocks and rows go out as child
 * clicks.
 */
package com.talvotra.shoppingguide.page.rank.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_view.imageview.ImageLoader;
import com.talvotra.shoppingguide.model.SnapUpListMultiItemPhp;

import java.util.List;

/**
 * The ranking list: row 0 is the top-three block (type 1), each further row one goods item (type 2)
 * at rank position + 3. The footer shows the end text; a click on it reloads the list.
 */
public class SnapUpListMultiAdapter extends BaseQuickAdapter<SnapUpListMultiItemPhp, BaseViewHolder> {
    /**
     * Block i shows the goods of rank i + 1, so the array's order is the rank order.
     */
    private static final int[] TOP_BLOCKS = {R.id.relative_rank_1_base, R.id.relative_rank_2_base,
            R.id.relative_rank_3_base};

    public interface OnReloadListener {
        void onReload();
    }

    private OnReloadListener onReloadListener;

    public SnapUpListMultiAdapter(List<SnapUpListMultiItemPhp> data, int pageId) {
        super(data);
        // The type numbers must match what getItemType returns: 1 for the top block and 2 for a
        // goods row.
        addItemType(1, R.layout.item_snap_up_top);
        addItemType(2, R.layout.item_snap_up_goods);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    public void loadMoreEnd(String endText) {
        getLoadMoreView().setText(endText);
        // The click is set on every call, and it does nothing while no listener is set.
        getLoadMoreView().setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload();
            }
        });
        loadMoreEnd();
    }

    @Override
    protected void convert(BaseViewHolder helper, SnapUpListMultiItemPhp item) {
        if (item.getItemType() == 1) {
            List<NormGoodsBean> top = item.getRankTopSnap().getData();
            for (int i = 0; i < TOP_BLOCKS.length; i++) {
                View block = helper.getView(TOP_BLOCKS[i]);
                // Missing goods leave their block INVISIBLE rather than GONE, so the layout keeps
                // its space; with two goods, the third block stays empty.
                block.setVisibility(i < top.size() ? View.VISIBLE : View.INVISIBLE);
                if (i < top.size()) {
                    bindGoods(block, i + 1, top.get(i));
                    helper.addOnClickListener(TOP_BLOCKS[i]);
                }
            }
        } else {
            // Adapter position 1, the first row after the top block, gets rank 4, following the
            // three ranks above it.
            bindGoods(helper.getView(R.id.linear_snap_up_item_base), helper.getAdapterPosition() + 3,
                    item.getRankListSnap());
            helper.addOnClickListener(R.id.linear_snap_up_item_base);
        }
    }

    private static void bindGoods(View block, int rank, NormGoodsBean goods) {
        ((TextView) block.findViewById(R.id.tv_snap_up_rank)).setText(String.valueOf(rank));
        ((TextView) block.findViewById(R.id.tv_snap_up_title)).setText(goods.getTitle());
        ((TextView) block.findViewById(R.id.tv_snap_up_price)).setText("¥" + goods.getPrice());
        ImageLoader.loadRoundImage(goods.getImage(), block.findViewById(R.id.img_snap_up_goods), 8);
    }
}
