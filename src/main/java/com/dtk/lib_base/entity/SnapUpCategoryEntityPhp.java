package com.dtk.lib_base.entity;

/**
 * A ranking category (one tab of the ranking screen).
 */
public class SnapUpCategoryEntityPhp {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
