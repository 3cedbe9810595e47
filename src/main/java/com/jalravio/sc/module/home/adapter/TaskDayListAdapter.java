/*
 * Binds one task row per TaskListBean in the backing list into the item_task_info layout: name and
 * icon, a button background chosen by status, a reward or description line, an optional progress
 * line and a divider. The host receives button taps through OnTaskClickListener. It must be
 * registered with setTaskListener before any row's button is tapped, because the click handler
 * calls it without a null check.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.base.MyBaseAdapter;
import com.fenvolin.model.TaskListBean;
import com.fenvolin.model.Utils;

import java.util.List;

public class TaskDayListAdapter extends MyBaseAdapter<TaskListBean> {

    /**
     * Null until setTaskListener runs, and read only inside the button click handler.
     */
    private OnTaskClickListener mTaskListener;

    public TaskDayListAdapter(Context mContext, List<TaskListBean> mList) {
        super(mContext, mList);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_task_info;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        ImageView iv_task_icon = holder.getView(R.id.iv_task_icon);
        TextView tv_is_done = holder.getView(R.id.tv_is_done);
        TextView tv_schedule = holder.getView(R.id.tv_schedule);
        TextView tv_task_name = holder.getView(R.id.tv_task_name);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        View line = holder.getView(R.id.line);

        TaskListBean taskListBean = mList.get(position);
        tv_task_name.setText(taskListBean.name);
        MyApplication.getApplication().showImageByUrl(mContext, taskListBean.icon, iv_task_icon);
        // Only statuses -1, 0, 1 and 3 set a background; any other value leaves the button's
        // background as it was.
        switch (taskListBean.status) {
            case -1:
                tv_is_done.setBackgroundResource(R.mipmap.img_welfare_btn_enter);
                break;
            case 1:
                tv_is_done.setBackgroundResource(R.mipmap.img_welfare_btn_disable);
                break;
            case 3:
                tv_is_done.setBackgroundResource(R.mipmap.img_welfare_btn_check);
                break;
            case 0:
                tv_is_done.setBackgroundResource(R.mipmap.img_welfare_btn_able);
                break;
        }
        // A non-empty desc takes priority. Otherwise the text is built from integral: integral 50
        // with reward_type 1 gives "+50积分", and any other reward_type gives "+50代金券".
        if (!TextUtils.isEmpty(taskListBean.desc)) {
            tv_desc.setText(taskListBean.desc);
        } else {
            String content = "+" + taskListBean.integral;
            if (taskListBean.reward_type == 1) {
                content += "积分";
            } else {
                content += "代金券";
            }
            tv_desc.setText(content);
        }

        // Progress is shown only when target is non-empty, and then num and target must both parse
        // as integers or Integer.valueOf throws. The shown count is capped at target: num "7" with
        // target "5" renders 5/5, num "3" renders 3/5, and the first number is coloured.
        if (!TextUtils.isEmpty(taskListBean.target)) {
            if (Integer.valueOf(taskListBean.num) >= Integer.valueOf(taskListBean.target)) {
                Utils.setHtmlText(tv_schedule, "进度：<font color=\"#20242A\">" + taskListBean.target + "</font>/" + taskListBean.target);
            } else {
                Utils.setHtmlText(tv_schedule, "进度：<font color=\"#20242A\">" + taskListBean.num + "</font>/" + taskListBean.target);
            }
            tv_schedule.setVisibility(View.VISIBLE);
        } else {
            tv_schedule.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a tap reports the position this row was last
        // bound to.
        tv_is_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskListener.onClickTask(position);
            }
        });

        // Hides the divider under the last row only.
        if (position == mList.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public interface OnTaskClickListener {
        void onClickTask(int position);
    }

    public void setTaskListener(OnTaskClickListener taskListener) {
        this.mTaskListener = taskListener;
    }
}
