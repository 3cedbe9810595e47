/*
 * Draws a bar from stop-loss (min) to take-profit (max), with a tick at the order price and a dot
 * at the latest price. Callers set every value through the builder from getConfigBuilder() and
 * then call build(). The builder writes straight into this view's fields, so the bar and all its
 * builders share one state. onDraw maps each price to an x coordinate through ratio() and x(),
 * then draws the track, the colored segment, the tick, the dot and both labels.
 */
package com.jalravio.sc.module.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;

import java.text.DecimalFormat;

/**
 * 止损到止盈区间的进度条: 一条从止损 (min) 到止盈 (max) 的横条, 订购价处一个刻度,
 * 最新价处一个圆点; 上方标 "topUnit + 最新价", 下方标 "unit + 订购价".
 * 卖出单的止损高于止盈 (min > max), 位置按 min 到 max 的比例算, 所以两个方向都成立.
 */
public class SignSeekBar extends View {
    /**
     * One paint serves lines, dot and labels, and each step sets its own color. The top label
     * reuses the color left by the dot.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private String mTopUnit = "", mUnit = "";
    private boolean isReverse, isBuy = true;
    private DecimalFormat mFormat = new DecimalFormat("#.##");
    private float mMin, mMax, mStartProgress, mProgress;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size in onDraw is a multiple of this. For example, the 5 dp dot radius is 15 px at
        // density 3.
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    /**
     * value 在 min 到 max 之间的比例 (0..1, 超出的按两端算); min 与 max 相同时在正中
     */
    private float ratio(float value) {
        if (mMax == mMin) {
            return 0.5f;
        }
        // Example: min 100, max 120 and value 105 give 5 / 20 = 0.25. For a sell order with min
        // 120 and max 100, the same value gives -15 / -20 = 0.75.
        return Math.max(0f, Math.min(1f, (value - mMin) / (mMax - mMin)));
    }

    private float x(float value, float left, float right) {
        // With left 10 and right 210, a ratio of 0.25 lands at 60, or at 160 when reversed.
        float r = isReverse ? 1 - ratio(value) : ratio(value);
        return left + r * (right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is inset by the dot radius at both ends, so a dot sitting at min or max is not
        // clipped.
        float dot = 5 * mDensity;
        float left = getPaddingLeft() + dot, right = getWidth() - getPaddingRight() - dot;
        float y = getHeight() / 2f;
        float start = x(mStartProgress, left, right), now = x(mProgress, left, right);

        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_gray_02));
        canvas.drawLine(left, y, right, y, mPaint);
        // 订购价到最新价一段: 朝止盈走为盈 (红), 朝止损走为亏 (绿)
        boolean gain = ratio(mProgress) >= ratio(mStartProgress);
        mPaint.setColor(ContextCompat.getColor(getContext(), gain ? R.color.buy_red : R.color.buy_green));
        canvas.drawLine(start, y, now, y, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_black_03));
        canvas.drawLine(start, y - dot, start, y + dot, mPaint);
        // The dot color depends only on trade direction, not on gain or loss.
        mPaint.setColor(ContextCompat.getColor(getContext(), isBuy ? R.color.buy_red : R.color.buy_green));
        canvas.drawCircle(now, y, dot, mPaint);

        drawSign(canvas, mTopUnit + mFormat.format(mProgress), now, y - dot - 3 * mDensity);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_gray_03));
        // ascent() is negative, so subtracting it moves the baseline down by the text height. The
        // label then starts 3 dp below the tick.
        drawSign(canvas, mUnit + mFormat.format(mStartProgress), start, y + dot + 3 * mDensity - mPaint.ascent());
    }

    /**
     * 文字以 x 居中, 但不超出左右两边
     */
    private void drawSign(Canvas canvas, String text, float x, float baseline) {
        float width = mPaint.measureText(text);
        // Example: a 40 px text at x = 15 in a 200 px view without padding gives 15 - 20 = -5,
        // which is clamped to 0.
        float textLeft = Math.max(getPaddingLeft(), Math.min(x - width / 2, getWidth() - getPaddingRight() - width));
        canvas.drawText(text, textLeft, baseline, mPaint);
    }

    /**
     * 每个设置直接记到条上, build() 时重画
     */
    public class ConfigBuilder {
        /**
         * 最新价标签的前缀
         */
        public ConfigBuilder setTopUnit(String unit) {
            mTopUnit = unit;
            return this;
        }

        /**
         * 订购价标签的前缀
         */
        public ConfigBuilder setUnit(String unit) {
            mUnit = unit;
            return this;
        }

        /**
         * 从右往左画: min 在右端, max 在左端
         */
        public ConfigBuilder reverse() {
            // Nothing in this builder sets it back to false.
            isReverse = true;
            return this;
        }

        public ConfigBuilder format(DecimalFormat format) {
            mFormat = format;
            return this;
        }

        public ConfigBuilder min(float min) {
            mMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMax = max;
            return this;
        }

        /**
         * 订购价的刻度
         */
        public ConfigBuilder startProgress(float progress) {
            mStartProgress = progress;
            return this;
        }

        /**
         * 最新价的圆点
         */
        public ConfigBuilder progress(float progress) {
            mProgress = progress;
            return this;
        }

        /**
         * 条上只标价格, 倍数不改变画法
         */
        public ConfigBuilder multiple(double multiple) {
            return this;
        }

        /**
         * 圆点颜色: 买涨红, 买跌绿
         */
        public ConfigBuilder tradeType(boolean isBuy) {
            SignSeekBar.this.isBuy = isBuy;
            return this;
        }

        public void build() {
            // This only schedules a redraw. onDraw reads the fields directly, so setters take
            // effect at the next redraw of any kind.
            invalidate();
        }
    }
}
