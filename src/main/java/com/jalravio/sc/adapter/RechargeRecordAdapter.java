/*
 * Shows recharge history in a ListView, grouped under year-month headers. getView inflates
 * item_recharge_history for new rows and keeps the ViewHolder in the tag. setData formats the
 * record's add time and shows the header only when the month differs from the previous record's.
 * It then fills the result, the failure reason and the amount.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.utils.DateTimeUtils;
import com.fenvolin.model.MoneyLogBean;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends CommonAdapter<MoneyLogBean> {

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_history,
                    parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {

        private TextView tv_time;
        private TextView tv_date;
        private TextView tv_describe;
        private TextView tv_amount;
        private TextView tv_reason;
        private View v_line;

        private void findViews(View view) {
            tv_time = view.findViewById(R.id.tv_time);
            tv_date = view.findViewById(R.id.tv_date);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_reason = view.findViewById(R.id.tv_reason);
            v_line = view.findViewById(R.id.v_line);
        }

        private void setData(int position) {
            MoneyLogBean rechargeHistory = mDatas.get(position);
            // add_time is text; parseLong times 1000 turns it into milliseconds, so "1500000000"
            // becomes 1500000000000. Non-numeric text throws NumberFormatException.
            String otherTime = DateTimeUtils.formatMDhmTime(Long.parseLong(rechargeHistory.getAdd_time())*1000);
            String mTime = DateTimeUtils.formatYMUnitTime(Long.parseLong(rechargeHistory.getAdd_time())*1000);
            // 年月显示
            tv_time.setText(mTime);
            tv_date.setText(otherTime);
            // The header shows on the first row and wherever the previous row's year-month text
            // differs. Each month gets a single header only when its records sit next to each
            // other in the list.
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                MoneyLogBean preHistory = mDatas.get(position-1);
                String preTime = DateTimeUtils.formatYMUnitTime(Long.parseLong(preHistory.getAdd_time())*1000);
                if (preTime.equals(mTime)) {
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                }
            }
            // Only status 1 counts as success; every other value shows the failure text.
            if (rechargeHistory.getStatus() == 1) {
                tv_describe.setText("充值成功");
            } else {
                tv_describe.setText("充值失败");
            }
            // The reason line appears only for a failed record that has a message. It is hidden
            // otherwise, so a recycled row drops the old reason.
            if (rechargeHistory.getStatus() == 1 || TextUtils.isEmpty(rechargeHistory.getMsg())) {
                tv_reason.setVisibility(View.GONE);
            } else {
                tv_reason.setVisibility(View.VISIBLE);
                tv_reason.setText("失败原因："+rechargeHistory.getMsg());
                tv_reason.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_01));
            }
            // The amount always carries a plus sign and a yuan suffix, whatever the status.
            tv_amount.setText("+"+rechargeHistory.getIncome()+"元");
        }

    }
}
