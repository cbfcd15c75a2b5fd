package com.talvotra.shoppingguide.page.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods item as its detail and share posters show it. Prices are text; the end time is in seconds.
 */
public class GoodsShareBean implements Serializable {
    private String id;
    private String title;
    private String price;
    private String original_price;
    private String quan_price;
    private String goods_price_text;
    private String goods_price_type;
    private int is_tmall;
    private long goods_end_time;
    private List<String> pics;

    public String getId() {
        return id;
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

    public String getGoods_price_text() {
        return goods_price_text;
    }

    public String getGoods_price_type() {
        return goods_price_type;
    }

    public int getIs_tmall() {
        return is_tmall;
    }

    public long getGoods_end_time() {
        return goods_end_time;
    }

    public List<String> getPics() {
        return pics;
    }
}
