/*
 * Helpers for layouts drawn under the status bar. They read the status bar and action bar heights
 * from system resources and the theme, grow a view by the status bar height, and switch dark
 * status bar icons on or off.
 */
package com.jalravio.sc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏: 标题栏加上状态栏高度, 状态栏文字颜色
 */
public class ToolbarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏高度 + 标题栏 (actionBarSize) 高度
     */
    public static int getToolBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Resolves actionBarSize from the current theme and converts it to pixels, or uses 0 when
        // the theme lacks it.
        int actionBar = context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics())
                : 0;
        return getStatusBarHeight(context) + actionBar;
    }

    /**
     * 视图 (标题栏或状态栏占位) 加高状态栏的高度, 内容下移同样的距离
     */
    public static void setToolbarHeight(Context context, View view) {
        int statusBar = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they are, but
        // the padding is still added. Example: a 144 px bar with a 72 px status bar becomes 216
        // px, with 72 px more top padding.
        if (lp != null && lp.height >= 0) {
            lp.height += statusBar;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBar,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * @param darkText true: 浅色背景上的深色状态栏文字
     */
    public static void setStatusTextColor(boolean darkText, Activity activity) {
        // The light status bar flag exists from API 23, so older versions and a null activity are
        // left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
