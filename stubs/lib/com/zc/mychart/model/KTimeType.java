package com.zc.mychart.model;

/**
 * Stand-in for com.zc.mychart's KTimeType (the chart module, not served): the chart's periods.
 * MIN1 is the time-share line, MINI7 and MINI10 are mini lines, the others candle periods.
 */
public enum KTimeType {
    MIN1, MIN_1, MIN5, MIN15, MIN30, HOUR, HOUR4, DAY, MINI7, MINI10
}
