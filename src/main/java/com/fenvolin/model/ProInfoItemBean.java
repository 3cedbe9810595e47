/*
 * Holds one goods item's ids, names, image strings, unit, weight, int k_amount and unit_price,
 * plus a checked flag.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ProInfoItemBean implements Serializable {
    private String goods_id;
    private String pro_name;
    private String product_name;
    private String product_img;
    private String product_content_img;
    private String unit;
    private double weight;
    /**
     * An int here but a double in OrderInfoBean and FollowOrderBean; converting from those needs a
     * cast that drops any fraction, e.g. 2.5 becomes 2.
     */
    private int k_amount;
    private double unit_price;
    private boolean checked;

    public String getGoods_id() {
        return goods_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getProduct_content_img() {
        return product_content_img;
    }

    public String getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public int getK_amount() {
        return k_amount;
    }

    public double getUnit_price() {
        return unit_price;
    }

    /**
     * Changes only this item's flag; other items in a ProGroupBean goods_list are untouched.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
