/*
 * Flattens a list of order groups into one scrolling list in which each group gives a title row
 * followed by one row per order in its child list. calculatePosArray rebuilds posArray, which maps
 * each adapter position to a pair of group index and child index (-1 for the title). getItemCount,
 * getItemViewType and the lookup helpers all read posArray, so every change to mList has to be
 * followed by a rebuild before notifyDataSetChanged. Title rows show the group's latest price and
 * rise, and order rows show prices, profit and loss and action buttons. Taps on both kinds of row
 * are forwarded to the OrderListener given to setOrderListener.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.view.CustomTextView;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.OrderInfoGroupBean;
import com.fenvolin.model.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderRVAdapter extends BaseRVAdapter<OrderInfoGroupBean> {
    /**
     * Reused for every order row to turn the build time into month-day and hour:minute:second
     * text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
    // adapter position -> {group index, child index or -1 for the group title}
    private SparseArray<int[]> posArray = new SparseArray<>();
    /**
     * Every click handler below calls this without a check, so it is expected to be set through
     * setOrderListener before the user can tap a row.
     */
    private OrderListener mOrderListener;

    /**
     * The constructor does not fill posArray; the row count comes from posArray, and only setData
     * and remove rebuild it.
     */
    public OrderRVAdapter(Context ctx, List<OrderInfoGroupBean> list) {
        super(ctx, list);
    }

    /**
     * Returns the order row layout; the title layout is chosen per view type in onCreateViewHolder
     * instead.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_order_layout;
    }

    /**
     * Type 0 is a group title and type 1 an order row, decided by whether posArray holds -1 as the
     * child index for this position.
     */
    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? 0 : 1;
    }

    /**
     * Each layout is wrapped in its own holder class so that onBindView can pick its branch with
     * instanceof.
     */
    @Override
    public BaseRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_title_layout, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout, parent, false);
            return new OrderViewHolder(view);
        }
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        if (holder instanceof TitleViewHolder) {
            RelativeLayout rl_group = viewHolder.get(R.id.rl_group);
            TextView tv_group_pro_name = viewHolder.get(R.id.tv_group_pro_name);
            TextView tv_group_price = viewHolder.get(R.id.tv_group_price);
            TextView tv_group_rise_fall = viewHolder.get(R.id.tv_group_rise_fall);
            // The group index comes from posArray. For example, with groups of 2 and 1 orders,
            // positions 0 to 2 belong to group 0 and position 3 is group 1's title.
            OrderInfoGroupBean mGroupBean = this.mList.get(getGroupPosition(position));
            tv_group_pro_name.setText(mGroupBean.getProName());
            // A rise of exactly zero counts as a rise: red text, plus signs added to both numbers
            // and the up arrow. A negative rise gets green, the down arrow and no added plus sign.
            if (mGroupBean.getRise() >= 0) {
                tv_group_price.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
                tv_group_rise_fall.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
                tv_group_rise_fall.setText(String.format("+%s   +%s", FormatUtil.formatDouble2(mGroupBean.getRise()), mGroupBean.getRisePercent()));
                tv_group_rise_fall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_home_market_up, 0);
            } else {
                tv_group_price.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
                tv_group_rise_fall.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
                tv_group_rise_fall.setText(String.format("%s   %s", FormatUtil.formatDouble2(mGroupBean.getRise()), mGroupBean.getRisePercent()));
                tv_group_rise_fall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_home_market_down, 0);
            }
            tv_group_price.setText(FormatUtil.formatDouble2(mGroupBean.getLatestPrice()));
            // The listener is set again on every bind, so a recycled holder reports the product
            // code of the group it now shows.
            rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickOrderMarket(mGroupBean.getProCode());
                }
            });
        } else {
            LinearLayout ll_newer_order_layout = viewHolder.get(R.id.ll_newer_order_layout);
            LinearLayout ll_order_layout = viewHolder.get(R.id.ll_order_layout);
            RelativeLayout rl_title = viewHolder.get(R.id.rl_title);
            ImageView iv_trade_type = viewHolder.get(R.id.iv_trade_type);
            TextView tv_pro_name = viewHolder.get(R.id.tv_pro_name);
            TextView tv_pro_number = viewHolder.get(R.id.tv_pro_number);
            ImageView iv_money_type = viewHolder.get(R.id.iv_money_type);
            ImageView iv_goods_img = viewHolder.get(R.id.iv_goods_img);
            CustomTextView tv_float_profit_loss = viewHolder.get(R.id.tv_float_profit_loss);
            TextView tv_create_price = viewHolder.get(R.id.tv_create_price);
            TextView tv_poundage = viewHolder.get(R.id.tv_poundage);
            TextView tv_target_value = viewHolder.get(R.id.tv_target_value);
            TextView tv_order_money = viewHolder.get(R.id.tv_order_money);
            TextView tv_create_time = viewHolder.get(R.id.tv_create_time);
            TextView tv_deferred = viewHolder.get(R.id.tv_deferred);
            TextView tv_update = viewHolder.get(R.id.tv_update);
            TextView bt_sell = viewHolder.get(R.id.bt_sell);
            TextView tv_pick_goods = viewHolder.get(R.id.tv_pick_goods);
            TextView tv_detail = viewHolder.get(R.id.tv_detail);
            TextView tv_float_dot = viewHolder.get(R.id.tv_float_dot);
            RelativeLayout rl_newer_title = viewHolder.get(R.id.rl_newer_title);
            ImageView iv_newer_trade_type = viewHolder.get(R.id.iv_newer_trade_type);
            CustomTextView tv_newer_float_profit_loss = viewHolder.get(R.id.tv_newer_float_profit_loss);
            TextView tv_newer_create_price = viewHolder.get(R.id.tv_newer_create_price);
            TextView tv_newer_float_dot_profit = viewHolder.get(R.id.tv_newer_float_dot_profit);
            TextView tv_newer_price = viewHolder.get(R.id.tv_newer_price);
            TextView tv_newer_float_value = viewHolder.get(R.id.tv_newer_float_value);
            TextView tv_newer_target_value = viewHolder.get(R.id.tv_newer_target_value);
            TextView tv_newer_stop_loss_value = viewHolder.get(R.id.tv_newer_stop_loss_value);
            TextView tv_newer_create_time = viewHolder.get(R.id.tv_newer_create_time);
            ImageView iv_tips = viewHolder.get(R.id.iv_tips);
            TextView tv_newer_check = viewHolder.get(R.id.tv_newer_check);
            TextView bt_newer_sell = viewHolder.get(R.id.bt_newer_sell);

            // The order is found through both indexes in posArray. The listeners below capture
            // this bean and are replaced on each bind, so taps follow holder recycling.
            OrderInfoBean mOrderInfoBean = getItemOrder(position);
            bt_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickSell(mOrderInfoBean);
                }
            });

            tv_pick_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickGetGoods(mOrderInfoBean);
                }
            });

            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button text acts as its mode. The is_first branch below sets it to the
                    // quote label, and a tap then opens the market for the product; any other text
                    // opens the profit/loss editor. The text is read at tap time, so the setText
                    // calls further down decide the behavior.
                    if (tv_update.getText().toString().equals("看报价")) {
                        mOrderListener.onClickOrderMarket(mOrderInfoBean.getPro_code());
                    } else {
                        mOrderListener.onClickChangeProfitLost(mOrderInfoBean);
                    }
                }
            });

            // The newer-style sell and check buttons repeat the regular sell and quote actions for
            // the same order.
            bt_newer_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickSell(mOrderInfoBean);
                }
            });

            tv_newer_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickOrderMarket(mOrderInfoBean.getPro_code());
                }
            });

            iv_tips.setOnClickListener(v -> mOrderListener.onClickExplain(mOrderInfoBean));

            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderListener.onClickDetail(mOrderInfoBean);
                }
            });

            int redColor = ContextCompat.getColor(mContext, R.color.buy_red);
            int greenColor = ContextCompat.getColor(mContext, R.color.buy_green);

            // Trade type 1 shows the up image in both the regular and the newer layout; any other
            // value shows the down image.
            if (mOrderInfoBean.getTrade_type() == 1) {
                iv_trade_type.setImageResource(R.mipmap.img_home_up);
                iv_newer_trade_type.setImageResource(R.mipmap.img_home_up);
            } else {
                iv_trade_type.setImageResource(R.mipmap.img_home_down);
                iv_newer_trade_type.setImageResource(R.mipmap.img_home_down);
            }

            MyApplication.getApplication().showImageRoundByUrl(mContext, mOrderInfoBean.getProduct_img(), iv_goods_img, 12);

            String proName = mOrderInfoBean.getProduct_name();
            // The price difference from ArithUtil is multiplied by the multiple, so a difference
            // of 5.5 with multiple 10 shows as 55.
            double pointChanged = ArithUtil.sub(mOrderInfoBean.getNew_price(), mOrderInfoBean.getBuild_price());
            double floatDot = pointChanged * mOrderInfoBean.getMultiple();
            String createPrice = FormatUtil.formatDouble2(mOrderInfoBean.getBuild_price());
            String proNumber = " x " + mOrderInfoBean.getAmount() + "件";
            // A target or stop loss of zero shows the no-limit text; any other value is printed as
            // it is.
            String targetValue = mOrderInfoBean.getTarget_profit() == 0 ? "不限" : mOrderInfoBean.getTarget_profit() + "";
            String stopLossValue = mOrderInfoBean.getStop_loss() == 0 ? "不限" : mOrderInfoBean.getStop_loss() + "";
            // The build time is a string of seconds and is multiplied by 1000 for Date's
            // milliseconds; text that is not a number makes Long.parseLong throw during binding.
            // The label is wrapped in a font tag, so the line is set through Utils.setHtmlText.
            String orderTime = "<font color=\"#4E5969\">订购时间：</font>" + dateFormat.format(new Date(Long.parseLong(mOrderInfoBean.getBuild_time()) * 1000));
            String orderMoney = "0";
            // When use_ticket is 1, the money shows 0 and the ticket icon is shown; otherwise
            // amount and unit price are combined through ArithUtil.mul. Both branches set the
            // icon's visibility because a recycled holder keeps the state of its previous order.
            if (mOrderInfoBean.getUse_ticket() == 1) {
                orderMoney = String.format("0");
                iv_money_type.setVisibility(View.VISIBLE);
            } else {
                //需要根据手数来乘一下
                orderMoney = FormatUtil.formatDouble2(ArithUtil.mul(mOrderInfoBean.getAmount(), mOrderInfoBean.getUnit_price()));
                iv_money_type.setVisibility(View.GONE);
            }
            String float_profit_loss = String.format("%s", FormatUtil.formatMoney(mOrderInfoBean.getProfitAndLoss()));
            tv_pro_number.setText(proNumber);
            tv_create_price.setText(createPrice);
            tv_target_value.setText(targetValue + "/" + stopLossValue);
            tv_order_money.setText(orderMoney);
            tv_float_dot.setText(FormatUtil.formatDouble2(floatDot));
            Utils.setHtmlText(tv_create_time, orderTime);

            // An is_first of "0" keeps the regular row: product name, the edit label, pick-up
            // button and quantity shown, tips icon hidden. Any other value shows the fixed newer
            // title and the quote label, shows the tips icon and hides pick-up and quantity.
            // equals is called on getIs_first(), so it has to be non-null.
            if (mOrderInfoBean.getIs_first().equals("0")) {
                tv_pro_name.setText(proName);
                tv_update.setText("修改");
                tv_pick_goods.setVisibility(View.VISIBLE);
                tv_pro_number.setVisibility(View.VISIBLE);
                iv_tips.setVisibility(View.GONE);
            } else {
                tv_pro_name.setText("新手券实时增益");
                tv_update.setText("看报价");
                iv_tips.setVisibility(View.VISIBLE);
                tv_pick_goods.setVisibility(View.GONE);
                tv_pro_number.setVisibility(View.GONE);
            }

            // Zero or more profit is red and a loss is green, the same rule as the title row's
            // rise.
            if (mOrderInfoBean.getProfitAndLoss() >= 0) {
                tv_float_profit_loss.setTextColor(redColor);
            } else {
                tv_float_profit_loss.setTextColor(greenColor);
            }
            tv_float_profit_loss.setText(float_profit_loss);
        }
    }

    /**
     * The contents of the existing list are replaced rather than the reference. posArray is
     * rebuilt before the refresh so that row count and view types match the new data. Always
     * returns true.
     */
    @Override
    public boolean setData(List<OrderInfoGroupBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        calculatePosArray();
        this.notifyDataSetChanged();
        return true;
    }

    /**
     * Empties both the data and posArray, so the adapter reports zero rows without a rebuild.
     */
    public void clear() {
        mList.clear();
        posArray.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Walks the groups in order and adds a title entry {group, -1}, then one {group, child} entry
     * per child, with pos counting across all groups. Groups with 2 and 0 children give {0,-1},
     * {0,0}, {0,1}, {1,-1}, so a group with no children still gets a title row.
     */
    private void calculatePosArray() {
        posArray.clear();
        int i = 0, pos = 0;
        while (i < mList.size()) {
            posArray.put(pos++, new int[]{i, -1});
            int itemSize = mList.get(i).getChild().size();
            int j = 0;
            while (j < itemSize) {
                posArray.put(pos++, new int[]{i, j++});
            }
            i++;
        }
    }

    /**
     * Counts title rows as well as order rows, and is current only after calculatePosArray has
     * run.
     */
    @Override
    public int getItemCount() {
        return posArray.size();
    }

    /**
     * Counts orders only by summing child list sizes, without title rows. Groups of 2 and 1 orders
     * give 3 here, while getItemCount gives 5.
     */
    public int getOrderNumber() {
        int ordNum = 0;
        for (OrderInfoGroupBean ordGroupBean : mList) {
            ordNum += ordGroupBean.getChild().size();
        }
        return ordNum;
    }

    /**
     * Returns the first order of the group that holds the given position.
     */
    private OrderInfoBean getGroupItemOrder(int position) {
        return mList.get(getGroupPosition(position)).getChild().get(0);
    }

    /**
     * Must be given an order position. A title position holds child index -1, which List.get
     * rejects.
     */
    private OrderInfoBean getItemOrder(int position) {
        return mList.get(getGroupPosition(position)).getChild().get(getItemPosition(position));
    }

    private int getItemPosition(int position) {
        return posArray.get(position)[1];
    }

    /**
     * SparseArray.get returns null for a position with no entry, and the array access then throws,
     * so positions have to stay below getItemCount.
     */
    private int getGroupPosition(int position) {
        return posArray.get(position)[0];
    }

    private boolean isGroup(int position) {
        return posArray.get(position)[1] == -1;
    }

    /**
     * Finds the first order whose id equals orderId; orderId has to be non-null because equals is
     * called on it. If nothing matches, the method returns with no change. If the match is its
     * group's only order, the whole group is removed so no title row is left without orders;
     * otherwise only that child is removed. posArray is then rebuilt before the full refresh.
     */
    public void remove(String orderId) {
        boolean isSearch = true;
        int groupIndex = 0, childIndex = 0;
        for (int i = 0; i < mList.size(); i++) {
            List<OrderInfoBean> tmpBean = mList.get(i).getChild();
            for (int j = 0; j < tmpBean.size(); j++) {
                // After a match, the outer loop still visits later groups, but this check ends
                // each inner loop at once, so the first match's indexes are kept.
                if (!isSearch) {
                    break;
                }
                OrderInfoBean ordBean = tmpBean.get(j);
                if (orderId.equals(ordBean.getOrder_id())) {
                    groupIndex = i;
                    childIndex = j;
                    isSearch = false;
                    break;
                }
            }
        }
        if (isSearch) {
            return;
        }

        if (mList.get(groupIndex).getChild().size() == 1) {
            mList.remove(groupIndex);
        } else {
            mList.get(groupIndex).getChild().remove(childIndex);
        }
        calculatePosArray();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list. Changing it directly leaves posArray out of step until
     * setData or remove runs.
     */
    public List<OrderInfoGroupBean> getList() {
        return this.mList;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.mOrderListener = orderListener;
    }

    /**
     * Has no members of its own; it exists so that onBindView can tell title rows apart with
     * instanceof.
     */
    private class TitleViewHolder extends BaseRVHolder {
        private TitleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Marks order rows for the instanceof check in onBindView.
     */
    private class OrderViewHolder extends BaseRVHolder {
        private OrderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Order actions receive the bound OrderInfoBean. Market navigation receives only a product
     * code, which can come from either a title row or an order row.
     */
    public interface OrderListener {
        void onClickSell(OrderInfoBean mOrderItem);

        void onClickGetGoods(OrderInfoBean mOrderItem);

        void onClickExplain(OrderInfoBean mOrderItem);

        void onClickChangeProfitLost(OrderInfoBean mOrderItem);

        void onClickDetail(OrderInfoBean mOrderItem);

        void onClickOrderMarket(String proCode);
    }
}
