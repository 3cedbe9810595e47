/*
 * Shows toasts through one static Toast, created on first use from the application context. Later
 * calls reuse it by changing its text, so a new message replaces the one on screen instead of
 * queuing behind it. The duration set when that Toast is first created is kept for all later
 * calls.
 */
package com.jalravio.sc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示的工具类
 */
public class ToastUtil {

    private static Toast toast = null;

    public static final int SHORT = 0;
    public static final int LONG = 1;

    public static void showToast(Context context, String text) {
        // Null or empty text shows nothing and leaves the shared toast as it is.
        if (text == null || "".equals(text)) return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * duration takes effect only if this call creates the toast; SHORT and LONG hold 0 and 1.
     */
    public static void showToast(Context context, String text, int duration) {
        if (text == null || "".equals(text)) return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * This overload has no empty-text check; when the toast is reused, the text is looked up
     * through the context's resources.
     */
    public static void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(context.getResources().getText(resId));
        }
        toast.show();
    }

}
