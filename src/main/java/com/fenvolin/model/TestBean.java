/*
 * Serializable set of public strings: order number, nonce, version, app id, sign ticket and
 * signature.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class TestBean implements Serializable {
    public String orderNo;
    public String nonce;
    public String version;
    public String webankAppId;
    public String signTicket;
    public String sign;
}
