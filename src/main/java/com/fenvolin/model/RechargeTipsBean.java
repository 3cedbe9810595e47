/*
 * Holds a money and title pair as strings, read-only through getters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class RechargeTipsBean implements Serializable {
    private String money;
    private String title;

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }
}
