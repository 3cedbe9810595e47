/*
 * Sends debug messages under the tag LogUtil while the public static isShowingLog stays true.
 */
package com.fenvolin.model;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";
    public static boolean isShowingLog = true;

    public static void d(String msg) {
        if (isShowingLog) {
            Log.d(TAG, msg);
        }
    }
}
