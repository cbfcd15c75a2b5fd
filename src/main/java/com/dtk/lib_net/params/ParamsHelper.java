package com.dtk.lib_net.params;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a request's fields: the caller's (a null value is left out) plus the common ones,
 * the platform and the login token (empty when nobody is logged in).
 */
public class ParamsHelper {
    public static final String USER_PREFS = "user";
    public static final String KEY_TOKEN = "token";

    public static Map<String, String> buildParams(Map<String, String> params, Context context) {
        return withCommonFields(params, context);
    }

    public static Map<String, Object> buildObjectParams(Map<String, Object> params, Context context) {
        return withCommonFields(params, context);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> withCommonFields(Map<String, V> params, Context context) {
        Map<String, V> fields = new HashMap<>();
        for (Map.Entry<String, V> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        fields.put("platform", (V) "android");
        fields.put(KEY_TOKEN, (V) context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, ""));
        return fields;
    }
}
