/*
 * Serializable record of one task, with public fields for its text, icon, target, num, status,
 * reward_type and integral.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class TaskListBean implements Serializable {
    public String name;
    public String icon;
    public String desc;
    public String target;
    public String num;
    public int status;
    public int reward_type;
    public int integral;
}
