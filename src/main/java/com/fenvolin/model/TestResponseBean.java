/*
 * Serializable response that holds a single public order number string.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class TestResponseBean implements Serializable {
    public String orderNo;
}
