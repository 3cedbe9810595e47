/*
 * One timestamp, guarded by the class lock, gives all callers a single shared one-second window.
 */
package com.jalravio.sc.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class FastClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval back means the first click is never fast, because elapsedRealtime is
     * at least 0.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上次点击不到 1 秒时返回 true
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
