/*
 * Decides from a TaskDataBean's task lists whether the welfare dot should show. The result is
 * stored under the shared-preferences tag sp_welfare_dot, and GO_TO_HOME_WELFARE_DOT is then
 * broadcast so receivers can read it again. The broadcast goes out in every case, whether the flag
 * was set true or false.
 */
package com.jalravio.sc.utils;

import android.content.Context;
import android.content.Intent;

import com.jalravio.sc.base.MyApplication;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.NewTaskListBean;
import com.fenvolin.model.TaskDataBean;
import com.fenvolin.model.TaskListBean;

public class SomeTaskUtils {

    /**
     * Lists are checked in the order new, day, week, gift, and the first task with status 0 sets
     * the flag true and returns, so later lists are not scanned. The flag is cleared only when no
     * such task exists or every list is null.
     */
    public static void setWelfareDot(Context mContext, TaskDataBean value) {
        if (value.new_tasks != null) {
            for (NewTaskListBean newTaskListBean : value.new_tasks) {
                // A new task whose name contains 昵称 never turns the dot on, even with status 0;
                // the other lists have no name filter.
                if (newTaskListBean.status == 0&&!newTaskListBean.name.contains("昵称")) {
                    DataUtils.setBooleanSPByTag(mContext,"sp_welfare_dot",true);
                    mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_WELFARE_DOT));
                    return;
                }
            }
        }
        if (value.day_tasks != null) {
            for (TaskListBean taskListBean : value.day_tasks) {
                if (taskListBean.status == 0) {
                    DataUtils.setBooleanSPByTag(mContext,"sp_welfare_dot",true);
                    mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_WELFARE_DOT));
                    return;
                }
            }
        }
        if (value.week_tasks != null) {
            for (TaskListBean taskListBean : value.week_tasks) {
                if (taskListBean.status == 0) {
                    DataUtils.setBooleanSPByTag(mContext,"sp_welfare_dot",true);
                    mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_WELFARE_DOT));
                    return;
                }
            }
        }
        if (value.gift_tasks != null) {
            for (TaskListBean taskListBean : value.gift_tasks) {
                if (taskListBean.status == 0) {
                    DataUtils.setBooleanSPByTag(mContext,"sp_welfare_dot",true);
                    mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_WELFARE_DOT));
                    return;
                }
            }
        }
        DataUtils.setBooleanSPByTag(mContext,"sp_welfare_dot",false);
        mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_WELFARE_DOT));
    }
}
