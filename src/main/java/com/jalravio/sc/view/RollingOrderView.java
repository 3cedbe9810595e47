package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvolin.model.OrderInfoBean;

import java.util.List;

/**
 * 滚动显示的订单。
 */
public class RollingOrderView extends FrameLayout {

    public RollingOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<OrderInfoBean> list) {
    }

    public void stop() {
    }
}
