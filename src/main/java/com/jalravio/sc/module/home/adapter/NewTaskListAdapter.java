/*
 * Binds reward tasks into rows, each with an icon, name, status button, reward text, optional
 * progress and optional help icon. The base adapter supplies item_task_info and a view holder, and
 * getItemView fills one row. Clicks on the status button and the question icon are forwarded, with
 * the row position, to the listener given by setTaskListener. setRegThreeDay changes how nickname
 * tasks are drawn and redraws the list.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.base.MyBaseAdapter;
import com.fenvolin.model.NewTaskListBean;
import com.fenvolin.model.Utils;

import java.util.List;

public class NewTaskListAdapter extends MyBaseAdapter<NewTaskListBean> {
    /**
     * Must be set before a row's button or question icon is clicked, because both click handlers
     * call it without a null check.
     */
    private OnNewTaskClickListener mTaskListener;

    public NewTaskListAdapter(Context context, List<NewTaskListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_task_info;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder viewHolder) {
        ImageView ivTaskIcon = viewHolder.getView(R.id.iv_task_icon);
        TextView tvIsDone = viewHolder.getView(R.id.tv_is_done);
        TextView tvSchedule = viewHolder.getView(R.id.tv_schedule);
        TextView tvName = viewHolder.getView(R.id.tv_task_name);
        TextView tvDesc = viewHolder.getView(R.id.tv_desc);
        View line = viewHolder.getView(R.id.line);
        ImageView ivQuestion = viewHolder.getView(R.id.iv_question);

        // A fresh listener is attached on every bind, so the captured position matches the row a
        // recycled view currently shows.
        ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTaskListener.onClickQuestion(position);
            }
        });

        NewTaskListBean mBean = mList.get(position);
        tvName.setText(mBean.name);

        // Tasks whose name contains "昵称" always get this fixed schedule text. Until
        // setRegThreeDay(true), they are shown with status -1; the bean keeps its own status.
        int status = mBean.status;
        if (mBean.name.contains("昵称")) {
            // This writes into the bean in the list, so whenever target is non-empty the fixed
            // text also wins in the progress block below.
            mBean.schedule = "注册3日后可领";
            if (!mRegThreeDay) {
                status = -1;
            }
        }

        // A non-zero resId loads a bundled image by resource id; otherwise the icon URL is loaded
        // through the application helper.
        if (mBean.resId != 0) {
            Glide.with(mContext).load(Integer.valueOf(mBean.resId)).apply(MyApplication.mImageOptions).into(ivTaskIcon);
        } else {
            MyApplication.getApplication().showImageByUrl(mContext, mBean.icon, ivTaskIcon);
        }

        // A status outside -1 to 2 matches no case, so the button keeps whatever background the
        // recycled view had.
        switch (status) {

            case -1:
                tvIsDone.setBackgroundResource(R.mipmap.img_welfare_btn_enter);
                // For -1 the enter image is set first; a nickname task that is not yet eligible
                // then ends with the disabled image.
                if (!mRegThreeDay && mBean.name.contains("昵称"))
                tvIsDone.setBackgroundResource(R.mipmap.img_welfare_btn_disenter);
                break;

            case 0: // 可领取
                tvIsDone.setBackgroundResource(R.mipmap.img_welfare_btn_able);
                break;

            case 1: // 已领取
                tvIsDone.setBackgroundResource(R.mipmap.img_welfare_btn_disable);
                break;

            case 2: // 去检测
                tvIsDone.setBackgroundResource(R.mipmap.img_welfare_btn_check);
                break;
        }

        // 如果有额外描述就直接显示，没有就自己拼接,如：+ 100 积分，+ 1 代金券
        if (!TextUtils.isEmpty(mBean.desc)) {
            tvDesc.setText(mBean.desc);
        } else {
            // Any reward_type other than 1, including 0, produces the 代金券 suffix; for example,
            // integral 100 with reward_type 2 gives "+100代金券".
            String desc = "+" + mBean.integral;
            // reward_type 为 1 时奖励积分
            tvDesc.setText(mBean.reward_type == 1 ? desc + "积分" : desc + "代金券");
        }

        // 是否显示问号
        if (mBean.hasQuestionIcon) {
            ivQuestion.setVisibility(View.VISIBLE);
        } else {
            ivQuestion.setVisibility(View.GONE);
        }

        // target为空时不显示进度
        if (!TextUtils.isEmpty(mBean.target)) {

            if (!TextUtils.isEmpty(mBean.schedule)) {
                tvSchedule.setText(mBean.schedule);
            } else {
                // Progress is capped at target: num 3 with target 5 shows "3/5", and num 7 with
                // target 5 shows "5/5". The first number is wrapped in a dark font tag that
                // Utils.setHtmlText renders. Because target goes through Integer.valueOf, a
                // non-numeric target throws NumberFormatException.
                String scheduleText = Integer.valueOf(mBean.num) < Integer.valueOf(mBean.target)
                        ? ("进度：<font color=\"#20242A\">" + mBean.num + "</font>" + "/" + mBean.target) :
                        ("进度：<font color=\"#20242A\">" + mBean.target + "</font>" + "/" + mBean.target);

                Utils.setHtmlText(tvSchedule, scheduleText);
            }

            tvSchedule.setVisibility(View.VISIBLE);
        } else {
            tvSchedule.setVisibility(View.GONE);
        }

        tvIsDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTaskListener.onClickNewTask(position);
            }
        });


        // The divider under the last row is hidden; every other row shows it.
        if (position == mList.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Starts false and is read only while binding nickname tasks.
     */
    private boolean mRegThreeDay;

    public void setTaskListener(OnNewTaskClickListener taskListener) {
        mTaskListener = taskListener;
    }

    public interface OnNewTaskClickListener {

        void onClickNewTask(int position);

        void onClickQuestion(int position);

    }

    /**
     * Redraws all rows, since the flag changes the status and button image of nickname tasks
     * already on screen.
     */
    public void setRegThreeDay(boolean regThreeDay) {
        mRegThreeDay = regThreeDay;
        notifyDataSetChanged();
    }
}
