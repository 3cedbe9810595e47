/*
 * Robolectric tests drive the market detail screen against a test server that starts once per
 * class and is reset before each test. Each test opens the activity with a product group taken
 * from the application's loaded group list. Helpers build the activity from an intent carrying
 * that group and wait with TestServer.await for server answers. They read the chart's and
 * activity's private fields by reflection and force a layout pass so RecyclerView rows exist. The
 * tests then tap views or push prices, and check texts, visibility, dialogs, toasts and started
 * intents.
 */
package com.jalravio.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.UserInfoBean;
import com.github.mikephil.charting.data.CandleEntry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.order.view.CreateOrderModule;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.TimeCount;
import com.jalravio.sc.view.GuideView;
import com.zc.mychart.chart.MyKView;
import com.zc.mychart.model.EntryData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MarketNewActivityTest {
    /**
     * Set in setUp before every test and shared by all helpers; group lookups, login and
     * preference calls all go through it.
     */
    private MyApplication app;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; per-test state is cleared by TestServer.reset in setUp
        // instead.
        TestServer.start();
    }

    @Before
    public void setUp() {
        // The reset, the cleared user and the wait keep the order each test depends on: server
        // answers start fresh, the test starts logged out unless it calls login(), and group() can
        // only find a product once the group list has loaded.
        TestServer.reset();
        app = MyApplication.getApplication();
        DataUtils.clearUser(app);
        TestServer.await(() -> !app.isGroupEmpty());
    }

    /**
     * Searches the list that formatGroupList("0") returns for an exact pro_code match. A code that
     * is absent fails the test here with the code as its message, rather than later with a null
     * bean.
     */
    private ProGroupBean group(String code) {
        for (ProGroupBean g : app.formatGroupList("0")) {
            if (g.getPro_code().equals(code)) return g;
        }
        throw new AssertionError(code);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible. The controller is returned so a
     * test can pause or resume the same activity later.
     */
    private ActivityController<MarketNewActivity> start(ProGroupBean bean) {
        Intent intent = new Intent(app, MarketNewActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(MarketNewActivity.class, intent).setup();
    }

    /** Opens the screen and waits for the time-share line it asks for first. */
    private MarketNewActivity open(ProGroupBean bean) {
        MarketNewActivity a = start(bean).get();
        TestServer.await(() -> line(a).size() > 0);
        return a;
    }

    /**
     * mLineEntries is a private field of the chart view, read through ReflectionHelpers; the list
     * is returned unchecked, so only its size is relied on.
     */
    private static List<?> line(MarketNewActivity a) {
        return ReflectionHelpers.getField(a.findViewById(R.id.mKView), "mLineEntries");
    }

    private static List<CandleEntry> candles(MarketNewActivity a) {
        return ((MyKView) a.findViewById(R.id.mKView)).getCandleEntries();
    }

    /**
     * Collects every view under the chart whose text matches the label and clicks the first one.
     * An unknown label throws IndexOutOfBoundsException instead of silently doing nothing.
     */
    private static void tapPeriod(MarketNewActivity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.mKView).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MarketNewActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Robolectric never lays views out by itself, so the list is measured and laid out at least
     * 1000 by 1000. Without this, findViewHolderForAdapterPosition returns null and itemView
     * throws; only positions that fit in that area get a holder.
     */
    private static View row(MarketNewActivity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, Math.max(1000, rv.getMeasuredWidth()), Math.max(1000, rv.getMeasuredHeight()));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the drawable resource id that the background of the i-th indicator dot was inflated
     * from, so tests can compare it with R.drawable ids.
     */
    private static int dot(MarketNewActivity a, int i) {
        return shadowOf(((ViewGroup) a.findViewById(R.id.ll_dot)).getChildAt(i).getBackground()).getCreatedFromResId();
    }

    private void login() {
        // A one-element array serves as a flag the anonymous listener can set. onFailure throws,
        // so a refused login fails the test with the server's message.
        boolean[] done = new boolean[1];
        app.getAppAction().login("13800000001", "123456", new ActionCallbackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                done[0] = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestServer.await(() -> done[0]);
    }

    /** Job 1: header from the group; a closed market shows 闭市中, no order bar, and a buy tap the prompt. */
    @Test
    public void opensWithTheGroupAndAClosedMarketHidesTheOrderBar() throws Exception {
        // The header values are the ones the test server returns for this group; the change text
        // separates amount and percent with four spaces.
        MarketNewActivity a = open(group("ZJXAU"));
        assertEquals("黄金商品", text(a, R.id.tv_title));
        assertEquals("452.48", text(a, R.id.tv_new_price));
        assertEquals("+2.58    +0.57%", text(a, R.id.tv_change_range));
        assertEquals("今日起售 450.3", text(a, R.id.tv_open));
        assertEquals("昨日结算 449.9", text(a, R.id.tv_close));
        assertEquals("最高 453.5", text(a, R.id.tv_high));
        assertEquals("最低 449.1", text(a, R.id.tv_low));
        // the time of the group list's answer
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text(a, R.id.tv_update_time)).getTime();
        // The update time is parsed in the screen's own format and only has to fall within 60
        // seconds of now, because it is stamped when the group list answer arrives.
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60_000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_create_order).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_close_market).getVisibility());

        // The group with code ATXAG only exists in the list the server returns for group type "5",
        // so that list is requested and awaited before group("ATXAG") can find it.
        app.getProGroupList("5", true, null); // the closed group is the other app's
        TestServer.await(() -> app.getProGroupBeanByCode("ATXAG") != null);
        a = open(group("ATXAG"));
        assertEquals("闭市中", text(a, R.id.tv_update_time));
        assertEquals(View.GONE, a.findViewById(R.id.ll_create_order).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_close_market).getVisibility());
        a.findViewById(R.id.bt_buy_up).performClick();
        assertEquals("已闭市", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_prompt_title));
        // On a closed market the buy tap only shows the prompt dialog and starts no other screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** RouteUtil's guide flag starts the novice guide and keeps the buy bar. */
    @Test
    public void routeGuideFlagShowsTheGuideAndTheBuyBar() {
        MarketNewActivity home = open(group("ZJXAU"));
        // The route helper starts a new screen from the first one. The captured intent is used to
        // build a second activity, so the test checks what the route puts in the intent, not the
        // first screen.
        RouteUtil.toMarketActivity(home, group("ZJXAU"), true);
        Intent sent = shadowOf(home).getNextStartedActivity();
        MarketNewActivity a = Robolectric.buildActivity(MarketNewActivity.class, sent).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_buy).getVisibility());
        ViewGroup content = a.findViewById(android.R.id.content);
        // The guide view is checked as the last child of the content frame, which is where it sits
        // on top of the screen.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof GuideView);
    }

    /** Job 2: time-share first; another period loads 3 pages of candles; a stale period's answer is dropped. */
    @Test
    public void kLineLoadsTimeShareThenCandlesPageByPage() {
        Intent intent = new Intent(app, MarketNewActivity.class).putExtra("bean", group("ZJXAU"));
        // The activity is not made visible yet, so the chart has not asked for data when the tab
        // click is posted.
        ActivityController<MarketNewActivity> c = Robolectric.buildActivity(MarketNewActivity.class, intent).create().start().postCreate(null).resume();
        MarketNewActivity a = c.get();
        // the chart asks for its first data once on screen; the goods tab is tapped before the answer
        a.findViewById(R.id.mKView).post(() -> a.findViewById(R.id.ll_tab_goods).performClick());
        // visible() attaches the chart, which runs the posted tab click and the chart's first
        // request; the click therefore lands before the time-share answer.
        c.visible();
        TestServer.await(() -> line(a).size() > 0);
        // The time-share line has 60 points, and no candles exist until a period is chosen.
        assertEquals(60, line(a).size());
        assertTrue(candles(a).isEmpty());

        tapPeriod(a, "1分");
        tapPeriod(a, "日K"); // the 1-minute answer comes after this and is dropped
        TestServer.await(() -> candles(a).size() == 180);
        // Idling one more second lets any late 1-minute answer arrive. Because every gap then
        // equals 86400000 ms (one day), the kept candles must be the daily ones and the stale
        // answer was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<CandleEntry> day = candles(a);
        assertEquals(180, day.size());
        for (int i = 1; i < day.size(); i++) {
            long gap = Long.parseLong(((EntryData) day.get(i).getData()).timeMillion)
                    - Long.parseLong(((EntryData) day.get(i - 1).getData()).timeMillion);
            assertEquals(86400000L, gap);
        }
    }

    /** Job 3: a pushed price updates header, goods price and the last candle; an Fx product is polled while resumed. */
    @Test
    public void livePriceUpdatesHeaderGoodsAndLastCandle() {
        // This stored flag selects the layout in which both goods lists are shown, which the row
        // lookups below need.
        DataUtils.setBooleanSPByTag(app, "sp_market_model_normal", true);
        MarketNewActivity a = open(group("ZJXAU"));
        tapPeriod(a, "1分");
        TestServer.await(() -> candles(a).size() == 180);
        // The pushed quote carries a new price of 460.5 and a timestamp in current epoch seconds,
        // so the quote counts as fresh.
        app.setTcpJson("[{\"pc\":\"ZJXAU\",\"a\":\"4\",\"d\":460.5,\"b\":450.3,\"la\":449.9,\"h\":461,\"lw\":449.1,\"dt\":1,\"t\":\""
                + System.currentTimeMillis() / 1000 + "\"}]");
        // The push is handled on the main looper, so it must be idled before the views change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("460.50", text(a, R.id.tv_new_price));
        assertEquals("460.50", text(a, R.id.tv_new_goods_price));
        assertEquals("460.50", text(row(a, R.id.rv_title_goods, 0), R.id.tv_goods_price));
        // Row 1 of the goods list is the 10-gram item: 460.5 × 10 gives 4605.00 with the currency
        // suffix.
        assertEquals("4605.00元", text(row(a, R.id.rv_goods, 1), R.id.tv_money));
        assertEquals(460.5f, candles(a).get(candles(a).size() - 1).getClose(), 0.001f);

        // The group is copied through Gson into a new bean marked as coming from Fx, with a
        // latest_price of 400.
        JsonObject fx = new Gson().toJsonTree(group("ZJXAU")).getAsJsonObject();
        fx.addProperty("isFromFx", true);
        fx.addProperty("latest_price", 400);
        ActivityController<MarketNewActivity> c = start(new Gson().fromJson(fx, ProGroupBean.class));
        // Waiting for 452.48 shows that the server's price replaces the 400 carried in the bean.
        TestServer.await(() -> text(c.get(), R.id.tv_new_price).equals("452.48"));
        assertEquals("452.48", text(c.get(), R.id.tv_new_price));
        TimeCount poll = ReflectionHelpers.getField(c.get(), "mLatestPriceTimeCount");
        assertTrue(shadowOf(poll).hasStarted());
        c.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // The price poll timer runs only while resumed; pausing and idling the looper stops it.
        assertFalse(shadowOf(poll).hasStarted());
    }

    /** Job 4: both goods lists and the dots follow a choice; goods price, unit and the cost dialog follow it. */
    @Test
    public void goodsListsDotsAndCostFollowTheChoice() {
        DataUtils.setBooleanSPByTag(app, "sp_market_model_normal", true);
        MarketNewActivity a = open(group("ZJXAU"));
        // Choosing row 2 in the lower list moves the title adapter, the indicator dots and the
        // goods price together. 22624.00 is 452.48 × 50.
        row(a, R.id.rv_goods, 2).performClick();
        assertEquals(2, ((com.jalravio.sc.adapter.MarketTitleAdapter) ((RecyclerView) a.findViewById(R.id.rv_title_goods)).getAdapter()).getPosition());
        assertEquals(R.drawable.border_line_buy_red_3dp, dot(a, 2));
        assertEquals(R.drawable.border_oval_gray_dp2, dot(a, 0));
        assertEquals("22624.00", text(a, R.id.tv_new_goods_price));
        assertEquals("元/克", text(a, R.id.tv_goods_unit_03));
        // on the follow tab a card keeps the follow list
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_product_list).getVisibility());

        a.findViewById(R.id.cb_model).performClick(); // simple mode: the paged title cards
        RecyclerView titles = a.findViewById(R.id.rv_title_goods);
        // The mode switch rebuilds the paged cards, so the looper is idled before scrolling. The
        // three-second idle lets the smooth scroll and snapping finish before the dots are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        titles.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.border_line_buy_red_3dp, dot(a, 1));
        assertEquals(R.drawable.border_oval_gray_dp2, dot(a, 2));
        // Card 1 is the 10-gram item: 452.48 × 10 gives 4524.80.
        assertEquals("4524.80", text(a, R.id.tv_new_goods_price));

        // Tapping a card's description opens the cost dialog, whose text gives the unit price,
        // weight and total, then the order amount.
        row(a, R.id.rv_title_goods, 1).findViewById(R.id.tv_goods_desc).performClick();
        assertEquals("商品价格：452.48元/克 × 10克 = ￥4524.80\n订购金额：￥80.00",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_cost_money));
    }

    /** Job 5: logged out a buy tap logs in; logged in it opens the buy dialog, and the order shows in my orders. */
    @Test
    public void buyUpLogsInThenOrdersAndShowsTheOrder() {
        MarketNewActivity a = open(group("ZJXAU"));
        // setUp left no user, so the buy tap sends the user to the login screen.
        a.findViewById(R.id.bt_buy_up).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        // A fresh screen is opened after login so the open-order bar loads for a logged-in user;
        // the server already holds one order.
        MarketNewActivity b = open(group("ZJXAU"));
        TestServer.await(() -> b.findViewById(R.id.rl_order).getVisibility() == View.VISIBLE);
        assertEquals("1", text(b, R.id.tv_order_number));
        b.findViewById(R.id.bt_buy_up).performClick();
        // The order dialog comes from the CreateOrderModule singleton, not from the activity.
        CreateOrderModule.OrderCreateDialog dialog = CreateOrderModule.getInstance().getOrderCreateDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_order_confirm).performClick();
        // Confirming creates a second order, which the bar picks up with the profit/loss value
        // returned by the server.
        TestServer.await(() -> text(b, R.id.tv_order_number).equals("2"));
        assertEquals("2", text(b, R.id.tv_order_number));
        assertEquals("22.80", text(b, R.id.tv_order_profit_loss));
    }

    /** Job 6: theme and layout are switched and remembered; the arrows wrap round the groups. */
    @Test
    public void themeAndLayoutAreRememberedAndArrowsWrap() {
        MarketNewActivity a = open(group("ZJXAU"));
        a.findViewById(R.id.cb_theme).performClick();
        a.findViewById(R.id.cb_model).performClick();
        // Both choices are written to stored preferences, so a screen opened afterwards starts
        // from them.
        assertTrue(DataUtils.isKDarkBg(app));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_goods).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_top_goods_bg).getVisibility());

        // The second screen reads the stored choices; its theme box is unchecked and labelled "浅色"
        // after the dark background was saved.
        MarketNewActivity b = open(group("ZJXAU"));
        assertFalse(((CheckBox) b.findViewById(R.id.cb_theme)).isChecked());
        assertEquals("浅色", text(b, R.id.cb_theme));
        assertTrue(((CheckBox) b.findViewById(R.id.cb_model)).isChecked());
        assertEquals(View.VISIBLE, b.findViewById(R.id.rv_goods).getVisibility());

        // With this group list, two right taps come back to the first group and a left tap from it
        // goes to the other one, so the arrows wrap at both ends.
        b.findViewById(R.id.iv_enter_right).performClick();
        TestServer.await(() -> text(b, R.id.tv_title).equals("白银商品"));
        assertEquals("7.86", text(b, R.id.tv_new_price));
        b.findViewById(R.id.iv_enter_right).performClick();
        TestServer.await(() -> text(b, R.id.tv_title).equals("黄金商品"));
        b.findViewById(R.id.iv_enter_left).performClick();
        TestServer.await(() -> text(b, R.id.tv_title).equals("白银商品"));
        assertEquals("7.86", text(b, R.id.tv_new_price));
    }

    /** Job 7: the follow tab lists this product's follow orders; following a user marks its cards. */
    @Test
    public void followTabListsTheProductsOrdersAndFollowMarksTheUser() {
        login();
        // The screen is started without waiting for the chart, because this test only waits on the
        // follow list.
        ActivityController<MarketNewActivity> c = start(group("ZJXAU"));
        MarketNewActivity a = c.get();
        // This is the activity's own list object. The waits below watch it fill to five orders
        // from the server, all for this product.
        List<FollowOrderBean> list = ReflectionHelpers.getField(a, "mFollowOrderList");
        TestServer.await(() -> list.size() == 5);
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            assertEquals("ZJXAU", list.get(i).pro_code);
            // Finds the order from user 2003; if none matches, pos stays 0.
            if (list.get(i).user_id.equals("2003")) pos = i;
        }
        row(a, R.id.rv_product_list, pos).findViewById(R.id.iv_follow_add).performClick();
        TestServer.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < list.size(); i++) {
            boolean followed = list.get(i).user_id.equals("2003");
            assertEquals(followed, list.get(i).is_user_follow);
            // Following one user marks every card of that user and hides its follow button, while
            // other users' cards keep theirs.
            assertEquals(followed ? View.GONE : View.VISIBLE, row(a, R.id.rv_product_list, i).findViewById(R.id.iv_follow_add).getVisibility());
        }
        FollowOrderBean before = list.get(pos);
        ((RadioButton) a.findViewById(R.id.rb_detail)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.rb_follow)).setChecked(true);
        int at = pos;
        // Leaving and returning to the follow tab reloads the list. The reference check proves the
        // element was replaced by a new answer that still carries the follow mark.
        TestServer.await(() -> list.size() == 5 && list.get(at) != before);
        assertTrue(list.get(at) != before && list.get(at).is_user_follow);

        // 跟买 on an order whose product the groups now lack keeps the screen's product
        app.getProGroupList("5", true, null);
        TestServer.await(() -> app.getProGroupBeanByCode("ZJXAU") == null);
        row(a, R.id.rv_product_list, 0).findViewById(R.id.tv_follow).performClick();
        assertEquals("未获取的产品信息", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        assertEquals("黄金商品", text(a, R.id.tv_title));
    }
}
