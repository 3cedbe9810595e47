/*
 * Holds one child view from a RollingTextAdapter. While flipping, it replaces that view with the
 * adapter's next item every 3 seconds and slides the new view up from below. A Runnable reposts
 * itself on the view's handler, attach and detach pause and resume it according to mFlipping, and
 * the click listener reports the position currently shown.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 上下滚动的公告条: 每隔几秒换成适配器的下一条, 点击回调当前条的位置
 */
public class TextViewSwitcher extends FrameLayout {
    private static final long INTERVAL = 3000;
    private RollingTextAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int mPosition;
    /**
     * This is true between startFlipping and stopFlipping. It is kept across detach so that
     * onAttachedToWindow can resume the timer.
     */
    private boolean mFlipping;

    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public TextViewSwitcher(Context context) {
        this(context, null);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no adapter or no items are ignored rather than reporting position 0.
                if (mOnItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
                    mOnItemClickListener.onClick(mPosition);
                }
            }
        });
    }

    public void setAdapter(RollingTextAdapter adapter) {
        // Stops the timer and resets to position 0. Flipping is not restarted here, so callers
        // must call startFlipping again.
        stopFlipping();
        mAdapter = adapter;
        mPosition = 0;
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(getContext(), null, 0));
        }
    }

    public void startFlipping() {
        stopFlipping();
        mFlipping = true;
        postDelayed(mFlipRunnable, INTERVAL);
    }

    public void stopFlipping() {
        mFlipping = false;
        removeCallbacks(mFlipRunnable);
    }

    private void showNext() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Wraps around: with 3 items the positions run 0, 1, 2, 0.
        mPosition = (mPosition + 1) % mAdapter.getCount();
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View next = mAdapter.getView(getContext(), old, mPosition);
        // The adapter may return the passed view refilled; only a different view replaces the
        // current child.
        if (next != old) {
            removeAllViews();
            addView(next);
        }
        // The new view moves from one of its own heights below (Y fraction 1) to its place (0)
        // over 300 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        next.startAnimation(in);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFlipping) {
            // Pending runs are removed first so a runnable already queued is not doubled, then the
            // timer restarts with a full interval.
            removeCallbacks(mFlipRunnable);
            postDelayed(mFlipRunnable, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlipRunnable);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
