/*
 * Holds a news entry's id, title, add_time text, tag, tag_type and description as public fields.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class HomeNewsBean implements Serializable {
    public String id;
    public String title;
    public String add_time;
    public String tag;
    public int tag_type;
    public String description;
}
