/*
 * Unlike MPAndroidChart's CandleEntry, this stub has no getShadowRange, getBodyRange or copy.
 */
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CandleEntry (com.github.mikephil.charting, not served): one candle,
 * its high, low, open and close.
 */
public class CandleEntry extends Entry {

    private float high;
    private float low;
    private float open;
    private float close;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
        super(x, (shadowH + shadowL) / 2f, data);
        this.high = shadowH;
        this.low = shadowL;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }
}
