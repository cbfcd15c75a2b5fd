/*
 * One order as the order list and order search answers give it: its number, goods title and image,
 * amount, status text and time. It has getters but no setters, so its values come from parsing.
 */
package com.talvotra.shoppingguide.page.point.bean;

/**
 * An order of the user with its goods.
 */
public class OrderBean {
    private String order_no;
    private String title;
    private String image;
    private String amount;
    private String status_text;
    private String time;

    public String getOrder_no() {
        return order_no;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTime() {
        return time;
    }
}
