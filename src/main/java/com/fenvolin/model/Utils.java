package com.fenvolin.model;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The window size in px: {width, height}.
     */
    public static int[] getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * True when the text is a whole number (digits only).
     */
    public static boolean isStr2Num(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Shows HTML text, so that tags such as font color take effect.
     */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
    }

    /**
     * A moment in milliseconds as date, weekday and time, e.g. "05-20 周一 20:30".
     */
    public static String getWeekData(long millis) {
        return new SimpleDateFormat("MM-dd EEE HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
