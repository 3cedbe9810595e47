package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A follow order as the server sends it (public fields named after the JSON keys); currentPrice,
 * multiple and profitLoss are filled in on the client from the product list.
 */
public class FollowOrderBean implements Serializable, Comparable<FollowOrderBean> {
    public String id;
    public String user_id;
    public String nickname;
    public String header_img;
    public int level;
    public int is_default;
    public String pro_code;
    public String pro_name;
    public String product_name;
    public String product_img;
    public int trade_type;// 1 up, 2 down
    public double unit_price;
    public int amount;
    public double k_amount;
    public double build_price;
    public double target_profit_money;
    public double stop_loss_money;
    public long build_time;// unix seconds
    public int order_count;
    public int win_count;
    public String win_lv;
    public int follow_num;
    public int follow_me_count;
    public double week_rate;
    public boolean is_user_follow;
    public List<FollowRankTop> user_top;

    public double currentPrice;
    public double multiple;
    public double profitLoss;

    /**
     * The "trade_deposit" order: the larger deposit (unit_price x amount) comes first.
     */
    @Override
    public int compareTo(FollowOrderBean o) {
        return Double.compare(ArithUtil.mul(o.unit_price, o.amount), ArithUtil.mul(unit_price, amount));
    }
}
