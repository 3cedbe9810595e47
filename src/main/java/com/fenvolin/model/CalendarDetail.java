/*
 * Seven public text fields and no methods; callers read and write them directly.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class CalendarDetail implements Serializable {
    public String title;
    public String institutions;
    public String frequency;
    public String method;
    public String impact;
    public String paraphrase;
    public String focus;
}
