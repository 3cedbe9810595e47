/*
 * Holds a ticket's integral cost as an int, its money as text and an img string, all read-only
 * through getters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class IntegralTicketBean implements Serializable {
    private int need_integral;
    private String money;
    private String img;

    public int getNeed_integral() {
        return need_integral;
    }

    public String getMoney() {
        return money;
    }

    public String getImg() {
        return img;
    }
}
