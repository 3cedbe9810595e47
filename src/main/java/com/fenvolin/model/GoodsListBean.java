/*
 * Holds one goods order line in public fields; product_price and price are strings, so arithmetic
 * on them needs parsing first.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    public String product_order_no;
    public int product_num;
    public String product_name;
    public String product_price;
    public String price;
    public String product_img;
    public int status;
}
