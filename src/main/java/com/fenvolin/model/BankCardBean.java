/*
 * Read-only card id and card number, with getters and no setters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class BankCardBean implements Serializable {
    private String card_id;
    private String card_no;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_no() {
        return card_no;
    }
}
