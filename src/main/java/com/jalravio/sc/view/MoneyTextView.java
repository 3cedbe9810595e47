/*
 * Adds the currency sign in setText, which also receives XML text applied in the constructor.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 金额: 在数字前显示 "￥"
 */
public class MoneyTextView extends AppCompatTextView {

    public MoneyTextView(Context context) {
        this(context, null);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text and text already starting with the sign are left alone. So "12.50" becomes
        // "￥12.50", and "￥3" is not doubled.
        if (!TextUtils.isEmpty(text) && text.charAt(0) != '￥') {
            text = "￥" + text;
        }
        super.setText(text, type);
    }
}
