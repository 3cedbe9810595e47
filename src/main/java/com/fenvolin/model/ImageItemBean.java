/*
 * Holds a url and img string pair, both readable only through getters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class ImageItemBean implements Serializable {
    private String url;
    private String img;//轮播图片地址

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
