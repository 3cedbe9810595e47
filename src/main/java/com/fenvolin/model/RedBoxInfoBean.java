/*
 * Exposes one private id string through a read-only getter.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class RedBoxInfoBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
