/*
 * Holds one task's display text, progress strings, int status, reward_type and integral, plus a
 * resId and a hasQuestionIcon flag.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class NewTaskListBean implements Serializable {
    public String name;
    public String icon;
    public String desc;
    public String schedule;
    public String target;
    public String num;
    public int status;
    public int reward_type;
    public int integral;
    public int resId;
    public boolean hasQuestionIcon;
}
