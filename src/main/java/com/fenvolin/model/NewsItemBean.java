/*
 * Holds one news item with its time as a long in seconds and its goods status both as an int and
 * as display text, all read-only through getters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class NewsItemBean implements Serializable {
    private String id;
    private String title;
    private int type;
    // seconds
    private long add_time_unix;
    private String description;
    private String font_color;
    private int goods_status;
    private String goods_name;
    private String goods_status_text;
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * FormatUtil's date helpers take milliseconds, so multiply by 1000 first; passing 90 raw would
     * format as 90 ms after the epoch.
     */
    public long getAdd_time_unix() {
        return add_time_unix;
    }

    public String getDescription() {
        return description;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_status_text() {
        return goods_status_text;
    }

    public String getPrice() {
        return price;
    }
}
