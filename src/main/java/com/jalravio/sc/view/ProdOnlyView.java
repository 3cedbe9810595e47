/*
 * A plain LinearLayout that can be inflated from layout XML; its only code passes the context and
 * attributes to the superclass.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页单个产品。
 */
public class ProdOnlyView extends LinearLayout {

    public ProdOnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
