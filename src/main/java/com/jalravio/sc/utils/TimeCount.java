/*
 * CountDownTimer that shows the remaining seconds on a Button or TextView, disables that view
 * while counting and re-enables it with a final label at the end. It can instead report ticks and
 * the finish to a TickListener. finishTimeCount ends the count early by posting the finish
 * handling and a cancel to a Handler.
 */
package com.jalravio.sc.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

    private Button mButton;
    private TextView mTextView;
    private String msg;
    private TickListener mListener;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the TimeCount.
     */
    private Handler mHandler = new Handler();

    public TimeCount(Button button, long millisInFuture, long countDownInterval, String msg) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        this.msg = msg;
        if (null != button)
            button.setEnabled(false);
    }

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval, String msg) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.msg = msg;
        if (null != textView)
            textView.setEnabled(false);
    }

    /**
     * The null resolves to the Button constructor, since Button is the more specific type, so no
     * view is disabled or updated.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        this(null, millisInFuture, countDownInterval, "");
    }

    public TimeCount(long millisInFuture, long countDownInterval, TickListener listener) {
        this(null, millisInFuture, countDownInterval, "");
        this.mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds are truncated: 5999 ms left shows 5, and a tick close to the end can show
        // 0.
        if (null != mButton)
            mButton.setText(String.format("剩余%s秒", millisUntilFinished / 1000 + ""));

        if (null != mTextView)
            mTextView.setText(String.format("剩余%s秒", millisUntilFinished / 1000 + ""));

        if (null != mListener)
            mListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (null != mButton) {
            mButton.setEnabled(true);
            mButton.setText(msg);
        }

        if (null != mTextView) {
            mTextView.setEnabled(true);
            mTextView.setText(msg);
        }

        if (null != mListener)
            mListener.onFinish();
    }

    public interface TickListener {
        public void onFinish();

        public void onTick(long millisUntilFinished);
    }

    /**
     * Calls onFinish before cancel, so the view is re-enabled and the listener notified even
     * though a cancelled timer fires no onFinish of its own.
     */
    public void finishTimeCount() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
                cancel();
            }
        });
    }
}
