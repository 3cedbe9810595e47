/*
 * Holds one order's full record: product, user, trade sizes, prices, fee, profit text and limits,
 * plus build and liqui times both as display strings and as unix-second text. All fields are
 * private with getters only, so values arrive only through reflection or deserialization.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class SellOrderInfoBean implements Serializable {
    private String pro_code;
    private String pro_name;
    private String product_name;
    private String product_img;
    private String nick_name;
    private String header_img;
    private int trade_type;
    private int amount;
    private double unit_price;
    private double build_price;
    /**
     * A double here, while PrepayOrderItemBean keeps liqui_price as text.
     */
    private double liqui_price;
    private double trade_fee;
    private double multiple;
    /**
     * Text rather than a number, so sums or comparisons need Double.parseDouble and must handle
     * NumberFormatException.
     */
    private String pro_loss;
    private int liqui_type;
    private int use_ticket;
    private int target_profit;
    private int stop_loss;
    /**
     * Display text kept apart from build_time_unix; the two are not checked against each other
     * here.
     */
    private String build_time;
    private String liqui_time;
    // unix seconds
    private String build_time_unix;
    // unix seconds
    private String liqui_time_unix;
    private boolean expand;

    public String getPro_code() {
        return pro_code;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHeader_img() {
        return header_img;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public int getAmount() {
        return amount;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public double getBuild_price() {
        return build_price;
    }

    public double getLiqui_price() {
        return liqui_price;
    }

    public double getTrade_fee() {
        return trade_fee;
    }

    public double getMultiple() {
        return multiple;
    }

    public String getPro_loss() {
        return pro_loss;
    }

    public int getLiqui_type() {
        return liqui_type;
    }

    public int getUse_ticket() {
        return use_ticket;
    }

    public int getTarget_profit() {
        return target_profit;
    }

    public int getStop_loss() {
        return stop_loss;
    }

    public String getBuild_time() {
        return build_time;
    }

    public String getLiqui_time() {
        return liqui_time;
    }

    /**
     * Passing both unix values to FormatUtil.durationBetween gives the span between them: "1000"
     * and "8500" differ by 7500 s, printed as 2小时5分钟.
     */
    public String getBuild_time_unix() {
        return build_time_unix;
    }

    public String getLiqui_time_unix() {
        return liqui_time_unix;
    }

    /**
     * No setter, so it keeps its loaded value, false when absent.
     */
    public boolean isExpand() {
        return expand;
    }
}
