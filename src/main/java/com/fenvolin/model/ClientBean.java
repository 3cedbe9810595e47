/*
 * Pairs a numeric client id with a sign key; both fields are public and set by the constructor.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ClientBean implements Serializable {
    public int client_id;
    public String sign_key;

    public ClientBean(int client_id, String sign_key) {
        this.client_id = client_id;
        this.sign_key = sign_key;
    }
}
