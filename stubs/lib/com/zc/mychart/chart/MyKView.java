package com.zc.mychart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.model.ProGroupBean;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.zc.mychart.model.KTimeType;
import com.zc.mychart.model.KViewMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for com.zc.mychart's MyKView (a K-line chart module on MPAndroidChart, not served).
 * A row of period labels on top (it scrolls sideways); a tap asks the listener for that period,
 * and init asks for the first one (MIN1, the time-share line). The entries handed back are kept
 * (getCandleEntries returns the very list) and drawn below the labels: line points as a plain
 * line (points at 0, times not yet traded, are left out) with the reference price dashed, candles
 * red up and green down. The highest and lowest price shown are written times the unit weight.
 * A last label, "说明", asks the listener to open the chart's help page (goImageUrl).
 */
public class MyKView extends LinearLayout {

    private static final KTimeType[] TYPES = KTimeType.values();
    private static final String[] LABELS = {"分时", "1分", "5分", "15分", "30分", "1小时", "4小时", "日K", "迷你7", "迷你10"};
    private static final int UP = 0xFFE94B4B, DOWN = 0xFF1DAA6B, LINE = 0xFF3F7CE8, GRAY = 0xFF999999;

    private final LinearLayout mLabelRow;
    private final HorizontalScrollView mLabelScroll;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MyChartListener mListener;
    private KTimeType mSelected = KTimeType.MIN1;
    private boolean mLine = true;
    private List<Entry> mLineEntries = new ArrayList<>();
    private float mYesPrice, mHighPrice, mLowPrice;
    private List<CandleEntry> mCandleEntries = new ArrayList<>();
    private double mUnitWeight = 1;
    private boolean mDark;
    private boolean mTouching;
    private String mProCode;

    private final MyChartCallBack mCallBack = new MyChartCallBack() {
        @Override
        public void onSuccess(List<Entry> entries, float yesPrice, float highPrice, float lowPrice, KTimeType type) {
            // The type argument is not compared with the period last tapped, so in this stub a
            // late reply for an earlier period is still drawn over the current one.
            setLineDataNoReset(entries, yesPrice, highPrice, lowPrice, type);
        }

        @Override
        public void onSuccess(List<CandleEntry> entries, KTimeType type) {
            // As with line data, the period given is ignored here, and the list is kept as passed
            // rather than copied, so later changes to it by the caller show on the next draw.
            refreshKData(entries, true);
        }

        @Override
        public void onFailed(KTimeType type) {
            // What is shown stays; the host tells the user.
        }
    };

    public MyKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mLabelRow = new LinearLayout(context);
        for (int i = 0; i <= TYPES.length; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setPadding(dp(10), dp(6), dp(10), dp(6));
            if (i < TYPES.length) {
                final KTimeType type = TYPES[i];
                label.setText(LABELS[i]);
                label.setOnClickListener(v -> select(type));
            } else {
                label.setText("说明");
                label.setOnClickListener(v -> {
                    if (mListener != null) mListener.goImageUrl();
                });
            }
            mLabelRow.addView(label);
        }
        mLabelScroll = new HorizontalScrollView(context);
        mLabelScroll.setHorizontalScrollBarEnabled(false);
        mLabelScroll.addView(mLabelRow);
        addView(mLabelScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLightBg();
    }

    /** The first period (MIN1) is asked for once the view is on screen, after the host's onCreate. */
    public void init(MyChartListener listener, KViewMode mode) {
        // In this stub the mode argument is ignored.
        mListener = listener;
        post(() -> select(KTimeType.MIN1));
    }

    private void select(KTimeType type) {
        mSelected = type;
        paintLabels();
        if (mListener != null) mListener.getKLineData(type, mCallBack);
    }

    /** Another product's chart is cleared until its own data comes. */
    public void setProGroupBean(ProGroupBean bean) {
        if (bean != null && !TextUtils.equals(bean.getPro_code(), mProCode)) {
            mProCode = bean.getPro_code();
            mLineEntries = new ArrayList<>();
            mCandleEntries = new ArrayList<>();
            invalidate();
        }
    }

    public void setUnitWeight(double weight) {
        mUnitWeight = weight;
        invalidate();
    }

