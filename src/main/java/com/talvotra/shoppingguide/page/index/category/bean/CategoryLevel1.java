/*
 * Level-1 and level-2 categories are both Serializable, so a whole category with its children fits
 * in a fragment's argument Bundle, as CategoryLevel2Fragment uses it.
 */
package com.talvotra.shoppingguide.page.index.category.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level-1 category with its picture (may be empty) and its level-2 categories.
 */
public class CategoryLevel1 implements Serializable {
    private String name;
    private String image;
    private List<Level2> children;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<Level2> getChildren() {
        return children;
    }

    public static class Level2 implements Serializable {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
