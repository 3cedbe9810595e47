/*
 * Fills list rows with prepaid-order records and a colored result for each. getView inflates
 * item_prepay_order_record only when no recycled row is given, and stores a ViewHolder in the
 * row's tag. On every call it binds the item at the position to the product remark, the start time
 * and a status label.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.fenvolin.model.PrepayOrderItemBean;

public class PrepayOrderRecordAdapter extends CommonAdapter<PrepayOrderItemBean> {

    public PrepayOrderRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. A reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_prepay_order_record,
                    parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(mDatas.get(position));
        return convertView;
    }

    class ViewHolder {

        private TextView tv_pro_name;
        private TextView tv_apply_time;
        private TextView tv_status;

        void findViews(View view) {
            tv_pro_name = view.findViewById(R.id.tv_pro_name);
            tv_apply_time = view.findViewById(R.id.tv_apply_time);
            tv_status = view.findViewById(R.id.tv_status);
        }

        void setData(PrepayOrderItemBean itemBean) {
            tv_pro_name.setText(itemBean.getPro_name_remark());
            tv_apply_time.setText(itemBean.getStart_time());
            // Only status 2 counts as success and is shown in blue. Every other value, including
            // unknown ones, shows the failure text in gray. Both branches set color and text so
            // that a recycled row never keeps the previous item's look.
            if (itemBean.getStatus() == 2) {
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.lt_blue));
                tv_status.setText("预约下单成功");
            } else {
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
                tv_status.setText("预约下单失败");
            }
        }

    }
}
