package com.jalravio.sc.view;

import android.content.Context;
import android.view.View;

/**
 * TextViewSwitcher 的数据: 条数和每条的视图
 */
public abstract class RollingTextAdapter {

    public abstract int getCount();

    /**
     * @param nextView 可复用的上一个视图, 可能为 null
     */
    public abstract View getView(Context context, View nextView, int nextPosition);
}
