/*
 * Passed as the IntentKeys.BEAN extra; GoodsDetailActivity titles its screen with goodsName and
 * fetches goods/detail with id.
 */
package com.talvotra.shoppingguide.model;

import java.io.Serializable;

/**
 * What the goods detail screen is opened with.
 */
public class IntentGoodsDetailBean implements Serializable {
    /**
     * Sent as the id field of the goods/detail request; a null value would be dropped from the
     * fields by ParamsHelper.
     */
    private String id;
    private String image;
    private String goodsName;
    private String eventRoute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
