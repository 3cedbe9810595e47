/*
 * Renders the detailed list of prepaid orders, one PrepayOrderItemBean per row. getView inflates
 * item_prepay_detail for new rows and keeps the ViewHolder in the row tag. setData copies each
 * field of the bean into its view. The status then decides the result text and color, and whether
 * the opening-info block or the failure-reason line is visible. A second check on the status picks
 * the reason text.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.PrepayOrderItemBean;

/**
 * 预约下单列表
 */
public class PrepayOrderRecordsAdapter extends CommonAdapter<PrepayOrderItemBean> {

    public PrepayOrderRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once. Recycled rows reuse the holder
        // stored in the tag, and every row is rebound from the item at its position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_prepay_detail,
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
        private TextView tv_buy_type ;
        private TextView tv_pro_name ;
        private TextView tv_create_price ;
        private TextView tv_create_time ;
        private TextView tv_prepay_price ;
        private TextView tv_prepay_time ;
        private TextView tv_money_type ;
        private TextView tv_prepay_diff ;
        private TextView tv_reason ;
        private TextView tv_prepay_result;
        private RelativeLayout rl_create_info;

        void findViews(View view) {
            tv_buy_type = view.findViewById(R.id.tv_buy_type);
            tv_pro_name = view.findViewById(R.id.tv_pro_name);
            tv_create_price = view.findViewById(R.id.tv_create_price);
            tv_create_time = view.findViewById(R.id.tv_create_time);
            tv_prepay_price = view.findViewById(R.id.tv_prepay_price);
            tv_prepay_time = view.findViewById(R.id.tv_prepay_time);
            tv_money_type = view.findViewById(R.id.tv_money_type);
            tv_prepay_diff = view.findViewById(R.id.tv_prepay_diff);
            tv_reason = view.findViewById(R.id.tv_reason);
            tv_prepay_result = view.findViewById(R.id.tv_prepay_result);
            tv_create_price = view.findViewById(R.id.tv_create_price);
            rl_create_info = view.findViewById(R.id.rl_create_info);
        }

        void setData(PrepayOrderItemBean itemBean) {
            // Trade type 1 gets the current-price label on a red badge. Any other value gets the
            // settlement-price label on green.
            if (itemBean.getTrade_type() == 1) {
                tv_buy_type.setText("现价");
                tv_buy_type.setBackgroundResource(R.drawable.border_red_solid);
            } else {
                tv_buy_type.setText("结算价");
                tv_buy_type.setBackgroundResource(R.drawable.border_green_solid);
            }
            // 商品信息
            String proInfo = itemBean.getPro_name() + "  " + itemBean.getAmount()
                    + "  " + ArithUtil.format(itemBean.getUnit_price())+"元";
            // The product line joins name, amount and the ArithUtil-formatted unit price with two
            // spaces between them and a yuan suffix.
            tv_pro_name.setText(proInfo);
            // String.format with %s turns the value into its string form before setText. A raw int
            // passed to setText would instead be read as a string resource id.
            tv_create_price.setText(String.format("%s", itemBean.getLiqui_price()));
            // 建仓时间
            tv_create_time.setText(itemBean.getRun_time());
            tv_prepay_price.setText(String.format("%s", itemBean.getBuy_data()));
            // 预约时间
            tv_prepay_time.setText(itemBean.getStart_time());
            // 预约支付
            tv_money_type.setText(itemBean.getUse_ticket() == 1 ? "代金券" : "现金");
            // 误差范围
            tv_prepay_diff.setText(String.format("允许%s点误差", itemBean.getCorrect()));
            // 预约结果
            if (itemBean.getStatus() == 2) {
                // For success, the opening-info block is shown and the reason line hidden; the
                // else branch does the reverse. Visibility is set in both branches so a recycled
                // row drops the previous item's state.
                tv_prepay_result.setTextColor(ContextCompat.getColor(mContext, R.color.lt_blue));
                tv_prepay_result.setText("预约下单成功");
                rl_create_info.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.GONE);
            } else {
                tv_prepay_result.setTextColor(ContextCompat.getColor(mContext,
                        R.color.color_gray_03));
                tv_prepay_result.setText("预约下单失败");
                rl_create_info.setVisibility(View.GONE);
                tv_reason.setVisibility(View.VISIBLE);
            }
            // The reason starts empty, so statuses with no case show only the prefix. That
            // includes status 2, whose reason line is hidden anyway. Status 3 uses the item's
            // remark, 4 shows the expired text, and 5 shows the revoked text.
            String reason = "";
            switch (itemBean.getStatus()) {
                case 3:
                    reason = itemBean.getRemark();
                    break;
                case 4:
                    reason = "预约下单失效";
                    break;
                case 5:
                    reason = "撤销";
                    break;
            }
            // The prefix is always written; for example, status 5 gives the prefix followed by the
            // revoked text.
            tv_reason.setText("预约下单失败原因：" + reason);
        }

    }
}
