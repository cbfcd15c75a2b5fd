package com.talvotra.shoppingguide.page.detail.bean;

import com.dtk.lib_base.entity.goods.NormGoodsBean;

import java.util.List;

/**
 * A goods item as its detail and share posters show it. Prices are text; the end time is in seconds.
 */
public class GoodsShareBean extends NormGoodsBean {
    private String goods_price_text;
    private String goods_price_type;
    private int is_tmall;
    private List<String> pics;

    public String getGoods_price_text() {
        return goods_price_text;
    }

    public String getGoods_price_type() {
        return goods_price_type;
    }

    public int getIs_tmall() {
        return is_tmall;
    }

    public List<String> getPics() {
        return pics;
    }
}
