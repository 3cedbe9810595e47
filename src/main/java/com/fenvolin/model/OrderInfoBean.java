/*
 * Holds one order's prices, amounts, limits and flags in private fields. Only new_price, rise,
 * multiple and profitAndLoss have setters, so those four are the values other code can change
 * after the object is built; the rest come in only through reflection or deserialization.
 * OrderInfoGroupBean keeps these orders in its child list.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {
    private String order_id;
    private String pro_code;
    private String product_name;
    private String product_img;
    private int trade_type;
    private double build_price;
    private double new_price;
    private double rise;
    private double multiple;
    private int amount;
    private double k_amount;
    private double unit_price;
    private int target_profit;
    private int stop_loss;
    private int max_stop_loss;
    // unix seconds
    private String build_time;
    private int use_ticket;
    private String is_first;
    /**
     * Nothing here derives it from build_price, new_price or amount; it is 0.0 until
     * setProfitAndLoss stores a value.
     */
    private double profitAndLoss;

    public String getOrder_id() {
        return order_id;
    }

    public String getPro_code() {
        return pro_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public double getBuild_price() {
        return build_price;
    }

    public double getNew_price() {
        return new_price;
    }

    /**
     * Setting new_price leaves rise and profitAndLoss as they were, so each must be set on its own
     * to stay in step.
     */
    public void setNew_price(double new_price) {
        this.new_price = new_price;
    }

    public void setRise(double rise) {
        this.rise = rise;
    }

    public double getMultiple() {
        return multiple;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public int getAmount() {
        return amount;
    }

    public double getK_amount() {
        return k_amount;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public int getTarget_profit() {
        return target_profit;
    }

    public int getStop_loss() {
        return stop_loss;
    }

    public int getMax_stop_loss() {
        return max_stop_loss;
    }

    /**
     * Unix seconds as text, the form FormatUtil.durationBetween parses with Long.parseLong;
     * non-numeric text makes that throw NumberFormatException.
     */
    public String getBuild_time() {
        return build_time;
    }

    public int getUse_ticket() {
        return use_ticket;
    }

    public String getIs_first() {
        return is_first;
    }

    public double getProfitAndLoss() {
        return profitAndLoss;
    }

    public void setProfitAndLoss(double profitAndLoss) {
        this.profitAndLoss = profitAndLoss;
    }
}
