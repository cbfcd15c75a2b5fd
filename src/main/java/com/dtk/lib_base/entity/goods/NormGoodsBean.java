package com.dtk.lib_base.entity.goods;

/**
 * A goods item as lists show it.
 */
public class NormGoodsBean {
    private String id;
    private String image;
    private String title;
    private String price;
    private String original_price;
    private String quan_price;
    private int sales;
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

    public int getSales() {
        return sales;
    }

    /** The end of the offer, in seconds. */
    public long getGoods_end_time() {
        return goods_end_time;
    }
}
