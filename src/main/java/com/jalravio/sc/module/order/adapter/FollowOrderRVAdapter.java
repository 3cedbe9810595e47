/*
 * Binds each FollowOrderBean into a card row of a RecyclerView, and sends taps on that row to the
 * FollowOrderListener passed to the constructor. onBindView first styles the views for the shared
 * dark/light and rounded/flat flags. It then fills in user, product, price and profit fields from
 * the bean, scaling price differences by the bean's multiple. trade_type decides the buy or sell
 * arrow, seek bar mode and float colouring. The three flags apply to every row, so each setter
 * calls notifyDataSetChanged to rebind all visible rows with the new value.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.order.view.SignSeekBar;
import com.jalravio.sc.utils.MedalUtils;
import com.jalravio.sc.view.CustomTextView;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class FollowOrderRVAdapter extends BaseRVAdapter<FollowOrderBean> {

    /**
     * Set only in the constructor and called from every click handler set up in onBindView.
     */
    private FollowOrderListener mListener;
    /**
     * Defaults to true, so the K-line entry shows until setShowKLine(false) is called.
     */
    private boolean isShowKLine = true;
    /**
     * Both default to false, giving light text colours and square backgrounds until setDark or
     * setRoundBg change them.
     */
    private boolean isDark, isRound;

    public FollowOrderRVAdapter(Context context, List<FollowOrderBean> list,FollowOrderListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_follow_order_info;
    }

    /**
     * Views are recycled, so each visibility, colour and background is set on both branches of its
     * check; otherwise a row would keep the look of the bean it showed before.
     */
    @Override
    public void onBindView(BaseRVHolder holder, final int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        LinearLayout ll_follow_bg = viewHolder.get(R.id.ll_follow_bg);
        ImageView iv_goods_img = viewHolder.get(R.id.iv_goods_img);
        ImageView iv_user_header = viewHolder.get(R.id.iv_user_header);
        ImageView iv_trade_type = viewHolder.get(R.id.iv_trade_type);
        ImageView iv_follow_vip = viewHolder.get(R.id.iv_follow_vip);
        ImageView iv_follow_add = viewHolder.get(R.id.iv_follow_add);
        ImageView iv_zun = viewHolder.get(R.id.iv_zun);
        TextView tv_order_time = viewHolder.get(R.id.tv_order_time);
        TextView tv_user_name = viewHolder.get(R.id.tv_user_name);
        TextView tv_week_rate = viewHolder.get(R.id.tv_week_rate);
        TextView tv_win_rate = viewHolder.get(R.id.tv_win_rate);
        LinearLayout ll_top_label = viewHolder.get(R.id.ll_top_label);
        CustomTextView ctv_profit = viewHolder.get(R.id.ctv_profit);
        TextView tv_product_name = viewHolder.get(R.id.tv_product_name);
        TextView tv_describe = viewHolder.get(R.id.tv_describe);
        TextView tv_about = viewHolder.get(R.id.tv_about);
        SignSeekBar sb_seek = viewHolder.get(R.id.sb_seek);
        TextView tv_follow_number = viewHolder.get(R.id.tv_follow_number);
        TextView tv_follow = viewHolder.get(R.id.tv_follow);
        TextView tv_k_line = viewHolder.get(R.id.tv_k_line);
        TextView tv_to_bbs = viewHolder.get(R.id.tv_to_bbs);
        View v_bottom_view = viewHolder.get(R.id.v_bottom_view);
        TextView tv_follow_user_count = viewHolder.get(R.id.tv_follow_user_count);
        TextView tv_float_dot = viewHolder.get(R.id.tv_float_dot);
        TextView tv_current_price = viewHolder.get(R.id.tv_current_price);
        TextView tv_order_price = viewHolder.get(R.id.tv_order_price);
        TextView tv_profit_loss = viewHolder.get(R.id.tv_profit_loss);
        View v_line_01 = viewHolder.get(R.id.v_line_01);

        if(isShowKLine){
            tv_k_line.setVisibility(View.VISIBLE);
        }else{
            tv_k_line.setVisibility(View.GONE);
        }

        // Dark mode switches the three text colours and the follow-count background. isRound then
        // picks a rounded-corner drawable instead of a flat background colour, inside both the
        // dark and the light branch.
        if (isDark) {
            tv_product_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_user_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_describe.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_follow_number.setBackgroundResource(R.drawable.border_black_05_solid_dp2);
            if(isRound) {
                ll_follow_bg.setBackgroundResource(R.drawable.border_color_black_06_8dp);
            }else{
                ll_follow_bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_black_06));
            }
        } else {
            tv_product_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
            tv_user_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
            tv_describe.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
            tv_follow_number.setBackgroundResource(R.drawable.border_gray_20_solid_dp2);
            if(isRound) {
                ll_follow_bg.setBackgroundResource(R.drawable.border_white_corners_8dp);
            }else{
                ll_follow_bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }
        }

        final FollowOrderBean bean = mList.get(position);

        boolean isBuy;
        // Only trade_type 1 counts as a buy here, for the arrow icon and the seek bar; every other
        // value takes the sell path.
        if (bean.trade_type == 1) {
            isBuy = true;
        } else {
            isBuy = false;
        }

        // Rendered through Utils.setHtmlText, so the font tag makes the whole order count, win
        // count and 7-day win rate line one colour.
        String tvWinRateStr = "<font color=\"#F5222D\">近" + bean.order_count + "单"
                + bean.win_count + "胜 ｜ 近7日胜率" + bean.win_lv + "%</font>";

        // HTML string joining the product name, the unit price formatted by ArithUtil and the item
        // count, with gray-tagged dividers between them.
        String productDesc = bean.pro_name+" <font color=\"#86909C\">｜</font> 规格 "
                +ArithUtil.format(bean.unit_price)+"元/件 <font color=\"#86909C\">｜</font> 件数 "+ bean.amount +"件";

        String followCount = "跟买人数：" + bean.follow_num;
        String winRateStr = "近7日胜率" + bean.win_lv + "%";

        StringBuffer stringBuffer = new StringBuffer();

        double unitChangeValue = ArithUtil.sub(bean.target_profit_money, bean.currentPrice);// 单位点数变化
        double totalProfit = ArithUtil.mul(unitChangeValue, bean.multiple);

        if (isBuy) {
            iv_trade_type.setImageResource(R.mipmap.img_home_up);
        } else {
            iv_trade_type.setImageResource(R.mipmap.img_home_down);
        }
        MyApplication.getApplication().showImageRoundByUrl(mContext, bean.product_img, iv_goods_img, 12);
        MedalUtils.setUserCenterLevelMedal(bean.level, iv_follow_vip);

        if (bean.is_default == 1) {
            iv_zun.setVisibility(View.VISIBLE);
        } else {
            iv_zun.setVisibility(View.GONE);
        }
        iv_follow_add.setVisibility(bean.is_user_follow ? View.GONE : View.VISIBLE);//已关注的用户不再显示关注按钮

        String profitLossMoney;//盈亏值
        // Zero counts as a gain: a profitLoss of 0 gets a "+" prefix and the red colour. No sign
        // is prepended for negative values.
        if (bean.profitLoss >= 0) {
            profitLossMoney = "+" + ArithUtil.format(bean.profitLoss) + "元";
            ctv_profit.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
        } else {
            profitLossMoney = ArithUtil.format(bean.profitLoss) + "元";
            ctv_profit.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
        }

        Utils.setHtmlText(tv_win_rate, tvWinRateStr);
        Utils.setHtmlText(tv_about, stringBuffer.toString());
        tv_week_rate.setText(winRateStr);
        tv_follow_user_count.setText("关注 " + bean.follow_me_count);
        ctv_profit.setText(profitLossMoney);
        tv_user_name.setText(bean.nickname);
        // The 1000L literal makes the product a long, so a large build_time cannot overflow int
        // before it becomes the string passed to getTimeStateNew.
        tv_order_time.setText(FormatUtil.getTimeStateNew(String.valueOf(bean.build_time * 1000L)));
        tv_product_name.setText(bean.product_name);
        Utils.setHtmlText(tv_describe, productDesc);
        tv_follow_number.setText(followCount);

        // The bar runs from stop_loss_money (min) to target_profit_money (max). Its start marker
        // is the build price and its progress is the current price. The multiple and buy/sell flag
        // are passed on to SignSeekBar, and the two-decimal DecimalFormat shapes the values it
        // shows.
        sb_seek.getConfigBuilder()
                .setTopUnit("最新价 ")
                .setUnit("订购价 ")
                .reverse()
                .format(new DecimalFormat("######.##"))
                .min((float) bean.stop_loss_money).max((float) bean.target_profit_money)
                .startProgress((float) bean.build_price)
                .progress((float) bean.currentPrice)
                .multiple(bean.multiple)
                .tradeType(isBuy).build();
        // Disabled so the bar only displays prices and cannot be dragged.
        sb_seek.setEnabled(false);

        // Math.abs makes the distances positive for both buys and sells. For example, target 105,
        // build 100, stop 98 and multiple 10 give 5×10=50 and 2×10=20, which are joined with "/"
        // and the point suffix.
        double unChangeProfit =Math.abs(ArithUtil.sub(bean.target_profit_money, bean.build_price));//点数变化
        String unProfit = FormatUtil.formatDouble2(unChangeProfit*bean.multiple) + "/";
        double unChangeLoss =Math.abs(ArithUtil.sub(bean.build_price, bean.stop_loss_money));//止损点数变化
        String unLoss = FormatUtil.formatDouble2(unChangeLoss*bean.multiple) + "点";
        String profitLossStr = unProfit+unLoss;
        tv_current_price.setText(FormatUtil.formatDouble2(bean.currentPrice));
        tv_order_price.setText(FormatUtil.formatDouble2(bean.build_price));
        tv_profit_loss.setText(profitLossStr);


        //现在点数的红绿色
        double nowFloat = ArithUtil.mul(ArithUtil.sub(bean.currentPrice, bean.build_price), bean.multiple);
        // nowFloat is (current − build) × multiple; for a buy, a positive value is a gain shown in
        // red with "+". For example, current 102, build 100 and multiple 10 give 20, shown as
        // "+20".
        if (bean.trade_type == 1) {
            if (nowFloat>= 0) {
                tv_float_dot.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
                tv_float_dot.setText("+"+FormatUtil.formatDouble2(nowFloat));
            } else {
                tv_float_dot.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
                tv_float_dot.setText(FormatUtil.formatDouble2(nowFloat));  //(最新价 - 订购价) * 倍数
            }
        }
        // For a sell the sign flips. Current 98, build 100 and multiple 10 give −20, shown as
        // "+20" in red; current 102 gives 20, shown as "-20" in green. A trade_type other than 1
        // or 2 leaves tv_float_dot unchanged.
        if (bean.trade_type == 2) {
            if (nowFloat <=0) {
                tv_float_dot.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
                tv_float_dot.setText("+"+FormatUtil.formatDouble2(Math.abs(nowFloat)));
            } else {
                tv_float_dot.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
                tv_float_dot.setText("-" + FormatUtil.formatDouble2(nowFloat));
            }
        }

        MyApplication.getApplication().showImageByUrl(mContext, bean.header_img, iv_user_header);

        // The bottom spacer shows only under the last row, and only when backgrounds are flat.
        if (position == mList.size() - 1) {
            v_bottom_view.setVisibility(isRound ? View.GONE : View.VISIBLE);
        } else {
            v_bottom_view.setVisibility(View.GONE);
        }

        // The avatar and the nickname both open the user detail, passing user_id rather than a
        // list position.
        iv_user_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickDetail(bean.user_id);
            }
        });

        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickDetail(bean.user_id);
            }
        });

        // These handlers capture the position this row was bound at. They report it as an index
        // into mList until the row is rebound.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickFollow(position);
            }
        });

        tv_k_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickGoKLine(position);
            }
        });

        iv_follow_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickToFollowUser(position);
            }
        });

        tv_to_bbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickToBBS(position);
            }
        });
    }

    /**
     * onClickDetail receives a user id; the other callbacks receive the row's index in the adapter
     * list.
     */
    public interface FollowOrderListener {

        void onClickDetail(String id);

        void onClickFollow(int position);

        void onClickGoKLine(int position);

        void onClickToFollowUser(int position);

        void onClickToBBS(int position);
    }

    /**
     * Each of the three setters stores its flag and then refreshes the list, since onBindView
     * reads the flags only while binding.
     */
    public void setShowKLine(boolean showKLine) {
        isShowKLine = showKLine;
        notifyDataSetChanged();
    }

    public void setDark(boolean isDark) {
        this.isDark = isDark;
        notifyDataSetChanged();
    }

    public void setRoundBg(boolean isRound) {
        this.isRound = isRound;
        notifyDataSetChanged();
    }
}
