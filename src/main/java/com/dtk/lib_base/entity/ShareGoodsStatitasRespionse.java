package com.dtk.lib_base.entity;

/**
 * Share figures of the current user: records, distinct goods, and records made today.
 */
public class ShareGoodsStatitasRespionse {
    private int share_count;
    private int goods_count;
    private int today_count;

    public int getShare_count() {
        return share_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getToday_count() {
        return today_count;
    }
}
