/*
 * Lists a flash-sale round's goods, or one empty row when the round has none. setData replaces the
 * round and redraws the list. Each goods row shows its title, price and image, plus a state line
 * taken from the whole round. A click on a row opens the goods detail with that goods' id and
 * title. Before the first setData call the list has no rows at all.
 */
package com.talvotra.shoppingguide.page.index.ddq.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.page.index.ddq.adapter.vh.ModulesEmptyVH;
import com.talvotra.shoppingguide.page.index.ddq.bean.DdqNewDataBean;
import com.talvotra.shoppingguide.page.index.ddq.bean.DdqNewListBean;
import com.talvotra.shoppingguide.util.router.GoodsDetailRouter;

/**
 * The goods of a round, each with the round's state (on sale, or starting later); a round without
 * goods shows the empty row.
 */
public class DdqGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the empty row; goods rows use type 0.
     */
    private static final int EMPTY = 1;
    private final Activity activity;
    private DdqNewDataBean data;

    public DdqGoodsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(DdqNewDataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getGoodsCount() {
        return data == null ? 0 : data.getList().size();
    }

    @Override
    public int getItemCount() {
        // No data gives 0 rows, but data with an empty list still gives 1 row for the empty view;
        // for example 0 goods gives 1 row and 5 goods gives 5.
        return data == null ? 0 : Math.max(1, getGoodsCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, because the empty row exists only when there are no
        // goods.
        return getGoodsCount() == 0 ? EMPTY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY) {
            return new ModulesEmptyVH(inflater.inflate(R.layout.item_modules_empty, parent, false), activity);
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_norm_goods, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty holder needs no binding here.
        if (getItemViewType(position) == EMPTY) {
            return;
        }
        DdqNewListBean goods = data.getList().get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_norm_goods_title)).setText(goods.getTitle());
        ((TextView) row.findViewById(R.id.tv_norm_goods_price)).setText("¥" + goods.getPrice());
        TextView state = row.findViewById(R.id.tv_norm_goods_state);
        state.setVisibility(View.VISIBLE);
        // The state comes from the round, not the goods: is_started 1 shows the on-sale text and
        // any other value shows the coming text, alike on every row.
        state.setText(data.getIs_started() == 1 ? R.string.ddq_on_sale : R.string.ddq_coming);
        ImageLoader.loadRoundImage(goods.getImage(), row.findViewById(R.id.img_norm_goods), 8);
        row.setOnClickListener(v -> {
            IntentGoodsDetailBean bean = new IntentGoodsDetailBean();
            bean.setId(goods.getId());
            bean.setGoodsName(goods.getTitle());
            GoodsDetailRouter.open(activity, bean);
        });
    }
}
