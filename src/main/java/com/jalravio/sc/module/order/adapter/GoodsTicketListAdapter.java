/*
 * ListView adapter for pickup tickets that uses the standard convertView reuse. The inner
 * ViewHolder finds the row's views once, stores itself as the view's tag, and setData refills
 * those views for each position. Each row shows the ticket amount, its issue and expiry dates, and
 * a look chosen by the ticket's type code.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.TicketInfoBean;

public class GoodsTicketListAdapter extends CommonAdapter<TicketInfoBean> {

    public GoodsTicketListAdapter(Context context){super(context);}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered, and keeps the holder in the tag so that
        // later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_ticket, parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TicketInfoBean bean = mDatas.get(position);
        holder.setData(bean);
        return convertView;
    }

    /**
     * Also acts as the click listener of the use button, which findViews registers once when the
     * row is inflated.
     */
    class ViewHolder implements View.OnClickListener {

        /**
         * Type codes compared against TicketInfoBean.getType(): 1 usable, 2 used, 3 expired.
         */
        private final int CAN_USE = 1;//可使用
        private final int HAS_BEEN_USED = 2;//已经使用
        private final int EXPIRED = 3;//已经过期

        private View rl_left;
        private TextView tv_ticket_text;
        private TextView tv_ticket_money;
        private TextView tv_build_time;
        private TextView tv_expiration_time;
        private Button bt_to_use;
        private ImageView iv_status;

        private void findViews(View view) {
            rl_left = view.findViewById(R.id.rl_left);
            tv_ticket_text = view.findViewById(R.id.tv_ticket_text);
            tv_ticket_money = view.findViewById(R.id.tv_ticket_money);
            tv_build_time = view.findViewById(R.id.tv_build_time);
            tv_expiration_time = view.findViewById(R.id.tv_expiration_time);
            bt_to_use = view.findViewById(R.id.bt_to_use);
            iv_status = view.findViewById(R.id.iv_status);
            bt_to_use.setOnClickListener(this);
        }

        private void setData(TicketInfoBean info) {
            // The sum is formatted by formatDouble2 and placed between the ticket label and the
            // currency suffix to make the title text.
            String ticket_money = FormatUtil.formatDouble2(info.getSum());
            String ticketMoney = "提货券"+ticket_money+"元";
            tv_ticket_text.setText(ticketMoney);
            int type = info.getType();
            // Used and expired tickets hide the use button and show a stamp over a gray
            // background. Usable tickets show the button, hide the stamp and use the blue
            // background. Types outside 1–3 leave these views as they were.
            switch (type) {
                case CAN_USE:
                    bt_to_use.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.GONE);
                    rl_left.setBackgroundResource(R.drawable.rect_blue_solid_radius_dp4);
                    break;
                case HAS_BEEN_USED:
                    bt_to_use.setVisibility(View.GONE);
                    iv_status.setVisibility(View.VISIBLE);
                    rl_left.setBackgroundResource(R.drawable.rect_gray_solid_radius4);
                    iv_status.setImageResource(R.mipmap.ic_ticket_used);
                    break;
                case EXPIRED:
                    bt_to_use.setVisibility(View.GONE);
                    iv_status.setVisibility(View.VISIBLE);
                    rl_left.setBackgroundResource(R.drawable.rect_gray_solid_radius4);
                    iv_status.setImageResource(R.mipmap.ic_ticket_expired);
                    break;
            }
            // Both dates are inserted as the strings the bean returns, without further formatting.
            tv_build_time.setText(String.format("发放时间：%s", info.getAdd_date()));
            tv_expiration_time.setText(String.format("到期时间：%s", info.getEnd_date()));
        }

        @Override
        public void onClick(View v) {

        }
    }

}
