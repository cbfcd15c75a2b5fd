package com.talvotra.shoppingguide.util;

import android.support.v7.widget.RecyclerView;

import com.talvotra.shoppingguide.util.log.LogUtil;

import java.util.Set;

/**
 * Reports which rows of a list a user has seen. The cache holds the rows already reported, so each
 * row is reported once per cache.
 */
public class ExposureTracker {

    /** Reports the window of exposureCount rows ending at the last visible row, while the list shows. */
    public static void reportListExposure(int lastVisiblePosition, String itemCount, int exposureCount,
                                          String source, String page, String module, Set<Integer> cache,
                                          RecyclerView recyclerView) {
        if (!recyclerView.isShown()) {
            return;
        }
        int last = Math.min(lastVisiblePosition, Integer.parseInt(itemCount) - 1);
        for (int row = Math.max(0, last - exposureCount + 1); row <= last; row++) {
            if (cache.add(row)) {
                LogUtil.log("exposure " + source + "/" + page + "/" + module + " row " + row);
            }
        }
    }

    public static void reportPageExposure(int type, String event, Set<Integer> cache) {
        LogUtil.log("page exposure " + type + " " + event + ": " + cache.size() + " rows seen");
    }
}
