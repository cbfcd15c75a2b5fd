package com.bigkoo.convenientbanner.listener;

/**
 * STAND-IN for the ConvenientBanner library's item-click callback.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
