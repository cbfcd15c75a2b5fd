/*
 * Converts order status labels to status codes and back. toStatusCode knows five fixed labels and
 * returns "" for null, empty or any other label. toStatusText returns "" for every known code,
 * except HAS_LOSE_EFFICACY with forPeron true, which gives "--".
 */
package com.talvotra.shoppingguide.page.detail.util;

import android.text.TextUtils;

public class OrderStatusUtil {

    public static String toStatusCode(String statusText) {
        String statusCode = "";
        // The emptiness check has to come first because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(statusText)) {
            statusCode = "";
        } else {
            // Labels must match exactly, with no trimming or case folding. An unmatched label
            // keeps the "" set above.
            switch (statusText) {
                case "全部状态":
                    statusCode = "ALL";
                    break;
                case "已失效":
                    statusCode = "HAS_LOSE_EFFICACY";
                    break;
                case "已结算":
                    statusCode = "HAS_ACCOUNT";
                    break;
                case "已付款":
                    statusCode = "HAS_PAID";
                    break;
                case "已到账":
                    statusCode = "HAS_ARRIVE";
                    break;

            }
        }
        return statusCode;
    }

    public static String toStatusText(String statusCode, boolean forPeron) {
        String statusText = "";
        // Null must be caught before the switch, as in toStatusCode. Unknown codes fall through
        // and return "".
        if (TextUtils.isEmpty(statusCode)) {
            statusText = "";
        } else {
            switch (statusCode) {
                case "ALL":
                    statusText = "";
                    break;
                case "HAS_PAID":
                    statusText = "";
                    break;
                case "HAS_ACCOUNT":
                    statusText = "";
                    break;
                case "HAS_ARRIVE":
                    statusText = "";
                    break;
                case "HAS_LOSE_EFFICACY":
                    // forPeron matters only for this code, choosing "--" over "".
                    statusText = forPeron ? "--" : "";
                    break;
            }
        }
        return statusText;
    }
}
