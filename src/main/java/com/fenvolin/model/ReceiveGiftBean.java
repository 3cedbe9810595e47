/*
 * Holds a headerUrl, nickName, giftName, an int giftIntegral and an addTimeStr string, all
 * read-only through getters with no setters in the class.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ReceiveGiftBean implements Serializable {
    private String headerUrl;
    private String nickName;
    private String giftName;
    /**
     * An int, so it holds whole values only.
     */
    private int giftIntegral;
    private String addTimeStr;

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftIntegral() {
        return giftIntegral;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }
}
