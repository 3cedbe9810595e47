/*
 * Holds a day string, its description and whether it is today.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class DayBean implements Serializable {
    // yyyyMMdd
    public String day;
    public String day_desc;
    public boolean is_today;
}
