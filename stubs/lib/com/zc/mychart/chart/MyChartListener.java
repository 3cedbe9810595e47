package com.zc.mychart.chart;

import com.zc.mychart.model.KTimeType;

/**
 * Stand-in for com.zc.mychart's MyChartListener (the chart module, not served): what MyKView asks
 * of its host: a period's data, and opening the chart's help page.
 */
public interface MyChartListener {

    void getKLineData(KTimeType type, MyChartCallBack callBack);

    void goImageUrl();
}
