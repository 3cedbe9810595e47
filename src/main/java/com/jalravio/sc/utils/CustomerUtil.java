/*
 * The context is cast to BaseActivity, so any other context type throws ClassCastException.
 */
package com.jalravio.sc.utils;

import android.content.Context;

import com.jalravio.sc.base.BaseActivity;

/**
 * 在线客服入口
 */
public class CustomerUtil {

    public static void customerService(Context context) {
        RouteUtil.toSobotMainActivity((BaseActivity) context, "");
    }
}