    /** The stand-in runs nothing between onResume and onPause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void setLightBg() {
        mDark = false;
        setBackgroundColor(Color.WHITE);
        paintLabels();
    }

    public void setDarkBg() {
        mDark = true;
        setBackgroundColor(0xFF1E2330);
        paintLabels();
    }

    private void paintLabels() {
        for (int i = 0; i < mLabelRow.getChildCount(); i++) {
            boolean selected = i < TYPES.length && TYPES[i] == mSelected;
            ((TextView) mLabelRow.getChildAt(i)).setTextColor(selected ? UP : mDark ? 0xFFB0B6C3 : 0xFF666666);
        }
        invalidate();
    }

    public List<CandleEntry> getCandleEntries() {
        return mCandleEntries;
    }

    /** Shows the candles given; the whole list is drawn each time, so resetData changes nothing more. */
    public void refreshKData(List<CandleEntry> entries, boolean resetData) {
        mLine = false;
        mCandleEntries = entries;
        mLineEntries = new ArrayList<>();
        invalidate();
    }

    /** True while a finger is on the chart. */
    public boolean getLinearChartTouch() {
        return mTouching;
    }

    public void setLineDataNoReset(List<Entry> entries, float yesPrice, float highPrice, float lowPrice, KTimeType type) {
        mLine = true;
        mLineEntries = entries;
        mYesPrice = yesPrice;
        mHighPrice = highPrice;
        mLowPrice = lowPrice;
        mCandleEntries = new ArrayList<>();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // In this stub a touch only sets the flag read by getLinearChartTouch; returning true
        // takes the gesture, but nothing scrolls, zooms or highlights an entry.
        mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mLine ? mLineEntries.size() : mCandleEntries.size();
        float left = dp(8), right = getWidth() - dp(48), top = mLabelScroll.getBottom() + dp(8), bottom = getHeight() - dp(8);
        if (n == 0 || right <= left || bottom <= top) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (mLine) {
            for (Entry e : mLineEntries) {
                if (e.getY() != 0) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
            for (float p : new float[]{mYesPrice, mHighPrice, mLowPrice}) {
                if (p > 0) {
                    min = Math.min(min, p);
                    max = Math.max(max, p);
                }
            }
        } else {
            for (CandleEntry e : mCandleEntries) {
                min = Math.min(min, e.getLow());
                max = Math.max(max, e.getHigh());
            }
        }
        if (min > max) return;
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float step = (right - left) / n, scale = (bottom - top) / (max - min);
        mPaint.setStrokeWidth(dp(1));
        if (mLine) {
            if (mYesPrice > 0) {
                mPaint.setColor(GRAY);
                float y = bottom - (mYesPrice - min) * scale;
                for (float x = left; x < right; x += dp(8)) canvas.drawLine(x, y, Math.min(x + dp(4), right), y, mPaint);
            }
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < n; i++) {
                float v = mLineEntries.get(i).getY();
                if (v == 0) continue;
                float x = left + (i + 0.5f) * step, y = bottom - (v - min) * scale;
                if (started) path.lineTo(x, y);
                else path.moveTo(x, y);
                started = true;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(LINE);
            canvas.drawPath(path, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                CandleEntry e = mCandleEntries.get(i);
                float x = left + (i + 0.5f) * step;
                mPaint.setColor(e.getClose() >= e.getOpen() ? UP : DOWN);
                canvas.drawLine(x, bottom - (e.getHigh() - min) * scale, x, bottom - (e.getLow() - min) * scale, mPaint);
                float bodyTop = bottom - (Math.max(e.getOpen(), e.getClose()) - min) * scale;
                float bodyBottom = bottom - (Math.min(e.getOpen(), e.getClose()) - min) * scale;
                canvas.drawRect(x - step * 0.35f, bodyTop, x + step * 0.35f, Math.max(bodyBottom, bodyTop + 1), mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(GRAY);
        mPaint.setTextSize(dp(10));
        canvas.drawText(String.format(Locale.US, "%.2f", max * mUnitWeight), right + dp(4), top + dp(10), mPaint);
        canvas.drawText(String.format(Locale.US, "%.2f", min * mUnitWeight), right + dp(4), bottom, mPaint);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
