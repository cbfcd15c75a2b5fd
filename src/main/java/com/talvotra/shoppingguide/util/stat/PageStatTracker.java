/*
 * Turns page views and page events into debug log lines through LogUtil, under its shared tag.
 */
package com.talvotra.shoppingguide.util.stat;

import android.content.Context;

import com.talvotra.shoppingguide.util.log.LogUtil;

/**
 * Page analytics: records each page view in the log.
 */
public class PageStatTracker {

    public static void trackPage(Context context, String pageName) {
        LogUtil.log("page view " + pageName);
    }

    /**
     * Logged as name, id in parentheses, position and type, e.g. "page event Banner (7) at top
     * normal".
     */
    public static void trackPageEvent(Context context, String position, String type, String name, String id) {
        LogUtil.log("page event " + name + " (" + id + ") at " + position + " " + type);
    }
}
