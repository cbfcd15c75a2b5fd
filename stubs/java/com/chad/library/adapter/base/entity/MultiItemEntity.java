package com.chad.library.adapter.base.entity;

/**
 * STAND-IN for BRVAH's multi-type item: its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
