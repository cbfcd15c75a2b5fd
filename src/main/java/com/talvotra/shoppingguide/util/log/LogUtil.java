/*
 * Writes debug and error lines to the Android log under one shared tag.
 */
package com.talvotra.shoppingguide.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "shoppingguide";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
