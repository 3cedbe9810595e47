/*
 * Binds closed-trade records into RecyclerView cards for a profit feed, used in both a home mode
 * and a full-list mode. The isHome flag, fixed at construction, caps the item count at three and
 * switches the card background and the divider. Each bind fills user, time, direction, avatar,
 * profit, holding duration and return rate. It also attaches a trade button that asks the
 * application for product groups and opens the market screen for the group whose product code
 * matches the record.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.view.CustomTextView;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.SellOrderInfoBean;

import java.util.List;

public class ProfitAdapter extends BaseRVAdapter<SellOrderInfoBean> {

    /**
     * Set once in the constructor. Both getItemCount and onBindView read it, so switching modes
     * means building a new adapter.
     */
    private boolean isHome;

    public ProfitAdapter(Context context, List<SellOrderInfoBean> dataList, boolean isHome) {
        super(context, dataList);
        this.isHome = isHome;
    }

    /**
     * In home mode at most the first three records are shown: a list of 5 reports 3, and a list of
     * 2 reports 2. A null list gives 0 in both modes.
     */
    @Override
    public int getItemCount() {
        if (!isHome) {
            return mList != null ? mList.size() : 0;
        } else {
            if (mList == null) {
                return 0;
            }
            if (mList.size() > 3) {
                return 3;
            }
            return mList.size();
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        // Every item uses the same layout, whatever the viewType.
        return R.layout.item_home_profit_square;
    }

    @Override
    public void onBindView(BaseRVHolder baseRVHolder, int position) {
        BaseViewHolder holder = baseRVHolder.getViewHolder();
        TextView tv_user_name = holder.get(R.id.tv_user_name);//昵称
        TextView tv_time = holder.get(R.id.tv_time);//时间
        TextView tv_describe = holder.get(R.id.tv_describe);//播单品种描述
        ImageView iv_user_header = holder.get(R.id.iv_user_header);//头像
        ImageView iv_trade_type = holder.get(R.id.iv_trade_type);//交易方向
        TextView tv_how_long = holder.get(R.id.tv_how_long);//用时
        CustomTextView ctv_profit = holder.get(R.id.ctv_profit);//收益
        TextView tv_go_trade = holder.get(R.id.tv_go_trade);//立即交易
        TextView tv_rate = holder.get(R.id.tv_rate);//收益率
        LinearLayout ll_bg = holder.get(R.id.ll_bg);//背景颜色
        View bottom_line = holder.get(R.id.bottom_line);
        // Positions come from getItemCount, so in home mode only indices 0 to 2 are ever bound.
        SellOrderInfoBean bean = mList.get(position);//平仓信息

        //首页展示用小白条，， 其他不需要
        if (isHome) {
            ll_bg.setBackgroundResource(R.color.white);
            bottom_line.setVisibility(View.VISIBLE);
        } else {
            ll_bg.setBackgroundResource(R.drawable.border_white_corners_8dp);
            bottom_line.setVisibility(View.GONE);
        }


        tv_user_name.setText(bean.getNick_name());
        tv_time.setText("| " + bean.getLiqui_time());

        String pro_name = bean.getPro_name();


        // Trade type 1 shows the up arrow; any other value shows the down arrow.
        if (bean.getTrade_type() == 1) {
            iv_trade_type.setImageResource(R.mipmap.img_home_up);
        } else {
            iv_trade_type.setImageResource(R.mipmap.img_home_down);
        }

        Glide.with(mContext).load(bean.getHeader_img()).apply(MyApplication.mImageOptions).into(iv_user_header);
        ctv_profit.setText(ArithUtil.format(Double.valueOf(bean.getPro_loss())));
        String unitInfo = FormatUtil.formatDouble(bean.getUnit_price()) + "元×" + bean.getAmount() + "件";
        // The holding time is the span between the build and liquidation unix times, formatted by
        // FormatUtil and prefixed with the used-time label.
        tv_how_long.setText("用时 " + FormatUtil.durationBetween(bean.getBuild_time_unix(), bean.getLiqui_time_unix()));

        tv_describe.setText(pro_name);


        // 投资额
        double investmentPrice = ArithUtil.mul(bean.getUnit_price(), bean.getAmount());
        // The return rate is profit / (unit price × amount) × 100, all in ArithUtil. For example,
        // unit price 200 and amount 5 give 1000 invested, and a profit of 50 then shows 5%. A zero
        // investment skips the division.
        if (investmentPrice != 0) {
            // 收益率
            tv_rate.setText("收益率" + ArithUtil.format(ArithUtil.mul(ArithUtil.div(Double.valueOf(bean.getPro_loss()),
                    investmentPrice), 100)) + "%");
        }


        // A new listener is attached on every bind and captures this bind's bean. A click on a
        // recycled row therefore looks up the record it currently shows.
        tv_go_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication application = (MyApplication) mContext.getApplicationContext();
                application.getAllProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
                    @Override
                    public void onSuccess(List<ProGroupBean> data) {
                        // The first group whose product code equals the record's opens the market
                        // activity, and the loop stops there. If no group matches, nothing
                        // happens; the failure callback does nothing either. mContext must be a
                        // BaseActivity for the cast to succeed.
                        for (ProGroupBean proGroupBean : data) {
                            if (bean.getPro_code().equals(proGroupBean.getPro_code())) {
                                RouteUtil.toMarketActivity((BaseActivity) mContext, proGroupBean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
            }
        });
    }
}
