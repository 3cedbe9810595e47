/*
 * Every instance gets a bold condensed sans-serif typeface, whether it is created in code or from
 * XML.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字 (价格、收益) 用的文字: 等宽数字字体
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super() applies the XML attributes, so it overrides any typeface set
        // there.
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
    }
}
