package com.talvotra.shoppingguide.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parts of a time given in epoch milliseconds, in the device's time zone.
 */
public class DateUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(millis));
    }

    /** The month, 1 to 12, without a leading zero. */
    public static String getMonth(long millis) {
        return format("M", millis);
    }

    /** The day of the month without a leading zero. */
    public static String getDay(long millis) {
        return format("d", millis);
    }

    public static String getDate(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    public static String getTime(long millis) {
        return format("HH:mm", millis);
    }
}
