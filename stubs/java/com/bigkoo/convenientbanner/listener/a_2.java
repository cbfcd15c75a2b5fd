package com.bigkoo.convenientbanner.listener;

/**
 * STAND-IN for the ConvenientBanner library's item-click callback, under the name its callers use.
 */
public interface a_2 {
    void a(int position);
}
