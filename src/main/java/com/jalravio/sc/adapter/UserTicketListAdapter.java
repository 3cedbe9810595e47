/*
 * Turns a list of TicketInfoBean vouchers into ListView rows and reuses each inflated item_ticket
 * row through a ViewHolder kept in the view's tag. getView passes the position to
 * ViewHolder.setData, which reads the bean from the inherited mDatas. It first applies labels
 * chosen by the adapter-wide mType, then overrides colors, backgrounds and button state according
 * to bean.getType(). setTitle changes mType and redraws the visible rows. A row's button either
 * opens the recharge screen, which needs mContext to be a BaseActivity, or sends the
 * GO_TO_CREATE_ORDER_ACTION broadcast.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.utils.RouteUtil;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.TicketInfoBean;

public class UserTicketListAdapter extends CommonAdapter<TicketInfoBean> {

    /**
     * List category read by every setData call. A value of 1 selects the "可使用" labels and 2
     * selects the "已使用" labels. Any other value selects the "已过期" labels, including the default 0
     * before setTitle runs.
     */
    private int mType;

    public UserTicketListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        // A null convertView means there is no row to recycle, so one is inflated, using parent
        // only for layout params, and its holder is cached in the tag. Recycled rows reuse the
        // holder and skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket, parent, false);
            holder.findViews(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        holder.setData(position);
        return rowView;
    }

    /**
     * notifyDataSetChanged makes rows already on screen rebind with the new category labels
     * instead of keeping the old ones.
     */
    public void setTitle(int type){
        this.mType=type;
        this.notifyDataSetChanged();
    }

    class ViewHolder implements View.OnClickListener{
        /**
         * Codes compared with bean.getType() in setData. A type matching none of them skips the
         * styling switch, so that row keeps the colors, backgrounds and button state it had before
         * it was recycled.
         */
        private final int NEWER=-1;
        private final int CAN_USE=1;
        private final int HAS_BEEN_USED=2;
        private final int EXPIRED=3;
        private RelativeLayout rl_ticket_bg;
        private TextView tv_ticket_money,tv_unit,tv_title;
        private TextView tv_build_time;
        private TextView tv_ticket_text;
        private TextView tv_expiration_time;
        private Button bt_to_use;
        private ImageView iv_status;
        private LinearLayout ll_title;

        private void findViews(View rootView){
            rl_ticket_bg = rootView.findViewById(R.id.rl_ticket_bg);
            tv_ticket_money = rootView.findViewById(R.id.tv_ticket_money);
            tv_unit = rootView.findViewById(R.id.tv_unit);
            tv_build_time = rootView.findViewById(R.id.tv_build_time);
            tv_ticket_text = rootView.findViewById(R.id.tv_ticket_text);
            tv_expiration_time = rootView.findViewById(R.id.tv_expiration_time);
            bt_to_use = rootView.findViewById(R.id.bt_to_use);
            iv_status = rootView.findViewById(R.id.iv_status);
            ll_title = rootView.findViewById(R.id.ll_title);
            tv_title = rootView.findViewById(R.id.tv_title);
        }

        private void setData(int position){
             TicketInfoBean bean=mDatas.get(position);
             // The category labels are set first because the NEWER case below overwrites the title
             // and button text.
             if(mType==1){
                 tv_title.setText("可使用");
                 bt_to_use.setText("去使用");
             }else if(mType==2){
                 tv_title.setText("已使用");
                 bt_to_use.setText("已使用");
             }else {
                 tv_title.setText("已过期");
                 bt_to_use.setText("已过期");
             }

            tv_ticket_text.setText("商城代金券");
            tv_ticket_money.setText(String.format("%s", ArithUtil.format(bean.getSum())));
            tv_build_time.setText(String.format("发放时间：%s", bean.getAdd_date()));
            tv_expiration_time.setText(String.format("到期时间：%s", bean.getEnd_date()));
            // The header strip shows only on the first row, and only when its bean is not marked
            // first-append. Every other row hides it, so a recycled first row loses the header
            // when it is reused further down.
            if(position==0&&!bean.isFirstAppend()){
                ll_title.setVisibility(View.VISIBLE);
            }else if(bean.isFirstAppend()){
                ll_title.setVisibility(View.GONE);
            }else {
                ll_title.setVisibility(View.GONE);
            }

            // Text colors are reset before the switch because the NEWER case darkens the date
            // lines, and the other cases do not restore them.
            tv_ticket_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
            tv_build_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
            tv_expiration_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
            // Each case sets several properties together: button visibility, enablement and
            // background, status icon visibility, and card background. Any of these may still hold
            // another state's value from a recycled row.
            switch (bean.getType()){
                case NEWER:
                    tv_title.setText("限时激活券");
                    tv_ticket_text.setText("限时激活券");
                    // For NEWER tickets the issue and expiry lines show fixed text instead of
                    // dates. For example, recharge_money 5 makes the expiry line read
                    // "首冲5元激活（5/28/88任选其一）".
                    tv_build_time.setText("100%止盈，80%止损");
                    bt_to_use.setText("去激活");
                    tv_expiration_time.setText(String.format("%s" + "%s", "首冲"+ bean.getRecharge_money(), "元激活（5/28/88任选其一）"));
                    tv_ticket_money.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_ticket_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                    tv_build_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                    tv_expiration_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                    bt_to_use.setVisibility(View.VISIBLE);
                    bt_to_use.setBackgroundResource(R.drawable.border_gradient_ticket_btn);
                    iv_status.setVisibility(View.GONE);
                    bt_to_use.setEnabled(true);
                    rl_ticket_bg.setBackgroundResource(R.mipmap.img_ticket_bg);
                    break;
                case CAN_USE:
                    tv_ticket_money.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    bt_to_use.setBackgroundResource(R.drawable.border_gradient_ticket_btn);
                    bt_to_use.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.GONE);
                    rl_ticket_bg.setBackgroundResource(R.mipmap.img_ticket_bg);
                    bt_to_use.setEnabled(true);
                    break;
                case HAS_BEEN_USED:
                    tv_ticket_money.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    bt_to_use.setBackgroundResource(R.drawable.border_gradient_ticket_gray_btn);
                    bt_to_use.setVisibility(View.VISIBLE);
                    // Used tickets keep a visible but disabled gray button, while expired ones
                    // hide the button. Both set a status image but leave iv_status hidden.
                    bt_to_use.setEnabled(false);
                    iv_status.setImageResource(R.mipmap.ic_ticket_used);
                    iv_status.setVisibility(View.GONE);
                    rl_ticket_bg.setBackgroundResource(R.mipmap.img_ticket_use_bg);
                    break;
                case EXPIRED:
                    tv_ticket_money.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_unit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    bt_to_use.setBackgroundResource(R.drawable.border_gradient_ticket_gray_btn);
                    bt_to_use.setVisibility(View.GONE);
                    bt_to_use.setEnabled(false);
                    iv_status.setImageResource(R.mipmap.ic_ticket_expired);
                    iv_status.setVisibility(View.GONE);
                    rl_ticket_bg.setBackgroundResource(R.mipmap.img_ticket_use_bg);
                    break;
            }

            // A new listener is attached on each bind and captures that bind's bean, so a recycled
            // row's button acts on the ticket it currently shows.
            bt_to_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEWER tickets open the recharge flow by casting mContext to BaseActivity,
                    // which throws ClassCastException for any other Context. Every other type
                    // sends GO_TO_CREATE_ORDER_ACTION to any registered receiver.
                    if(bean.getType()==NEWER){
                        RouteUtil.toBeforeRechargeActivity((BaseActivity) mContext);
                    }else {
                        mContext.sendBroadcast(new Intent(MyApplication.GO_TO_CREATE_ORDER_ACTION));
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }
}
