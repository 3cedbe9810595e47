/*
 * Holds one data item whose values are kept as strings, with two time fields beside them; only
 * end_time has a setter, so it is the one value code outside the class can change after loading.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ImpDataBean implements Serializable {
    private String title;
    private int show_type;
    // seconds left
    private long end_time;
    // seconds
    private long end_time_unix;
    private String front_val;
    private String forecast_val;
    private String actual_val;
    private int goods_status;
    private String push_text;
    private String link;

    public String getTitle() {
        return title;
    }

    public int getShow_type() {
        return show_type;
    }

    public long getEnd_time() {
        return end_time;
    }

    /**
     * FormatUtil.millisToDuration expects milliseconds, so this seconds count needs ×1000 first:
     * 3900 becomes 3,900,000 ms and prints as 1小时5分钟.
     */
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getEnd_time_unix() {
        return end_time_unix;
    }

    public String getFront_val() {
        return front_val;
    }

    public String getForecast_val() {
        return forecast_val;
    }

    public String getActual_val() {
        return actual_val;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public String getPush_text() {
        return push_text;
    }

    public String getLink() {
        return link;
    }
}
