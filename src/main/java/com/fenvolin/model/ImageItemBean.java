package com.fenvolin.model;

import java.io.Serializable;

public class ImageItemBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
