package com.fenvolin.model;

import java.io.Serializable;

public class ShopGoodsListBean implements Serializable {
    public String pro_code;
}
