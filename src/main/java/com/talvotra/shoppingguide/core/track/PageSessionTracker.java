package com.talvotra.shoppingguide.core.track;

/**
 * The page the user is on, for the analytics of the session ("-1": none).
 */
public class PageSessionTracker {
    private static String pageId = "-1";

    public static void setPageId(String id) {
        pageId = id;
    }
}
