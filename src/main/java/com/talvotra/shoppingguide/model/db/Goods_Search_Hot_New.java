package com.talvotra.shoppingguide.model.db;

import java.io.Serializable;

/**
 * A hot search word; assign 1 marks the one that fills the search hint.
 */
public class Goods_Search_Hot_New implements Serializable {
    private String name;
    private int assign;

    public Goods_Search_Hot_New() {
    }

    /** A keyword to search for, not one of the hot words. */
    public Goods_Search_Hot_New(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getAssign() {
        return assign;
    }
}
