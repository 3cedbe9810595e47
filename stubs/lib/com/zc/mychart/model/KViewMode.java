package com.zc.mychart.model;

/**
 * Stand-in for com.zc.mychart's KViewMode (the chart module, not served): how MyKView is laid out.
 */
public enum KViewMode {
    MODE_KLINE
}
