/*
 * Shows closed orders from other users as cards with a nickname, avatar, product title, holding
 * duration, return rate and profit. onBindView derives the cost, rate and texts from the
 * SellOrderInfoBean at that position. The trade button asks the application for all product
 * groups, then opens the market screen for the group whose pro_code matches the order.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 功能：有赚方圈
 */
public class ProfitHomeAdapter extends BaseRVAdapter<SellOrderInfoBean> {
    /**
     * These fields are reassigned on every bind and hold only the last bound row's views.
     */
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_describe;
    private TextView tv_user_name;
    private CustomTextView ctv_rate_number, ctv_win_money;
    private ImageView iv_header;
    private Button tv_go_trade;

    public ProfitHomeAdapter(Context context, List<SellOrderInfoBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_home_profit_square;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        tv_time = viewHolder.get(R.id.tv_time);
        tv_title = viewHolder.get(R.id.tv_title);
        tv_describe = viewHolder.get(R.id.tv_describe);
        ctv_rate_number = viewHolder.get(R.id.ctv_rate_number);
        ctv_win_money = viewHolder.get(R.id.ctv_win_money);
        iv_header = viewHolder.get(R.id.iv_header);
        tv_go_trade = viewHolder.get(R.id.tv_go_trade);
        tv_user_name = viewHolder.get(R.id.tv_user_name);
        SellOrderInfoBean bean = mList.get(position);
        // Cost is unit price times amount; for example, 50 × 2 = 100.
        double price = ArithUtil.mul(bean.getUnit_price(), bean.getAmount());
        // Rate is pro_loss as a percentage of cost: pro_loss 12 over cost 100 gives 0.12 × 100 =
        // 12, shown as "12%". A zero cost yields 0 instead of dividing by zero.
        double rate = price != 0 ? ArithUtil.mul(ArithUtil.div(Double.valueOf(bean.getPro_loss()), price), 100) : 0;
        // Only the first character of the product name appears inside the brackets, and an empty
        // name throws StringIndexOutOfBoundsException.
        String title = "「" + bean.getPro_name().substring(0, 1) + "」商品";
        // Duration between the order's build and liquidation timestamps, formatted by FormatUtil.
        String dateTime = FormatUtil.durationBetween(bean.getBuild_time_unix(), bean.getLiqui_time_unix());
        String describe = "订单已退订　|　" + dateTime + "　|　订购" + FormatUtil.formatDouble(bean.getUnit_price()) + "元×" + bean.getAmount() + "件";
        tv_title.setText(title);
        tv_describe.setText(describe);
        tv_user_name.setText(bean.getNick_name());
        ctv_rate_number.setText(ArithUtil.format(rate) + "%");
        ctv_win_money.setText(ArithUtil.format(Double.valueOf(bean.getPro_loss())));
        // The card's time is the liquidation time, not the build time.
        tv_time.setText(bean.getLiqui_time());
        MyApplication.getApplication().showImageByUrl(mContext, bean.getHeader_img(), iv_header);
        // The group list is fetched on each click. If no group matches the order's pro_code
        // nothing happens, and a failed fetch is ignored. The routing cast requires mContext to be
        // a BaseActivity.
        tv_go_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) mContext.getApplicationContext()).getAllProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
                    @Override
                    public void onSuccess(List<ProGroupBean> data) {
                        // The loop stops at the first group with a matching pro_code, so only one
                        // market screen is opened.
                        for (ProGroupBean proGroupBean : data) {
                            if (bean.getPro_code().equals(proGroupBean.getPro_code())) {
                                RouteUtil.toMarketActivity((BaseActivity) mContext, proGroupBean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                    }
                });
            }
        });
    }
}
