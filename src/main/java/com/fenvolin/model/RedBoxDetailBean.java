/*
 * Holds one record's header image, user name, int redBoxNum, add time and an isFirst flag,
 * read-only through getters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class RedBoxDetailBean implements Serializable {
    private String headerImg;
    private String userName;
    private int redBoxNum;
    // seconds
    private long addTime;
    private boolean isFirst;

    public String getHeaderImg() {
        return headerImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getRedBoxNum() {
        return redBoxNum;
    }

    /**
     * Seconds; multiply by 1000 for FormatUtil's millisecond helpers.
     */
    public long getAddTime() {
        return addTime;
    }

    public boolean getIsFirst() {
        return isFirst;
    }
}
