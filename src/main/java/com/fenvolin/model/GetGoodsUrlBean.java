/*
 * Wraps a single url string in a serializable public field.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class GetGoodsUrlBean implements Serializable {
    public String url;
}
