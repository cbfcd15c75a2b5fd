/*
 * Shows NormGoodsBean rows in item_norm_goods and turns a row click into a goods detail launch.
 */
package com.talvotra.shoppingguide.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_view.imageview.ImageLoader;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.util.router.GoodsDetailRouter;

/**
 * Goods rows (picture, title, price) of the goods lists; a click opens the goods detail.
 */
public class NormGoodsAdapter extends BaseQuickAdapter<NormGoodsBean, BaseViewHolder> {

    public NormGoodsAdapter(Context context) {
        // No list is given here, so rows arrive through the adapter's data calls, such as
        // setNewData.
        super(R.layout.item_norm_goods, null);
        setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data, and only the id, image and title go into
            // the detail bean.
            NormGoodsBean goods = getData().get(position);
            IntentGoodsDetailBean bean = new IntentGoodsDetailBean();
            bean.setId(goods.getId());
            bean.setImage(goods.getImage());
            bean.setGoodsName(goods.getTitle());
            GoodsDetailRouter.open(context, bean);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, NormGoodsBean item) {
        // Title and price are set in one chain; the price shows with a ¥ prefix, so 9.9 becomes
        // ¥9.9.
        helper.setText(R.id.tv_norm_goods_title, item.getTitle())
                .setText(R.id.tv_norm_goods_price, "¥" + item.getPrice());
        ImageLoader.loadRoundImage(item.getImage(), helper.getView(R.id.img_norm_goods), 8);
    }
}
