/*
 * Shows one order at a time in a single TextView and cycles through its own copy of the list on a
 * 3-second timer posted on the view. setData restarts the cycle from the first order, and stop()
 * cancels the pending step.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动显示的订单: 一次显示一条 (方向、商品、数量、盈亏), 每 3 秒换下一条, stop() 停止滚动。
 */
public class RollingOrderView extends FrameLayout {

    private final TextView mText;
    private List<OrderInfoBean> mList = new ArrayList<>();
    private int mIndex;
    /**
     * The index wraps with modulo, so three orders show 0, 1, 2, 0 and so on. This runnable is
     * only posted when the list has more than one entry, so the size is never zero here.
     */
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            mIndex = (mIndex + 1) % mList.size();
            showCurrent();
            postDelayed(this, 3000);
        }
    };

    public RollingOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        mText.setPadding(24, 0, 24, 0);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<OrderInfoBean> list) {
        // Pending steps are cancelled first, so repeated setData calls never leave two timers
        // running.
        stop();
        mList = new ArrayList<>(list);
        mIndex = 0;
        showCurrent();
        if (mList.size() > 1) {
            postDelayed(mRoll, 3000);
        }
    }

    public void stop() {
        removeCallbacks(mRoll);
    }

    private void showCurrent() {
        if (mList.isEmpty()) {
            mText.setText("");
            return;
        }
        OrderInfoBean order = mList.get(mIndex);
        // Trade type 1 reads as buying up and any other value as buying down; the profit is
        // formatted by FormatUtil.formatDouble2.
        mText.setText((order.getTrade_type() == 1 ? "买涨 " : "买跌 ") + order.getProduct_name()
                + " ×" + order.getAmount() + "  " + FormatUtil.formatDouble2(order.getProfitAndLoss()));
    }
}
