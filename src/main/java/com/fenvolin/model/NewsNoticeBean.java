/*
 * Holds a notice's id and title as two public strings.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class NewsNoticeBean implements Serializable {
    public String id;
    public String title;
}
