/*
 * Groups KLineItemBean entries with float max and min; list starts null.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

public class KLineListBean implements Serializable {
    public String pro_code;
    public int type;
    public List<KLineItemBean> list;
    public float max;
    public float min;
}
