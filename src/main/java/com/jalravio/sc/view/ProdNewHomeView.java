/*
 * Builds a horizontal product row in code: a name that takes the free width, the latest price in a
 * CustomTextView, and a fixed-size rounded badge showing the change rate. setText derives the
 * change and percent from the bean's latest price and last close. It colors the price and badge
 * red when the change is zero or up, and green when it is down.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.jalravio.sc.R;

/**
 * 首页产品行情: 名称、最新价、较昨收的涨跌幅 (涨红跌绿)
 */
public class ProdNewHomeView extends LinearLayout {
    private final TextView tv_name;
    private final CustomTextView tv_price;
    private final TextView tv_rate;

    public ProdNewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = FormatUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);
        tv_name = new TextView(context);
        tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_black_01));
        tv_name.setTextSize(15);
        // Zero width with weight 1 gives the name all the space left after the price and the
        // badge.
        addView(tv_name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tv_price = new CustomTextView(context);
        tv_price.setTextSize(17);
        addView(tv_price, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_rate = new TextView(context);
        tv_rate.setTextColor(Color.WHITE);
        tv_rate.setTextSize(13);
        tv_rate.setGravity(Gravity.CENTER);
        // The badge has a fixed 72 x 28 dp size, with the row's side padding as its left gap.
        LayoutParams lp = new LayoutParams(FormatUtil.dp2px(context, 72), FormatUtil.dp2px(context, 28));
        lp.leftMargin = padding;
        addView(tv_rate, lp);
    }

    public void setText(ProGroupBean bean) {
        double lastClose = bean.getPrice_end_lastday();
        double change = ArithUtil.sub(bean.getLatest_price(), lastClose);
        // Example: a last close of 100 and a latest price of 102.5 give a change of 2.5 and a rate
        // of 2.5. A last close of 0 shows a rate of 0 instead of dividing by zero.
        double rate = lastClose == 0 ? 0 : ArithUtil.mul(ArithUtil.div(change, lastClose), 100);
        int color = ContextCompat.getColor(getContext(), change >= 0 ? R.color.buy_red : R.color.buy_green);
        tv_name.setText(bean.getPro_name());
        tv_price.setText(FormatUtil.formatDouble2(bean.getLatest_price()));
        tv_price.setTextColor(color);
        // "+" is added only for a zero or rising change; nothing is prefixed for a fall.
        tv_rate.setText((change >= 0 ? "+" : "") + FormatUtil.formatDouble2(rate) + "%");
        // A new drawable each call, so the badge color follows the latest change.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(FormatUtil.dp2px(getContext(), 4));
        tv_rate.setBackground(bg);
    }
}
