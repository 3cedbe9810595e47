/*
 * Read-only serializable ticket record. Its fields are private and have getters only, and no
 * constructor or setter is shown, so values can only arrive through deserialization or reflection.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class TicketInfoBean implements Serializable {
    private double sum;
    // -1 newer, 1 usable, 2 used, 3 expired
    private int type;
    private String add_date;
    /**
     * Both dates are kept as raw strings, not parsed.
     */
    private String end_date;
    private String recharge_money;
    private boolean firstAppend;

    public double getSum() {
        return sum;
    }

    public int getType() {
        return type;
    }

    public String getAdd_date() {
        return add_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public boolean isFirstAppend() {
        return firstAppend;
    }
}
