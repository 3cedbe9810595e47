/*
 * Holds one money log entry: its time, an int status, a message and income text, all read-only.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class MoneyLogBean implements Serializable {
    // unix seconds
    private String add_time;
    private int status;
    private String msg;
    private String income;

    /**
     * Seconds as text; FormatUtil.getTimeStateNew parses milliseconds, so multiply by 1000 first.
     */
    public String getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getIncome() {
        return income;
    }
}
