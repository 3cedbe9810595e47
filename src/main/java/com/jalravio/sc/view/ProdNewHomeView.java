package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvolin.model.ProGroupBean;

/**
 * 首页产品行情。
 */
public class ProdNewHomeView extends LinearLayout {

    public ProdNewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(ProGroupBean bean) {
    }
}
