package com.talvotra.shoppingguide.page.point.bean;

import java.io.Serializable;

/**
 * An order tab: its name and the order status it lists ("ALL": every one).
 */
public class OrderTabBean implements Serializable {
    private String tabName;
    private String status;

    public String getTabName() {
        return tabName;
    }

    public String getStatus() {
        return status;
    }
}
