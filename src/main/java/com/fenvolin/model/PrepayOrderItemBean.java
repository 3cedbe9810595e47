/*
 * Holds one order entry's details in private fields with getters only: ints for trade_type,
 * amount, use_ticket and status, a double unit_price, and strings for liqui_price, the times and
 * the remarks.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class PrepayOrderItemBean implements Serializable {
    private int trade_type;
    private String pro_name;
    private String pro_name_remark;
    private int amount;
    private double unit_price;
    /**
     * Text here, while SellOrderInfoBean keeps liqui_price as a double, so moving a value between
     * them needs Double.parseDouble.
     */
    private String liqui_price;
    private String buy_data;
    private String correct;
    private String run_time;
    private String start_time;
    private int use_ticket;
    private int status;
    private String remark;

    public int getTrade_type() {
        return trade_type;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_name_remark() {
        return pro_name_remark;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * A double beside an int amount, the same pair FollowOrderBean multiplies in compareTo; 10.0
     * and 3 there give 30.0.
     */
    public double getUnit_price() {
        return unit_price;
    }

    public String getLiqui_price() {
        return liqui_price;
    }

    public String getBuy_data() {
        return buy_data;
    }

    public String getCorrect() {
        return correct;
    }

    public String getRun_time() {
        return run_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getUse_ticket() {
        return use_ticket;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
