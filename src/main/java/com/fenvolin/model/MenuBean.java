/*
 * Holds a menu entry's icon id, name, optional extra text and tip fields.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class MenuBean implements Serializable {
    public int icon;
    public String name;
    public String extra;
    public String tips;
    public boolean isShowTips;

    /**
     * Passes an empty extra string; tips stays null and isShowTips false.
     */
    public MenuBean(int icon, String name) {
        this(icon, name, "");
    }

    public MenuBean(int icon, String name, String extra) {
        this.icon = icon;
        this.name = name;
        this.extra = extra;
    }
}
