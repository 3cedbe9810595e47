package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served). The stand-in layout loads
 * more without showing a footer, so the look set here (arrow size, spinner style) draws nothing.
 */
public class ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
    }

    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
