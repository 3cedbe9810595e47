package com.zc.mychart.chart;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.zc.mychart.model.KTimeType;

import java.util.List;

/**
 * Stand-in for com.zc.mychart's MyChartCallBack (the chart module, not served): how the data a
 * chart asked for comes back: line points with the reference, high and low prices, or candles.
 */
public interface MyChartCallBack {

    void onSuccess(List<Entry> entries, float yesPrice, float highPrice, float lowPrice, KTimeType type);

    void onSuccess(List<CandleEntry> entries, KTimeType type);

    void onFailed(KTimeType type);
}
