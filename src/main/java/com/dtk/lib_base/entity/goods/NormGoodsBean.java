/*
 * Goods item parsed from list answers; being Serializable, it can be stored in an intent or
 * bundle.
 */
package com.dtk.lib_base.entity.goods;

import java.io.Serializable;

/**
 * A goods item as lists show it.
 */
public class NormGoodsBean implements Serializable {
    private String id;
    private String image;
    private String title;
    /**
     * Prices stay text; NumberUtil.parseDouble reads null or unparsable values as 0.
     */
    private String price;
    private String original_price;
    private String quan_price;
    /**
     * Multiply by 1000 before passing it to APIs that take milliseconds.
     */
    private long goods_end_time;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getQuan_price() {
        return quan_price;
    }

    /** The end of the offer, in seconds. */
    public long getGoods_end_time() {
        return goods_end_time;
    }
}
