/*
 * Robolectric tests that bind list, grid, recycler and pager adapters to beans parsed from JSON,
 * inside real screens opened only as hosts. Each test opens a screen into act, builds an adapter,
 * and passes it to recycler, list or pager. Those helpers add the view to the screen's content and
 * run the main looper so the rows are laid out. Listener calls go through spy or itemClicks into
 * the shared calls list, so one equality check verifies their order and arguments. The row, text,
 * texts, shown, bg and color helpers turn views into short strings or numbers, so a single
 * assertion covers several fields. The tall screen qualifier gives every row room, so rows can be
 * fetched by position from the top.
 */
package com.jalravio.sc.adapter;

import static com.jalravio.sc.R.color.*;
import static com.jalravio.sc.R.drawable.*;
import static com.jalravio.sc.R.id.*;
import static com.jalravio.sc.R.mipmap.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.imageselector.entry.Image;
import com.fenvolin.model.*;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.activity.*;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.module.home.adapter.*;
import com.jalravio.sc.module.my.ui.activity.MessageActivity;
import com.jalravio.sc.module.order.activity.*;
import com.jalravio.sc.module.order.adapter.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;

/** The adapters no first-commit screen hosts, bound to beans inside plain route-target screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AdaptersTest {
    /**
     * Gson reads these test strings leniently, so keys without quotes and single-quoted values
     * parse.
     */
    private static final Gson GSON = new Gson();
    /**
     * Filled by spy and itemClicks, one entry per listener call; tests clear it between sections.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The current host screen; show, color(int) and the adapters all use it, so open must run
     * before them.
     */
    private Activity act;

    @BeforeClass
    public static void server() {
        // Started once for the class; the image tests call start again only to get the host
        // address.
        TestServer.start();
    }

    @Test
    public void openAndClosedOrders() {
        act = open(OrderDetailActivity.class);
        // Two product groups: gold holds orders o1 and o2, silver holds o3.
        List<OrderInfoGroupBean> groups = beans(OrderInfoGroupBean[].class, "[{proName:'黄金',proCode:'ZJXAU',latestPrice:105.5,rise:1.2,risePercent:'1.15%',child:["
                + "{order_id:'o1',product_name:'金条',product_img:'a.png',trade_type:1,build_price:100,new_price:105.5,multiple:10,amount:3,unit_price:25.5,stop_loss:20,build_time:'" + sec("2024-05-20 10:30") + "',is_first:'0',profitAndLoss:55},"
                + "{order_id:'o2',pro_code:'ZJXAU',product_img:'a.png',trade_type:2,use_ticket:1,build_time:'1700000000',is_first:'1',profitAndLoss:-3.5}]},"
                + "{proName:'白银',proCode:'ZJXAG',latestPrice:5.2,rise:-0.3,risePercent:'-0.5%',child:[{order_id:'o3',product_img:'a.png',build_time:'1700000000',is_first:'0'}]}]");
        OrderRVAdapter orders = new OrderRVAdapter(act, new ArrayList<>());
        orders.setOrderListener(spy(OrderRVAdapter.OrderListener.class));
        orders.setData(groups);
        RecyclerView rv = recycler(orders);
        // 5 rows = 2 group headers + 3 orders, laid out as gold header, o1, o2, silver header, o3.
        assertEquals("5 rows, 3 orders", orders.getItemCount() + " rows, " + orders.getOrderNumber() + " orders");
        View rise = row(rv, 0), fall = row(rv, 3), o1 = row(rv, 1), o2 = row(rv, 2);
        assertEquals("+1.20   +1.15% -0.30   -0.5%", text(rise, tv_group_rise_fall) + " " + text(fall, tv_group_rise_fall));
        int red = color(buy_red), green = color(buy_green);
        // A rising group price is red and a falling one green; the float profit below follows the
        // same rule.
        assertEquals(red + " " + green, color(rise, tv_group_price) + " " + color(fall, tv_group_price));
        // The expected figures are consistent with the bean: (105.5 - 100) x 10 = 55.00 float
        // points, and 3 x 25.5 = 76.50 deposit.
        assertEquals("金条  x 3件 不限/20 100.00 76.50 55.00 55.00 修改", texts(o1, tv_pro_name, tv_pro_number, tv_target_value,
                tv_create_price, tv_order_money, tv_float_dot, tv_float_profit_loss, tv_update));
        // sec converts local time to epoch seconds, so the formatted time matches in any time
        // zone.
        assertEquals("订购时间：05-20 10:30:00", text(o1, tv_create_time));
        assertEquals(red + " " + green, color(o1, tv_float_profit_loss) + " " + color(o2, tv_float_profit_loss));
        assertEquals("GVG", shown(o1, iv_money_type, tv_pick_goods, iv_tips));
        // a novice-ticket order: paid by ticket, quote button, explain icon
        assertEquals("新手券实时增益 0 -3.50 看报价", texts(o2, tv_pro_name, tv_order_money, tv_float_profit_loss, tv_update));
        assertEquals("VGV", shown(o2, iv_money_type, tv_pick_goods, iv_tips));
        OrderInfoBean b1 = groups.get(0).getChild().get(0), b2 = groups.get(0).getChild().get(1);
        // Taps run in this order, so calls must list the sell, pick-goods, change and detail
        // callbacks for b1, then the explain callback for b2.
        tap(o1, bt_sell, tv_pick_goods, tv_update, tv_detail);
        tap(o2, tv_update, iv_tips);
        // Tapping a group header reports its product code instead of a bean.
        tap(fall, rl_group);
        assertEquals(Arrays.asList("onClickSell " + b1, "onClickGetGoods " + b1, "onClickChangeProfitLost " + b1, "onClickDetail " + b1,
                "onClickOrderMarket ZJXAU", "onClickExplain " + b2, "onClickOrderMarket ZJXAG"), calls);
        // Removing the group's only order drops its header too, leaving 3 rows.
        orders.remove("o3"); // sold: its group goes
        assertEquals(3, orders.getItemCount());

        calls.clear();
        // r0 and r1 fall in the same month and r2 in an earlier one, so only r0 and r2 carry a
        // month header.
        List<SellOrderInfoBean> sold = beans(SellOrderInfoBean[].class, "[{product_name:'金条',product_img:'a.png',build_time_unix:'" + sec("2024-05-20 10:00")
                + "',pro_loss:'12.5',amount:2,liqui_type:3,build_price:100,liqui_price:102.3,multiple:5,unit_price:20,trade_fee:1.5,target_profit:30},"
                + "{product_img:'a.png',build_time_unix:'" + sec("2024-05-02 10:00") + "',pro_loss:'-1234.5'},"
                + "{product_img:'a.png',build_time_unix:'" + sec("2024-04-30 10:00") + "',pro_loss:'0',expand:true}]");
        OrderRecordRVAdapter records = new OrderRecordRVAdapter(act, sold);
        records.setRecordListener(spy(OrderRecordRVAdapter.RecordListener.class));
        rv = recycler(records);
        View r0 = row(rv, 0), r1 = row(rv, 1), r2 = row(rv, 2);
        assertEquals("2024年05月 +12.50元  x 2件", texts(r0, tv_month, tv_profit_loss_text, tv_pro_number));
        assertEquals(red + " " + green, color(r0, tv_profit_loss_text) + " " + color(r1, tv_profit_loss_text));
        // Consistent with the bean: (102.30 - 100) x 5 = 11.50 points, and a deposit of 2 x 20 =
        // 40.00.
        assertEquals("订购价：100.00 退订价：102.30 浮动点：上升11.50点 止盈/止损：30/不限 订金：40.00元 服务费：1.5元 退订类型：止盈退订",
                texts(r0, tv_describe_01, tv_describe_03, tv_describe_05, tv_describe_06, tv_describe_07, tv_describe_08, tv_describe_12));
        // Large amounts get a thousands separator and a sign.
        assertEquals("-1,234.50元 2024年04月", text(r1, tv_profit_loss_text) + " " + text(r2, tv_month));
        // Only r2 has expand set, so only its details section is visible.
        assertEquals("VG GG VV", shown(r0, tv_month, ll_record_info) + " " + shown(r1, tv_month, ll_record_info)
                + " " + shown(r2, tv_month, ll_record_info));
        tap(r0, rl_title);
        tap(r2, ll_record_info, tv_describe_12);
        // The title tap reports a position, the details tap reports the bean, and the fee tap
        // reports a position again.
        assertEquals(Arrays.asList("onClickExpand 0", "onClickDetail " + sold.get(2), "onClickFee 2"), calls);
    }

    @Test
    public void goodsRankSpecsAndTickets() {
        act = open(GetGoodsActivity.class);
        GoodsRVAdapter goods = new GoodsRVAdapter(act, beans(GoodsListBean[].class, "[{product_order_no:'N1',product_num:2,product_name:'金条',product_price:'59.9',price:'119.8',status:1},"
                + "{status:2},{status:9}]"));
        goods.setListener(spy(GoodsRVAdapter.GoodsConfirmListener.class));
        RecyclerView rv = recycler(goods);
        View g0 = row(rv, 0), g1 = row(rv, 1), g2 = row(rv, 2);
        // Row 0 carries every field; rows 1 and 2 hold only a status.
        assertEquals("订单编号：N1 金条 x2 ￥59.9 共2件 实付￥119.8 待发货", texts(g0, tv_order_no, tv_goods_name, tv_goods_number,
                mtv_goods_money, tv_describe, tv_order_status));
        assertEquals(color(color_orange_01) + " " + color(color_gray_02), color(g0, tv_order_status) + " " + color(g2, tv_order_status));
        assertEquals("待收货 已失败", text(g1, tv_order_status) + " " + text(g2, tv_order_status));
        // The confirm button shows only for status 2, which is why tap(g1) yields onConfirm 1.
        assertEquals("GVG", shown(g0, bt_submit) + shown(g1, bt_submit) + shown(g2, bt_submit));
        tap(g1, bt_submit);

        // Four entries: row 0 gets the top-rank background and row 3 the plain tab background.
        FollowOrderRankRvAdapter rank = new FollowOrderRankRvAdapter(act, beans(FollowGreatPeople[].class, "[{nickname:'达人',win_lv:'60.5'},{},{},{}]"));
        rank.setOnItemClickListener(itemClicks());
        rv = recycler(rank);
        assertEquals("1 达人 60.5%", texts(row(rv, 0), tv_rank_number, tv_user_name, tv_win_rate));
        assertEquals(img_rankbg + " " + img_follow_rank_tab_bg, bg(row(rv, 0), tv_rank_number) + " " + bg(row(rv, 3), tv_rank_number));
        row(rv, 3).performClick();

        GoodsGridRVAdapter specs = new GoodsGridRVAdapter(act, beans(ProInfoItemBean[].class, "[{pro_name:'10克'},{pro_name:'20克'}]"));
        specs.setOnItemClickListener(itemClicks());
        rv = recycler(specs);
        assertEquals("20克", text(row(rv, 1), tv_pro_name));
        row(rv, 1).performClick();
        // Recorded in tap order across the three adapters, since calls was not cleared between
        // them.
        assertEquals(Arrays.asList("onConfirm 1", "item 3", "item 1"), calls);

        act = open(GoodsTicketListActivity.class);
        GoodsTicketListAdapter tickets = new GoodsTicketListAdapter(act);
        tickets.setDataSource(beans(TicketInfoBean[].class, "[{sum:100,type:1,add_date:'2024-05-01',end_date:'2024-06-01'},{type:2},{type:3}]"));
        ListView lv = list(new ListView(act), tickets);
        View t0 = row(lv, 0), t1 = row(lv, 1);
        assertEquals("提货券100.00元 发放时间：2024-05-01 到期时间：2024-06-01", texts(t0, tv_ticket_text, tv_build_time, tv_expiration_time));
        // The usable ticket shows its button; the used one hides it and shows the status icon
        // instead.
        assertEquals("VG GV", shown(t0, bt_to_use, iv_status) + " " + shown(t1, bt_to_use, iv_status));
        assertEquals(rect_blue_solid_radius_dp4, bg(t0, rl_left));
        // getCreatedFromResId tells which resource the image drawable was loaded from.
        assertEquals(ic_ticket_used, shadowOf(((ImageView) t1.findViewById(iv_status)).getDrawable()).getCreatedFromResId());
        // the list recycles the used ticket's row for the usable one: its button comes back
        assertEquals("VG", shown(tickets.getView(0, t1, lv), bt_to_use, iv_status));
    }

    @Test
    public void moneyRecordsQuotasAndPrepayOrders() {
        act = open(MoneyRecordActivity.class);
        RechargeRecordAdapter recharges = new RechargeRecordAdapter(act);
        // Two records in one month, then one in an earlier month; status 0 is a failure with its
        // reason.
        recharges.setDataSource(beans(MoneyLogBean[].class, "[{add_time:'" + sec("2024-05-20 10:30") + "',status:1,income:'100'},"
                + "{add_time:'" + sec("2024-05-03 08:00") + "',status:0,msg:'余额不足',income:'50'},{add_time:'" + sec("2024-04-28 09:00") + "',status:1,income:'20'}]"));
        ListView lv = list(new ListView(act), recharges);
        View m0 = row(lv, 0), m1 = row(lv, 1), m2 = row(lv, 2);
        assertEquals("2024年05月 05-20 10:30 充值成功 +100元", texts(m0, tv_time, tv_date, tv_describe, tv_amount));
        assertEquals("充值失败 失败原因：余额不足 2024年04月", texts(m1, tv_describe, tv_reason) + " " + text(m2, tv_time));
        assertEquals(color(color_orange_01), color(m1, tv_reason));
        // The month header shows on rows 0 and 2; the reason line shows only on the failed row.
        assertEquals("VG GV VG", shown(m0, tv_time, tv_reason) + " " + shown(m1, tv_time, tv_reason) + " " + shown(m2, tv_time, tv_reason));

        WithdrawRecordAdapter withdraws = new WithdrawRecordAdapter(act);
        withdraws.setDataSource(beans(WithdrawLogBean[].class, "[{add_time:'" + sec("2024-05-20 10:30") + "',status:0,amount:'200',msg:'审核中'},"
                + "{add_time:'" + sec("2024-05-10 10:30") + "',status:2,amount:'80',msg:'卡号有误'}]"));
        lv = list(new ListView(act), withdraws);
        View w0 = row(lv, 0), w1 = row(lv, 1);
        assertEquals("提现申请中 -200元 审核中", texts(w0, tv_describe, tv_amount, tv_reason));
        assertEquals("提现失败 -80元 失败原因：卡号有误", texts(w1, tv_describe, tv_amount, tv_reason));
        assertEquals(color(color_orange_01), color(w1, tv_reason));
        // Row 0 opens a month, so it shows the month line and hides the divider; row 1 in the same
        // month does the reverse.
        assertEquals("VG GV", shown(w0, tv_time, v_line) + " " + shown(w1, tv_time, v_line));

        act = open(BeforeRechargeActivity.class);
        // The callback records the position of each quota the user checks.
        RechargeQuotaGridAdapter quotas = new RechargeQuotaGridAdapter(act, position -> calls.add("checked " + position));
        // The default "500" is set before the data, and row 1 starts checked, giving FTF.
        quotas.setDefaultQuota("500");
        quotas.setDataSource(Arrays.asList("100", "500", "1000"));
        quotas.setTipsListBean(beans(RechargeTipsBean[].class, "[{money:'500',title:'送10元'}]"));
        GridView grid = list(new GridView(act), quotas);
        // Three columns keep all quotas on one grid row, so getChildAt reaches each by position.
        grid.setNumColumns(3);
        assertEquals("500元 送10元", texts(row(grid, 1), bt_recharge_quota, tv_remark));
        assertEquals("GV", shown(row(grid, 0), tv_remark) + shown(row(grid, 1), tv_remark));
        assertEquals("FTF", checked(grid));
        tap(row(grid, 2), bt_recharge_quota);
        assertEquals(Arrays.asList("checked 2"), calls);
        // After the tap the checked quota is "1000", and the grid shows only row 2 checked.
        assertEquals("1000 FFT", quotas.getCheckedQuota() + " " + checked(grid));

        act = open(PrepayOrderRecordActivity.class);
        // One JSON string shared by the detail and summary adapters, so both read the same three
        // records.
        String items = "[{trade_type:1,pro_name:'黄金',pro_name_remark:'黄金 现价预约',amount:2,unit_price:25.50,liqui_price:'105.5',buy_data:'106',correct:'3',"
                + "start_time:'05-20 10:30',status:2},{pro_name:'白银',use_ticket:1,status:4},{status:3,remark:'余额不足'}]";
        PrepayOrderRecordsAdapter details = new PrepayOrderRecordsAdapter(act);
        details.setDataSource(beans(PrepayOrderItemBean[].class, items));
        lv = list(new ListView(act), details);
        View p0 = row(lv, 0), p1 = row(lv, 1);
        assertEquals("现价 黄金  2  25.5元 105.5 106 现金 允许3点误差 预约下单成功", texts(p0, tv_buy_type, tv_pro_name,
                tv_create_price, tv_prepay_price, tv_money_type, tv_prepay_diff, tv_prepay_result));
        // use_ticket gives a voucher payment type; status 4 fails with the expected reason text.
        assertEquals("结算价 代金券 预约下单失败 预约下单失败原因：预约下单失效", texts(p1, tv_buy_type, tv_money_type, tv_prepay_result, tv_reason));
        assertEquals("预约下单失败原因：余额不足", text(row(lv, 2), tv_reason));
        assertEquals(border_red_solid + " " + border_green_solid, bg(p0, tv_buy_type) + " " + bg(p1, tv_buy_type));
        assertEquals(color(lt_blue) + " " + color(color_gray_03), color(p0, tv_prepay_result) + " " + color(p1, tv_prepay_result));
        // Creation info shows only for the successful record, and the reason line only for the
        // failed one.
        assertEquals("VG GV", shown(p0, rl_create_info, tv_reason) + " " + shown(p1, rl_create_info, tv_reason));

        PrepayOrderRecordAdapter records = new PrepayOrderRecordAdapter(act);
        records.setDataSource(beans(PrepayOrderItemBean[].class, items));
        lv = list(new ListView(act), records);
        assertEquals("黄金 现价预约 05-20 10:30 预约下单成功 预约下单失败", texts(row(lv, 0), tv_pro_name, tv_apply_time, tv_status)
                + " " + text(row(lv, 1), tv_status));
        assertEquals(color(lt_blue) + " " + color(text_gray), color(row(lv, 0), tv_status) + " " + color(row(lv, 1), tv_status));
    }

    @Test
    public void messagesChatRedPacketsAndGifts() {
        // start returns the server's base address, which is used to build the image URLs the
        // adapters load.
        String host = TestServer.start();
        act = open(MessageActivity.class);
        long t = sec("2024-05-20 10:30");
        MessageAdapter news = new MessageAdapter(act);
        // Four items: a notice with a valid colour, a strategy item, a news item, and a notice
        // whose colour string does not parse.
        news.setDataSource(beans(NewsItemBean[].class, "[{type:1,title:'休市通知',description:'节日休市',font_color:'#FF0000',add_time_unix:" + t + "},"
                + "{type:3,title:'T',description:'D',goods_status:1,goods_name:'黄金',goods_status_text:'看涨',price:'500',add_time_unix:" + t + "},{type:2,title:'新闻'},{type:1,font_color:'red1'}]"));
        ListView lv = list(new ListView(act), news);
        View n0 = row(lv, 0), n1 = row(lv, 1);
        assertEquals("公告 休市通知 节日休市 05-20 10:30", texts(n0, tv_tag, tv_title, tv_content, tv_header_date));
        // "#FF0000" parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, color(n0, tv_title));
        assertEquals("策略 黄金· 看涨 【T】D 原料价格分析：500 05-20 10:30", texts(n1, tv_tag, tv_title, tv_content, tv_description, tv_header_date));
        assertEquals(color(color_red_06), color(n1, tv_title));
        assertEquals("VGGG GVVV", shown(n0, tv_top, iv_trade_type, tv_warning, tv_description)
                + " " + shown(n1, tv_top, iv_trade_type, tv_warning, tv_description));
        assertEquals("咨询", text(row(lv, 2), tv_tag));
        assertEquals(color(color_black_01), color(row(lv, 3), tv_title)); // not a colour: the default stays

        // Sets the current user to 7, so the uid-7 message counts as the user's own.
        DataUtils.setUserId(act, "7");
        lv = list(new ListView(act), new MessageListAdapter(act, beans(MessageBean[].class, "[{uid:'8',name:'客服',content:'您好'},{uid:'7',name:'我',content:'在吗'}]")));
        assertEquals("客服 您好 我 在吗", texts(row(lv, 0), tv_name, tv_content) + " " + texts(row(lv, 1), tv_name, tv_content));
        int h = Gravity.HORIZONTAL_GRAVITY_MASK; // theirs on the left, mine on the right
        // Masking keeps only the horizontal gravity bits, so the vertical part of the row's
        // gravity does not affect the comparison.
        assertEquals(Gravity.LEFT + " " + Gravity.RIGHT, (((LinearLayout) row(lv, 0)).getGravity() & h) + " " + (((LinearLayout) row(lv, 1)).getGravity() & h));

        // The second bean is empty, to show what a missing best-pick flag looks like.
        lv = list(new ListView(act), new RedPacketRecordAdapter(act, beans(RedBoxDetailBean[].class, "[{headerImg:'" + host + "img/u1.png',userName:'小明',redBoxNum:30,addTime:"
                + t + ",isFirst:true},{}]")));
        View p0 = row(lv, 0);
        assertEquals("30积分 小明 2024-05-20 10:30", texts(p0, tv_integral, tv_user_name, tv_time));
        // The best-pick mark is visible on the first row and invisible on the empty one.
        assertEquals("VI", shown(p0, tv_best) + shown(row(lv, 1), tv_best));
        ImageView avatar = p0.findViewById(iv_header);
        // The avatar loads over the network; the wait ends once a bitmap has replaced any
        // placeholder.
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);

        ReceiveGiftAdapter gifts = new ReceiveGiftAdapter(act);
        gifts.setDataSource(beans(ReceiveGiftBean[].class, "[{headerUrl:'" + host + "img/g.png',nickName:'老王',giftName:'玫瑰',giftIntegral:10,addTimeStr:'刚刚'}]"));
        lv = list(new ListView(act), gifts);
        assertEquals("老王 赠送了玫瑰(10积分) 刚刚", texts(row(lv, 0), tv_user_name, tv_content, tv_time));
    }

    @Test
    public void welfarePointsAndTickets() {
        act = open(WelfareActivity.class);
        // Row 0 is the account card; each exchange ticket follows it.
        WelfareActivityAdapter welfare = new WelfareActivityAdapter(act, spy(WelfareActivityAdapter.WelfareListener.class));
        welfare.setDataSource(beans(IntegralTicketBean[].class, "[{need_integral:200,money:'5'},{need_integral:800,money:'20.5'}]"));
        welfare.setAccountInfo(GSON.fromJson("{level:1,integral:1234}", AccountBean.class));
        RecyclerView rv = recycler(welfare);
        View card = row(rv, 0), t0 = row(rv, 1), t1 = row(rv, 2);
        assertEquals("1234 200 ￥5 800 ￥20.5", text(card, tv_integral) + " " + texts(t0, tv_need_integral, mtv_ticket_money)
                + " " + texts(t1, tv_need_integral, mtv_ticket_money));
        // Only the first ticket shows the section title.
        assertEquals("VG", shown(t0, rl_title) + shown(t1, rl_title));
        // The integral and the two user-centre taps produce one call each, which is why
        // onClickUserCenter appears twice.
        tap(card, tv_go_trade, tv_right, tv_integral, iv_medal, iv_level);
        tap(t0, rl_title, bt_exchange);
        tap(t1, bt_exchange);
        assertEquals(Arrays.asList("onClickGoTrade", "onClickIntegralRules", "onClickIntegralLog", "onClickUserCenter", "onClickUserCenter",
                "onClickExpRules", "onClickExchangeTicket 0", "onClickExchangeTicket 1"), calls);

        // the nickname task waits for the third day, then shows its own status
        NewTaskListAdapter tasks = new NewTaskListAdapter(act, beans(NewTaskListBean[].class, "[{name:'修改昵称',icon:'a.png',status:0,target:'1'}]"));
        // Until the third registration day the task shows the disenter background; once
        // setRegThreeDay(true) is set, its status decides the background.
        ListView lv = list(new ListView(act), tasks);
        assertEquals(img_welfare_btn_disenter, bg(row(lv, 0), tv_is_done));
        tasks.setRegThreeDay(true);
        assertEquals(img_welfare_btn_able, bg(row(lv, 0), tv_is_done));
    }

    @Test
    public void calendarAndPagersOfGoodsAndPhotos() {
        String host = TestServer.start();
        act = open(InvestSchoolActivity.class);
        // Day strings are shown as month/day; the is_today item starts highlighted.
        HomeDayAdapter days = new HomeDayAdapter(act, beans(DayBean[].class, "[{day:'20240520',day_desc:'周一'},{day:'20240521',day_desc:'今天',is_today:true}]"));
        GridView grid = list(new GridView(act), days);
        grid.setNumColumns(2);
        assertEquals("05/20 周一", texts(row(grid, 0), day_time, day_desc));
        assertEquals(screen_bg + " " + color_blue_07, bg(row(grid, 0), day_time) + " " + bg(row(grid, 1), day_time));
        // Moving the position swaps the highlight to row 0 once the rows rebind.
        days.setPosition(0);
        assertEquals(color_blue_07 + " " + screen_bg, bg(row(grid, 0), day_time) + " " + bg(row(grid, 1), day_time));

        // tag_type 1, 2 and 0 each get their own tag colour.
        EconomicsAdapter economics = new EconomicsAdapter(act, beans(HomeNewsBean[].class, "[{add_time:'20:30',title:'非农就业',tag:'高',tag_type:1,description:'美国5月'},{tag_type:2},{tag_type:0}]"));
        economics.setOnItemClickListener(itemClicks());
        RecyclerView rv = recycler(economics);
        assertEquals("20:30 非农就业 高 美国5月", texts(row(rv, 0), tv_time, tv_title, tv_tag, tv_describe));
        assertEquals(color(color_blue_21) + " " + color(color_yellow_30) + " " + color(color_red_35),
                color(row(rv, 0), tv_tag) + " " + color(row(rv, 1), tv_tag) + " " + color(row(rv, 2), tv_tag));
        row(rv, 2).performClick();
        assertEquals(Arrays.asList("item 2"), calls);

        // With price 3.5, the pages show 3.5 x 10 = 35.00 and 3.5 x 20 = 70.00.
        MyGoodsInfoPager specs = new MyGoodsInfoPager(act, beans(ProInfoItemBean[].class, "[{pro_name:'金条',k_amount:10,unit:'克'},{pro_name:'金豆',k_amount:20,unit:'克'}]"));
        specs.setPrice(3.5);
        specs.setUpDown(true);
        // setPosition(1) marks page 1 with the orange text and border.
        specs.setPosition(1);
        ViewPager pager = pager(specs);
        // Pages are found by their position tags.
        View page0 = pager.findViewWithTag(0), page1 = pager.findViewWithTag(1);
        assertEquals("金条 10克 35.00元 金豆 20克 70.00元", texts(page0, tv_goods_name, tv_weight, tv_money)
                + " " + texts(page1, tv_goods_name, tv_weight, tv_money));
        assertEquals(color(color_black_01) + " " + color(color_orange_01), color(page0, tv_money) + " " + color(page1, tv_money));
        assertEquals(border_orange_01_empty_dp8, bg(page1, rl_bg));
        specs.setUpDown(false);
        // Idling lets the pager rebuild its pages, so the selected border follows the new
        // direction.
        idle();
        assertEquals(border_green_buy_empty_dp8, bg(pager.findViewWithTag(1), rl_bg));

        calls.clear();
        List<Image> photos = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Four PNG photos and a GIF at position 4.
            photos.add(i < 4 ? new Image(host + "img/p" + i + ".png", "image/png") : new Image(host + "img/p4.gif", "image/gif"));
        }
        // The listener records the position and the path relative to the host, so the host address
        // does not affect the expected strings.
        pager = pager(new MyImagePageAdapter(act, photos, (position, image) -> calls.add(position + " " + image.getPath().substring(host.length()))));
        // ViewPager keeps one page on each side by default, so at item 3 it holds pages 2, 3 and
        // 4.
        for (int i = 1; i <= 3; i++) { // swiped page by page: the pool of four PhotoViews is reused
            pager.setCurrentItem(i, false);
            idle();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pager.getChildAt(i) instanceof PhotoView);
            pager.getChildAt(i).performClick();
            // The GIF page is expected to use FIT_CENTER scaling.
            if (calls.get(i).startsWith("4 ")) {
                assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) pager.getChildAt(i)).getScaleType());
            }
        }
        // Children are not ordered by position, so calls is sorted before comparing.
        Collections.sort(calls);
        assertEquals(Arrays.asList("2 img/p2.png", "3 img/p3.png", "4 img/p4.gif"), calls);
    }

    // ------------------------------------------------------------------ helpers

    private static Activity open(Class<? extends Activity> screen) {
        // setup runs the screen through create, start and resume.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static <T> List<T> beans(Class<T[]> type, String json) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and orders.remove needs a
        // list it can shrink.
        return new ArrayList<>(Arrays.asList(GSON.fromJson(json, type)));
    }

    private static long sec(String time) {
        // Reads the time in the system zone, matching how the adapters format epoch seconds on the
        // same machine.
        return LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A listener writing each call as "method firstArgument" into calls. */
    @SuppressWarnings("unchecked")
    private <T> T spy(Class<T> type) {
        // Returns null from every method, which suits only void listener methods; calls records
        // the method name and the first argument only.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        });
    }

    private BaseRVAdapter.OnItemClickListener itemClicks() {
        // Each item click records its position.
        return (data, view, position, id) -> calls.add("item " + position);
    }

    /** Puts the list into the screen's content and lets it lay out its rows. */
    private <V extends ViewGroup> V show(V view) {
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(-1, -1));
        // Running the main looper lets the newly added view measure and lay out its rows.
        idle();
        return view;
    }

    private RecyclerView recycler(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(act);
        // A vertical LinearLayoutManager puts rows top to bottom, so adapter position 0 is the
        // first row laid out.
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        return show(rv);
    }

    private <V extends AbsListView> V list(V view, ListAdapter adapter) {
        view.setAdapter(adapter);
        return show(view);
    }

    private ViewPager pager(PagerAdapter adapter) {
        ViewPager pager = new ViewPager(act);
        pager.setAdapter(adapter);
        return show(pager);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ViewGroup list, int position) {
        idle();
        // For a RecyclerView the holder is looked up by adapter position; other lists use the
        // child index, which matches the position only while the list starts at row 0.
        return list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView : list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String texts(View row, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces and adds no leading space.
            sb.append(sb.length() == 0 ? "" : " ").append(text(row, id));
        }
        return sb.toString();
    }

    /** V visible, I invisible, G gone, one letter per view. */
    private static String shown(View row, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // VISIBLE 0, INVISIBLE 4 and GONE 8 divide by 4 into indexes 0, 1 and 2 of "VIG".
            sb.append("VIG".charAt(row.findViewById(id).getVisibility() / 4));
        }
        return sb.toString();
    }

    private static int bg(View row, int id) {
        // Returns the resource id the background was created from, so it can be compared with
        // R.drawable, R.mipmap or R.color ids.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int color(View row, int id) {
        // The colour currently applied, which reflects any colour the adapter set during binding.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private int color(int res) {
        // Resolves a colour resource through the current screen, for comparison with color(View,
        // int).
        return ContextCompat.getColor(act, res);
    }

    /** T/F: whether each quota button is checked. */
    private static String checked(AbsListView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads each row's quota button in turn; the row lookup idles first, so any pending
            // rebind has run.
            sb.append(((CompoundButton) row(grid, i).findViewById(bt_recharge_quota)).isChecked() ? "T" : "F");
        }
        return sb.toString();
    }

    private static void tap(View row, int... ids) {
        for (int id : ids) {
            // Clicks the views in the order given, which fixes the order of the calls that get
            // recorded.
            row.findViewById(id).performClick();
        }
    }
}
