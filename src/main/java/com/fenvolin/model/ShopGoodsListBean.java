/*
 * Holds a shop item's code, name, image, a text price and an int sales count.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ShopGoodsListBean implements Serializable {
    public String pro_code;
    public String goods_name;
    public String img;
    public String price;
    public int sales;
}
