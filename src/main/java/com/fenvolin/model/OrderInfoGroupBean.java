/*
 * Holds a product's name, code, latest price, rise and a text rise percent, with no setters in the
 * class.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The hold orders of one product, shown under a group header.
 */
public class OrderInfoGroupBean implements Serializable {
    private String proName;
    private String proCode;
    private double latestPrice;
    private double rise;
    private String risePercent;
    /**
     * Starts as an empty ArrayList when built with new; getChild returns this same list, so adding
     * to it changes the group.
     */
    private List<OrderInfoBean> child = new ArrayList<>();

    public String getProName() {
        return proName;
    }

    public String getProCode() {
        return proCode;
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public double getRise() {
        return rise;
    }

    public String getRisePercent() {
        return risePercent;
    }

    public List<OrderInfoBean> getChild() {
        return child;
    }
}
