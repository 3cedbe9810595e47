/*
 * Holds a notice's id and title as private strings with getters only.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
