/*
 * Welfare tab that shows the newbie and daily task lists from one server request. The two lists
 * are owned here and shared by reference with their adapters, so refreshData refills them in place
 * and then notifies. Every task button click simply reloads both lists, and a successful load also
 * updates the welfare dot.
 */
package com.jalravio.sc.module.home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.NewTaskListBean;
import com.fenvolin.model.TaskDataBean;
import com.fenvolin.model.TaskListBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.home.adapter.NewTaskListAdapter;
import com.jalravio.sc.module.home.adapter.TaskDayListAdapter;
import com.jalravio.sc.utils.SomeTaskUtils;
import com.jalravio.sc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利（任务中心）: 新手任务与每日任务。MissionActivity 每次 onResume 调 refreshData 重新加载。
 */
public class WelfareFragment extends Fragment implements NewTaskListAdapter.OnNewTaskClickListener, TaskDayListAdapter.OnTaskClickListener {
    private final List<NewTaskListBean> mNewTasks = new ArrayList<>();
    private final List<TaskListBean> mDayTasks = new ArrayList<>();
    private NewTaskListAdapter mNewTaskAdapter;
    private TaskDayListAdapter mDayTaskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        mNewTaskAdapter = new NewTaskListAdapter(getActivity(), mNewTasks);
        mNewTaskAdapter.setTaskListener(this);
        ((ListView) view.findViewById(R.id.lv_new_task)).setAdapter(mNewTaskAdapter);
        mDayTaskAdapter = new TaskDayListAdapter(getActivity(), mDayTasks);
        mDayTaskAdapter.setTaskListener(this);
        ((ListView) view.findViewById(R.id.lv_day_task)).setAdapter(mDayTaskAdapter);
        return view;
    }

    /**
     * 加载任务列表, 显示新手任务和每日任务, 再由 SomeTaskUtils 设置福利红点
     */
    public void refreshData() {
        // The activity is read before the request so the callbacks still reach it after this
        // method returns; it must be a BaseActivity.
        final BaseActivity activity = (BaseActivity) getActivity();
        MyApplication.getApplication().getAppAction().getTaskListStat(new ActionLogoutCallbackListener<TaskDataBean>() {
            @Override
            public void onSuccess(TaskDataBean data) {
                // Skips empty responses, and responses that arrive before onCreateView has built
                // the adapters.
                if (data == null || mNewTaskAdapter == null) {
                    return;
                }
                // Each list is cleared even when its part of the response is null, so a missing
                // section shows as empty rather than stale.
                mNewTasks.clear();
                if (data.new_tasks != null) {
                    mNewTasks.addAll(data.new_tasks);
                }
                mDayTasks.clear();
                if (data.day_tasks != null) {
                    mDayTasks.addAll(data.day_tasks);
                }
                mNewTaskAdapter.notifyDataSetChanged();
                mDayTaskAdapter.notifyDataSetChanged();
                // The dot update runs only after both lists are shown, and it uses the application
                // context.
                SomeTaskUtils.setWelfareDot(MyApplication.getApplication(), data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.showToast(activity, message);
            }

            @Override
            public void onLogout(String errorEvent, String message) {
                // A logged-out response goes to the activity instead of showing the message.
                activity.onLogoutStatus();
            }
        });
    }

    // 点任务状态按钮: 向服务器重新读取任务状态
    @Override
    public void onClickNewTask(int position) {
        refreshData();
    }

    @Override
    public void onClickTask(int position) {
        refreshData();
    }

    // 服务器的任务不带问号说明 (hasQuestionIcon 为 false, 问号不显示)
    @Override
    public void onClickQuestion(int position) {
    }
}
