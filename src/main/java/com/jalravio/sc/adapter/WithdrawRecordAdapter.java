/*
 * Lists withdrawal records in a ListView, recycling rows through a tagged ViewHolder, and groups
 * adjacent records under a year-month heading. Each row shows a status label, the amount as a
 * negative value and an optional message styled by failure.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.utils.DateTimeUtils;
import com.fenvolin.model.WithdrawLogBean;

public class WithdrawRecordAdapter extends CommonAdapter<WithdrawLogBean> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_history, parent, false);
            holder.findViews(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        holder.setData(position);
        return rowView;
    }

    class ViewHolder {
        private View v_line;
        private TextView tv_date, tv_describe, tv_amount, tv_time, tv_reason;

        private void findViews(View rootView) {
            tv_date =  rootView.findViewById(R.id.tv_date);
            tv_describe =  rootView.findViewById(R.id.tv_describe);
            tv_amount =  rootView.findViewById(R.id.tv_amount);
            tv_time =  rootView.findViewById(R.id.tv_time);
            tv_reason =  rootView.findViewById(R.id.tv_reason);
            v_line =  rootView.findViewById(R.id.v_line);
        }

        private void setData(int position) {
            WithdrawLogBean bean = mDatas.get(position);
            // add_time is in seconds, so it is multiplied by 1000 for the millisecond formatter. A
            // non-numeric value throws NumberFormatException.
            String d = DateTimeUtils.formatYMUnitTime(Long.parseLong(bean.getAdd_time()) * 1000);
            tv_time.setText(d);
            tv_date.setText(bean.getAdd_time_unix());

            // The heading shows on the first row and whenever the month differs from the row
            // directly above; otherwise the divider shows instead. Records of one month therefore
            // form a single group only when they are adjacent in mDatas.
            if (position == 0) {
                tv_time.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.GONE);
            } else {
                String previous = DateTimeUtils.formatYMUnitTime(Long.parseLong(mDatas.get(position - 1).getAdd_time()) * 1000);
                if (previous.equals(d)) {
                    tv_time.setVisibility(View.GONE);
                    v_line.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.GONE);
                }
            }

            // Each status prints the amount with a leading minus, so an amount of 50 reads "-50元".
            // Any other status leaves the label and amount from the recycled row.
            switch (bean.getStatus()) {
                case 0:
                    tv_describe.setText("提现申请中");
                    tv_amount.setText(String.format("-%s元", bean.getAmount()));
                    break;
                case 1:
                    tv_describe.setText("提现成功");
                    tv_amount.setText(String.format("-%s元", bean.getAmount()));
                    break;
                case 2:
                    tv_describe.setText("提现失败");
                    tv_amount.setText(String.format("-%s元", bean.getAmount()));
                    break;
            }

            // For status 2 the message gets the failure-reason prefix and orange text; any other
            // status shows it in gray. It is hidden when empty, so a recycled row drops an earlier
            // message.
            if (!TextUtils.isEmpty(bean.getMsg())) {
                tv_reason.setVisibility(View.VISIBLE);
                if (bean.getStatus() == 2) {
                    tv_reason.setText("失败原因：" + bean.getMsg());
                    tv_reason.setTextColor(mContext.getResources().getColor(R.color.color_orange_01));
                } else {
                    tv_reason.setText(bean.getMsg());
                    tv_reason.setTextColor(mContext.getResources().getColor(R.color.color_gray_02));
                }
            } else {
                tv_reason.setVisibility(View.GONE);
            }
        }
    }
}
