package com.fenvolin.model;

import java.io.Serializable;

/**
 * The follow-order list request. An empty id asks for the first page; otherwise the page after
 * that order id (and, when week_rate is set, after week_rate_num).
 */
public class FollowOrderRequestBean implements Serializable {
    public String order;// "trade_deposit" or "" (no order)
    public String id;
    public boolean week_rate;
    public double week_rate_num;
    public String pro_code;
    public int level;// 0 = all levels

    public FollowOrderRequestBean(boolean tradeDeposit, boolean week_rate, String pro_code, String id) {
        this.order = tradeDeposit ? "trade_deposit" : "";
        this.week_rate = week_rate;
        this.pro_code = pro_code;
        this.id = id;
    }
}
