/*
 * Serializable holder for one bank card number, kept as a string.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class UserBankCardBean implements Serializable {
    public String card_no;
}
