/*
 * Serializable holder for a task response: one settings flag plus separate public lists of new,
 * daily, weekly and gift tasks.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

public class TaskDataBean implements Serializable {
    public Setting setting;
    public List<NewTaskListBean> new_tasks;
    public List<TaskListBean> day_tasks;
    public List<TaskListBean> week_tasks;
    public List<TaskListBean> gift_tasks;

    public static class Setting implements Serializable {
        public boolean day_is_checked;
    }
}
