package com.dtk.lib_base.utinity;

import java.math.BigDecimal;

public class NumberUtil {

    /** The number in the text, or 0 when there is none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A price without trailing zeros: "19.90" gives "19.9", "20.00" gives "20". */
    public static String formatPrice(String price) {
        return new BigDecimal(String.valueOf(parseDouble(price))).stripTrailingZeros().toPlainString();
    }
}
