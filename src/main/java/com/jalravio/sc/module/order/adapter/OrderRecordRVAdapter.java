/*
 * Binds one sold order per row in a flat list, each with a details block that can be expanded and
 * a month header shown only where the build month differs from the row above. Expansion follows
 * each bean's isExpand flag; this adapter never changes the flag and only reports title taps to
 * RecordListener with the position. The details are built as labeled strings from prices, fees,
 * times and the liquidation type, then written into numbered text views. Taps on the details block
 * and on the twelfth detail line also go to the listener.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.utils.DateTimeUtils;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.SellOrderInfoBean;

import java.util.List;

public class OrderRecordRVAdapter extends BaseRVAdapter<SellOrderInfoBean> {
    /**
     * Every click handler calls this without a check, so it is expected to be set through
     * setRecordListener before rows can be tapped.
     */
    private RecordListener mRecordListener;

    public OrderRecordRVAdapter(Context ctx, List<SellOrderInfoBean> list) {
        super(ctx, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_order_record_layout;
    }

    /**
     * position is final because the click listeners capture it, so they report the position at
     * bind time.
     */
    @Override
    public void onBindView(BaseRVHolder holder, final int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        TextView tv_month = viewHolder.get(R.id.tv_month);
        RelativeLayout rl_title = viewHolder.get(R.id.rl_title);
        LinearLayout ll_record_info = viewHolder.get(R.id.ll_record_info);
        TextView tv_pro_name = viewHolder.get(R.id.tv_pro_name);
        TextView tv_buy_type = viewHolder.get(R.id.tv_buy_type);
        TextView tv_pro_number = viewHolder.get(R.id.tv_pro_number);
        TextView tv_profit_loss_text = viewHolder.get(R.id.tv_profit_loss_text);
        ImageView iv_goods_img = viewHolder.get(R.id.iv_goods_img);
        ImageView iv_trade_type = viewHolder.get(R.id.iv_trade_type);
        ImageView iv_arrow = viewHolder.get(R.id.iv_arrow);
        TextView tv_describe_01 = viewHolder.get(R.id.tv_describe_01);
        TextView tv_describe_02 = viewHolder.get(R.id.tv_describe_02);
        TextView tv_describe_03 = viewHolder.get(R.id.tv_describe_03);
        TextView tv_describe_04 = viewHolder.get(R.id.tv_describe_04);
        TextView tv_describe_05 = viewHolder.get(R.id.tv_describe_05);
        TextView tv_describe_06 = viewHolder.get(R.id.tv_describe_06);
        TextView tv_describe_07 = viewHolder.get(R.id.tv_describe_07);
        TextView tv_describe_08 = viewHolder.get(R.id.tv_describe_08);
        TextView tv_describe_09 = viewHolder.get(R.id.tv_describe_09);
        TextView tv_describe_10 = viewHolder.get(R.id.tv_describe_10);
        TextView tv_describe_11 = viewHolder.get(R.id.tv_describe_11);
        TextView tv_describe_12 = viewHolder.get(R.id.tv_describe_12);

        final SellOrderInfoBean bean = mList.get(position);

        MyApplication.getApplication().showImageRoundByUrl(mContext, bean.getProduct_img(), iv_goods_img, 12);

        // Both branches set the block's visibility and the arrow, so a recycled holder does not
        // keep the previous row's expanded state.
        if (!bean.isExpand()) {
            ll_record_info.setVisibility(View.GONE);
            iv_arrow.setImageResource(R.mipmap.icon_arrow_gray_down);
        } else {
            ll_record_info.setVisibility(View.VISIBLE);
            iv_arrow.setImageResource(R.mipmap.icon_arrow_gray_up);
        }

        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordListener.onClickExpand(position);
            }
        });

        ll_record_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordListener.onClickDetail(bean);
            }
        });

        // The header shows on row 0 or where the year-month text differs from the previous row's.
        // Only rows next to each other share a header: rows built in March, March and April show
        // headers on rows 0 and 2. The build time is a string of seconds, multiplied by 1000, and
        // text that is not a number throws.
        String yearMonth = DateTimeUtils.formatYMUnitTime(Long.parseLong(bean.getBuild_time_unix()) * 1000);
        if (position == 0) {
            tv_month.setVisibility(View.VISIBLE);
        } else {
            String lastYearMonth = DateTimeUtils.formatYMUnitTime(Long.parseLong(mList.get(position - 1).getBuild_time_unix()) * 1000);
            if (lastYearMonth.equals(yearMonth)) {
                tv_month.setVisibility(View.GONE);
            } else {
                tv_month.setVisibility(View.VISIBLE);
            }
        }
        tv_month.setText(yearMonth);

        tv_pro_name.setText(bean.getProduct_name());
        if (bean.getTrade_type() == 1) {
            iv_trade_type.setImageResource(R.mipmap.img_home_up);
        } else {
            iv_trade_type.setImageResource(R.mipmap.img_home_down);
        }
        // pro_loss arrives as a string, and Double.parseDouble throws on null or on text that is
        // not a number. Zero or more is shown red with an added plus sign; a loss is shown green
        // without one.
        double proLoss = Double.parseDouble(bean.getPro_loss());
        if (proLoss >= 0) {
            tv_profit_loss_text.setTextColor(mContext.getResources().getColor(R.color.buy_red));
            tv_profit_loss_text.setText(String.format("+%s元", FormatUtil.formatMoney(proLoss)));
        } else {
            tv_profit_loss_text.setTextColor(mContext.getResources().getColor(R.color.buy_green));
            tv_profit_loss_text.setText(String.format("%s元", FormatUtil.formatMoney(proLoss)));
        }

        tv_pro_number.setText(" x " + bean.getAmount() + "件");
        String liquiType = "";
        // Liquidation type codes 1 to 5 each get a label; any other code leaves the label empty.
        switch (bean.getLiqui_type()) {
            case 1:
                liquiType = "止损退订";
                break;
            case 2:
                liquiType = "手动退订";
                break;
            case 3:
                liquiType = "止盈退订";
                break;
            case 4:
                liquiType = "止损退订";
                break;
            case 5:
                liquiType = "结算退订";
                break;
        }
        String desc1 = "订购价：" + FormatUtil.formatDouble2(bean.getBuild_price());
        String desc2 = "退订价：" + FormatUtil.formatDouble2(bean.getLiqui_price());
        String desc3 = "服务费：" + FormatUtil.formatNumberForOne(bean.getTrade_fee()) + "元";
        String desc4 = "购买方式：" + (bean.getUse_ticket() == 1 ? "代金券" : "账户余额");
        String desc5 = "订购时间：" + bean.getBuild_time();
        String desc6 = "退订时间：" + bean.getLiqui_time();
        // A target or stop loss of zero is shown with the no-limit text instead of the number.
        String desc7 = "止盈/止损：" + (bean.getTarget_profit() == 0 ? "不限" : (bean.getTarget_profit() + "")) + "/" + (bean.getStop_loss() == 0 ? "不限" : (bean.getStop_loss() + "点"));
        String desc8 = "订金：" + FormatUtil.formatDouble2(ArithUtil.mul(bean.getUnit_price(), bean.getAmount())) + "元";
        String desc9 = "退订类型：" + liquiType;
        // The price difference from ArithUtil is scaled by the multiple. Its sign picks the rise
        // or fall wording, and a fall is shown as its absolute value, so -12.5 appears as 12.5
        // with the fall wording.
        double priceDiff = ArithUtil.sub(bean.getLiqui_price(), bean.getBuild_price());
        double floatDot = priceDiff * bean.getMultiple();
        String desc10;
        if (floatDot >= 0) {
            desc10 = "浮动点：上升" + FormatUtil.formatDouble2(floatDot) + "点";
        } else {
            desc10 = "浮动点：下降" + FormatUtil.formatDouble2(Math.abs(floatDot)) + "点";
        }
        // The strings are not written in the order they were built: the views pair build and
        // liquidation values, so view 02 gets the order time and view 03 the liquidation price.
        tv_describe_01.setText(desc1);
        tv_describe_02.setText(desc5);
        tv_describe_03.setText(desc2);
        tv_describe_04.setText(desc6);
        tv_describe_05.setText(desc10);
        tv_describe_06.setText(desc7);
        tv_describe_07.setText(desc8);
        tv_describe_08.setText(desc3);
        tv_describe_10.setText(desc3);
        tv_describe_11.setText(desc4);
        tv_describe_12.setText(desc9);

        // Taps on this line pass the bound position to onClickFee.
        tv_describe_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordListener.onClickFee(position);
            }
        });
    }

    public void setRecordListener(RecordListener mRecordListener) {
        this.mRecordListener = mRecordListener;
    }

    /**
     * Expand and fee taps pass the row position, while detail taps pass the bean itself.
     */
    public interface RecordListener {
        void onClickExpand(int position);

        void onClickDetail(SellOrderInfoBean bean);

        void onClickFee(int position);
    }

}
