/*
 * Read-only serializable withdrawal log entry: two time strings, an integer status, an amount and
 * a message, with getters only.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class WithdrawLogBean implements Serializable {
    // unix seconds
    private String add_time;
    private String add_time_unix;
    private int status;
    /**
     * The amount is stored as text, not as a number.
     */
    private String amount;
    private String msg;

    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_time_unix() {
        return add_time_unix;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getMsg() {
        return msg;
    }
}
