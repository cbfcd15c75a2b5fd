package com.talvotra.shoppingguide.util.stat.event.base;

import android.content.Context;
import android.util.Base64;

import com.talvotra.shoppingguide.util.log.LogUtil;

import java.nio.charset.StandardCharsets;

public class StatHelper {

    /** Records one event in the log: its action ("click"), page, position, type ("normal") and extra. */
    public static void onEvent(Context context, String action, String page, String position, String type,
                               Object extra) {
        LogUtil.log("event " + action + " " + page + "/" + position + " " + type + (extra == null ? "" : " " + extra));
    }

    /** The event-route trail: the parent route with this name nested inside, Base64-encoded when asked. */
    public static String getEventRoute(boolean encode, String parentRoute, String name) {
        String route = parentRoute == null || parentRoute.isEmpty() ? name : parentRoute + "/" + name;
        return encode ? Base64.encodeToString(route.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : route;
    }
}
