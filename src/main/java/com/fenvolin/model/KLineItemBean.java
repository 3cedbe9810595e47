/*
 * Holds time, open, close, high, low and now as strings; parse them before comparing.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class KLineItemBean implements Serializable {
    public String time;
    public String open;
    public String close;
    public String high;
    public String low;
    public String now;
}
