/*
 * Read-only serializable record holding a list of goods id strings and a count, exposed through
 * getters.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

public class UserTicketBean implements Serializable {
    private List<String> goods_id;
    private int count;

    public List<String> getGoods_id() {
        return goods_id;
    }

    public int getCount() {
        return count;
    }
}
