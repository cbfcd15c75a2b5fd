package com.talvotra.shoppingguide.util.stat.event.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StatHelper {

    /** The event-route trail: the parent route with this name nested inside, Base64-encoded when asked. */
    public static String getEventRoute(boolean encode, String parentRoute, String name) {
        String route = parentRoute == null || parentRoute.isEmpty() ? name : parentRoute + "/" + name;
        return encode ? Base64.encodeToString(route.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : route;
    }
}
