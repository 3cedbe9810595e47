/*
 * Holds an img string, a link string and an int type, readable only through getters; nothing in
 * the class sets them.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class HomeData implements Serializable {
    private String img;
    private String link;
    private int type;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
