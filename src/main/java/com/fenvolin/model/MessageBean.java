/*
 * Holds a uid, name and content string, readable only through getters, with no setters in the
 * class.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String uid;
    private String name;
    private String content;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
