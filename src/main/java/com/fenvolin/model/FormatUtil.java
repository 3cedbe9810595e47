package com.fenvolin.model;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    private static String decimal(String pattern, double value) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    private static String date(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * At most two decimals: 12.5 gives "12.5".
     */
    public static String formatDouble(double value) {
        return decimal("0.##", value);
    }

    public static String formatDouble2(double value) {
        return decimal("0.00", value);
    }

    public static String formatDouble4(double value) {
        return decimal("0.0000", value);
    }

    public static String formatNumberForOne(double value) {
        return decimal("0.0", value);
    }

    /**
     * Money with thousands separators and two decimals; a negative keeps its "-".
     */
    public static String formatMoney(double value) {
        return decimal("#,##0.00", value);
    }

    /**
     * Date and time of a moment in milliseconds.
     */
    public static String format(long millis) {
        return date("yyyy-MM-dd HH:mm", millis);
    }

    public static String getDateMDHMFromTimestamp(long millis) {
        return date("MM-dd HH:mm", millis);
    }

    /**
     * The year and month of a moment in milliseconds, e.g. "202405".
     */
    public static String getDateYMTimestamp(long millis) {
        return date("yyyyMM", millis);
    }

    /**
     * How long ago a moment (milliseconds, as text) was: "刚刚", "5分钟前", "3小时前", "2天前",
     * or its date after 30 days.
     */
    public static String getTimeStateNew(String millis) {
        long time = Long.parseLong(millis);
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return date("yyyy-MM-dd", time);
    }

    /**
     * A remaining time in milliseconds as days, hours and minutes; nothing left gives "0分钟".
     */
    public static String millisToDuration(long millis) {
        return duration(Math.max(0, millis) / 1000);
    }

    /**
     * The time between two moments in unix seconds (as text), e.g. "2小时5分钟".
     */
    public static String durationBetween(String startSeconds, String endSeconds) {
        return duration(Long.parseLong(endSeconds) - Long.parseLong(startSeconds));
    }

    private static String duration(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        if (days > 0) {
            return days + "天" + hours + "小时";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        } else if (minutes > 0) {
            return minutes + "分钟";
        }
        return seconds > 0 ? seconds + "秒" : "0分钟";
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
