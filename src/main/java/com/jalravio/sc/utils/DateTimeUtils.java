/*
 * Formats epoch milliseconds as date strings in the device's default time zone.
 */
package com.jalravio.sc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * 年月, 例如 "2020年05月"
     */
    public static String formatYMUnitTime(long millis) {
        // A new formatter is created per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 月-日 时:分, 例如 "05-20 14:30"
     */
    public static String formatMDhmTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
