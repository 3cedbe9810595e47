/*
 * Drives MainActivity and the screens it routes to against the local API server, whose seed data
 * is restored before every test. Each test launches the activity with Robolectric, then waits with
 * TestServer.await for conditions on the view tree, because answers arrive only when the main
 * looper is idled. await gives up silently after about 10 s, so the assertions after it are what
 * fail. Login, preference flags, broadcasts and price pushes go through the shared MyApplication
 * and DataUtils. tap() advances the shadow clock so the home's repeat-tap guard lets each tap
 * through.
 */
package com.jalravio.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.NewsItemBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.XAGModule;
import com.google.gson.Gson;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.adapter.HomeAdapter;
import com.jalravio.sc.adapter.MessageHomeAdapter;
import com.jalravio.sc.base.BaseFragment;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.fragment.HomeFragment;
import com.jalravio.sc.fragment.MyFragment;
import com.jalravio.sc.module.home.ui.fragment.FollowOrderFragment;
import com.jalravio.sc.module.home.ui.activity.MissionActivity;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.my.ui.activity.TicketNewListActivity;
import com.jalravio.sc.utils.RouteUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * Issue 7: the launcher MainActivity, its home tab against the stand-in server, and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w390dp-h2000dp")
public class MainActivityTest {
    /**
     * This is the Robolectric application of the current test; DataUtils state set on it is seen
     * by activities launched in the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void seed() {
        // Restores the full seed data; a test may empty one list later with reset(name).
        TestServer.reset();
    }

    /** Launches the manifest's launcher activity. */
    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // Fails early if the manifest's launcher is no longer MainActivity. setup() then takes the
        // activity through create, start, resume and visible.
        assertEquals(MainActivity.class.getName(), name);
        return Robolectric.buildActivity(MainActivity.class, launcher.setClassName(app, name)).setup().get();
    }

    /** Launches the app and waits until the home has its seed data. */
    private MainActivity start() {
        MainActivity a = launch();
        // The home counts as ready with exactly three goods in the bottom grid, at least one hot
        // product row, the border and notice rows shown and a banner adapter set.
        TestServer.await(() -> goods(a).getAdapter() != null && goods(a).getAdapter().getItemCount() == 3
                && ((ListView) a.findViewById(R.id.lv_pro)).getCount() > 0 && a.findViewById(R.id.rl_border).isShown()
                && a.findViewById(R.id.rl_notice).isShown() && banner(a).getAdapter() != null);
        return a;
    }

    /** The texts of a hot-product row. */
    private static String hotRow(MainActivity a, int position) {
        // getChildAt counts the ListView's visible rows, so the position must be on screen, and
        // every child of the row must be a TextView. The texts are joined with trailing spaces,
        // e.g. "黄金商品 452.48 ...".
        ViewGroup row = ((ListView) a.findViewById(R.id.lv_pro)).getChildAt(position).findViewById(R.id.ptv_view);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return texts.toString();
    }

    private static RecyclerView goods(MainActivity a) {
        // Looked up under the radio group's parent so the home's own rv_list is found, not another
        // list with the same id such as the follow tab's.
        return ((View) a.findViewById(R.id.rg_group).getParent()).findViewById(R.id.rv_list);
    }

    private static ViewPager banner(MainActivity a) {
        // The first child of the banner view is its ViewPager.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.icv_image)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last one (the home drops quick repeat taps), then the next started screen. */
    private static Intent tap(MainActivity a, View v) {
        // getNextStartedActivity removes the intent it returns, so each tap reads only what that
        // tap started, or null.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** A callback that ignores its answer: the tests wait on what the app stores. */
    private static <T> ActionCallbackListener<T> ignored() {
        return new ActionCallbackListener<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };
    }

    private void login() {
        // Waits on the stored login state instead of the callback, which ignored() drops.
        MyApplication.getApplication().getAppAction().login("13800000001", "123456", ignored());
        TestServer.await(() -> DataUtils.isLogin(app));
    }

    @Test
    public void opensOnTheHomeTabWithBannerHotProductsNoticesImportantDataAndGoods() {
        MainActivity a = start();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_home)).isChecked());
        assertEquals(2, banner(a).getAdapter().getCount());
        ListView pro = a.findViewById(R.id.lv_pro);
        // Two hot rows show while collapsed, the second being silver; tapping the expand button
        // shows all four.
        assertEquals(2, pro.getCount());
        ViewGroup row = pro.getChildAt(1).findViewById(R.id.ptv_view);
        assertEquals("白银商品", ((TextView) row.getChildAt(0)).getText().toString());
        tap(a, a.findViewById(R.id.iv_home_open));
        assertEquals(4, pro.getCount());
        assertEquals("端午节休市安排", text(a.findViewById(R.id.ts_notice), R.id.it_tv));
        assertEquals("美国5月非农就业人数", text(a.findViewById(R.id.rl_border), R.id.tv_title));
        // goods_status 3: the pushed text, framed by the result's background
        TextView result = a.findViewById(R.id.tv_result);
        assertEquals("待公布", result.getText().toString());
        assertNotNull(result.getBackground());
        RecyclerView goods = goods(a);
        // The goods grid has two columns, and prices show with "¥" and two decimals.
        assertEquals(2, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
        assertEquals("足金吊坠", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals("¥4620.00", text(goods.getChildAt(1), R.id.tv_goods_price));
        // as many goods again, but others: they replace the shown ones
        ((HomeAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).setHomeGoodsList(Arrays.asList(new Gson().fromJson(
                "[{pro_code:'ZJXAU',goods_name:'金手镯',img:'a.png',price:'2000.00'},{pro_code:'ZJXAU',img:'a.png'},{pro_code:'ZJXAG',img:'a.png'}]", ShopGoodsListBean[].class)), true);
        // Idling lets the RecyclerView rebind, so the first cell shows the new name and price.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金手镯", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals("¥2000.00", text(goods.getChildAt(0), R.id.tv_goods_price));
    }

    @Test
    public void pullToRefreshReloadsTheHome() throws Exception {
        MainActivity a = start();
        // The notices are emptied after the first load, so only a refresh that fetches again can
        // hide the notice row.
        TestServer.reset("notices");

        View list = a.findViewById(R.id.rv_list);
        // A downward drag on the list from y 50 to 1000 in 20-pixel steps, with event times t + y,
        // then a lift at 1000. This is far enough to pull the layout into refreshing.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1000; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        TestServer.await(() -> refresh.isRefreshing());
        assertTrue(refresh.isRefreshing());
        // the spinner's settle animation ends, then SwipeRefreshLayout calls its listener; Robolectric
        // runs view animations without calling View.onAnimationEnd, so the test makes that call (on
        // the spinner, a child beside the list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected on View, so it is reached by reflection. It is called on
        // every child of the refresh layout rather than looking the spinner up.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            end.invoke(refresh.getChildAt(i));
        }
        // Done when refreshing has ended and the reloaded home, now without notices, hides the
        // notice row.
        TestServer.await(() -> !refresh.isRefreshing() && !a.findViewById(R.id.rl_notice).isShown());
        assertFalse(a.findViewById(R.id.rl_notice).isShown());
    }

    @Test
    public void aPricePushMovesTheHomeRowsPrice() {
        MainActivity a = start();
        // The row text serves as the failure message. The pushed ZJXAU quote has d 455.5, which
        // shows as 455.50 in place of the seeded 452.48.
        assertTrue(hotRow(a, 0), hotRow(a, 0).startsWith("黄金商品 452.48"));
        MyApplication.getApplication().setTcpJson("[{\"d\":455.5,\"b\":450.1,\"la\":449.5,\"h\":460,\"lw\":448,\"dt\":0,"
                + "\"t\":\"1717000100\",\"pc\":\"ZJXAU\",\"a\":\"4\"}]");
        TestServer.await(() -> hotRow(a, 0).startsWith("黄金商品 455.50"));
        assertTrue(hotRow(a, 0), hotRow(a, 0).startsWith("黄金商品 455.50"));
    }

    /** After a route's start of MainActivity, the screen its broadcast opens. */
    private static Intent routed(MainActivity a, Class<?> screen) {
        // Routes start MainActivity first, and the target screen follows once its broadcast is
        // handled, which await waits for. The one-element array lets the lambda store the intent
        // it found.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Intent[] next = {null};
        TestServer.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void tradeWelfareAndCommunityRoutesAndTheTicketsUseReachTheirScreens() {
        MainActivity a = start();
        // The trade route carries the product code to the market screen in the "bean" extra.
        RouteUtil.toMainTradeActivity(a, "ZJXAG");
        assertEquals("ZJXAG", ((ProGroupBean) routed(a, MarketNewActivity.class).getSerializableExtra("bean")).getPro_code());
        RouteUtil.toMainWelfareActivity(a);
        routed(a, WelfareActivity.class);
        // On the my tab, the community route still starts MainActivity, and afterwards the home
        // fragment is the one shown.
        a.findViewById(R.id.rb_my).performClick();
        RouteUtil.toMainSnsActivity(a, "黄金");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(a) instanceof HomeFragment);

        // a usable ticket's 去使用 trades the current app's first product
        login();
        RouteUtil.toTicketListActivity(a);
        // The ticket list is built from the intent the route started, then switched to unused
        // tickets; the seed gives three rows.
        TicketListActivity tickets = Robolectric.buildActivity(TicketListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        tickets.findViewById(R.id.rb_unused).performClick();
        ListView lv = tickets.findViewById(R.id.lv_ticket);
        TestServer.await(() -> lv.getAdapter().getCount() == 3);
        // Row 1's view is made straight from the adapter, rather than taken from the ListView's
        // children, before its button is clicked.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.bt_to_use).performClick();
        Intent[] market = {null};
        TestServer.await(() -> (market[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("ZJXAU", ((ProGroupBean) market[0].getSerializableExtra("bean")).getPro_code());
    }

    @Test
    public void aTtLoginWhoseAccountOpensSilverBringsTheSilverRowHome() {
        // the start's requests (app list, then groups) answered before the client changes
        TestServer.await(() -> !MyApplication.getApplication().isGroupEmpty());
        // The TT client and its sign key need a new access token. The stored one is emptied and a
        // fresh one fetched before login.
        DataUtils.setClientId(app, XAGModule.TT_CLIENT_ID);
        DataUtils.setSignKey(app, "k108-tt-sign");
        DataUtils.setAccessToken(app, "");
        MyApplication.getApplication().getAppAction().getAccessToken(ignored());
        TestServer.await(() -> !DataUtils.getAccessToken(app).isEmpty());
        login();
        MainActivity a = launch();
        ListView pro = a.findViewById(R.id.lv_pro);
        TestServer.await(() -> pro.getCount() > 0);
        // Before the account is loaded, the hot list shows one row, without silver.
        assertEquals(1, pro.getCount());
        // the gold market loads the account, which opens silver
        RouteUtil.toMarketActivity(a, MyApplication.getApplication().getProGroupBeanByCode("ZJXAU"));
        // Only building and setting up the market matters here: its start loads the account, and
        // the home list then grows to two rows with silver second.
        Robolectric.buildActivity(MarketNewActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        TestServer.await(() -> pro.getCount() == 2);
        assertEquals(2, pro.getCount());
        assertTrue(hotRow(a, 1).startsWith("白银商品"));
    }

    @Test
    public void tapsOpenTheProductTheNoticeAndTheMenuScreensTheLoggedInOnesAfterLogin() {
        MainActivity a = start();
        Intent web = tap(a, a.findViewById(R.id.ts_notice));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The notice opens a web view whose url is the one the action builds for news item 201
        // with 1 as the second argument.
        assertEquals(MyApplication.getApplication().getAppAction().getNewsInfoUrl("201", 1), web.getStringExtra("url"));

        ListView pro = a.findViewById(R.id.lv_pro);
        // The clock is advanced as in tap() before the item click; row 1 opens the market for
        // ZJXAG.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        pro.performItemClick(pro.getChildAt(1), 1, 1);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketNewActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("ZJXAG", ((ProGroupBean) market.getSerializableExtra("bean")).getPro_code());

        // the profit tab of the bottom list: a broadcast's "go trade" opens its product
        a.findViewById(R.id.rb_cjrl).performClick();
        // Waits until the profit tab's first card has its go-trade button; its user name comes
        // from the seed.
        TestServer.await(() -> goods(a).getChildCount() > 0 && goods(a).getChildAt(0).findViewById(R.id.tv_go_trade) != null);
        assertEquals("金先生", text(goods(a).getChildAt(0), R.id.tv_user_name));
        market = tap(a, goods(a).getChildAt(0).findViewById(R.id.tv_go_trade));
        assertEquals("ZJXAU", ((ProGroupBean) market.getSerializableExtra("bean")).getPro_code());

        assertEquals(InvestSchoolActivity.class.getName(), tap(a, a.findViewById(R.id.rl_tab_1)).getComponent().getClassName());
        for (int tab : new int[]{R.id.rl_tab_2, R.id.rl_tab_5}) {
            // Tabs 2 and 5 each open the login screen while logged out, and a canceled result is
            // fed back before the next tap.
            assertEquals(LoginRegisterActivity.class.getName(), tap(a, a.findViewById(tab)).getComponent().getClassName());
            shadowOf(a).receiveResult(new Intent(a, LoginRegisterActivity.class), android.app.Activity.RESULT_CANCELED, null);
        }
        login();
        // After login, tabs 2 and 5, plus 3 and 4, open their own screens in this order.
        Class<?>[] screens = {TicketNewListActivity.class, BeforeRechargeActivity.class, MissionActivity.class, WelfareActivity.class};
        int[] tabs = {R.id.rl_tab_2, R.id.rl_tab_3, R.id.rl_tab_4, R.id.rl_tab_5};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(screens[i].getName(), tap(a, a.findViewById(tabs[i])).getComponent().getClassName());
        }
    }

    @Test
    public void registerPromptShowsOnlyForAnUnregisteredUserAndItsRegisterLeadsToLogin() {
        DataUtils.setRegister(app, true);
        // A registered user gets no dialog; getLatestDialog is still null because no dialog has
        // been shown in this test.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        DataUtils.setRegister(app, false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The back key leaves the prompt open, so only its buttons close it.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.bt_guide_register).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // A third launch shows the prompt again, and its close button dismisses it.
        again.findViewById(R.id.bt_close_register).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void messageRowsHideOnlyTheLastRowsDividerNotItsContent() {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        Gson gson = new Gson();
        list.setAdapter(new MessageHomeAdapter(app, Arrays.asList(
                gson.fromJson("{type:2,title:'金价',description:'上涨',add_time_unix:1716998000}", NewsItemBean.class),
                gson.fromJson("{type:1,title:'停盘',description:'暂停',font_color:'',add_time_unix:1716995000}", NewsItemBean.class),
                gson.fromJson("{type:1,title:'公告',description:'休市',font_color:'#333333',add_time_unix:1716990000}", NewsItemBean.class))));
        // An exact 1000 px width and up to 2000 px of height leave room for all three rows, so
        // children 0 to 2 are the three messages in order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        // an announcement with no font colour keeps the default title colour
        assertEquals(app.getColor(R.color.color_black_01), ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_bottom_line).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.view_bottom_line).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_content).getVisibility());
        assertEquals("休市", text(last, R.id.tv_content));
        // The first item has type 2 and shows the tag 资讯.
        assertEquals("资讯", text(first, R.id.tv_tag));
    }

    private static Fragment shown(MainActivity a) {
        // Idling first commits pending fragment transactions. The check fails if more than one
        // BaseFragment is visible, and null means none is.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void broadcast(MainActivity a, String action) {
        a.sendBroadcast(new Intent(action));
        // Idling delivers the broadcast to registered receivers before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchOnATapAndOnEachBroadcastWhichAlsoReachTheTabs() {
        // The user is logged in before launch, so the home hides its login button.
        login();
        MainActivity a = start();
        Fragment home = shown(a);
        assertTrue(home instanceof HomeFragment);
        assertFalse(a.findViewById(R.id.iv_login).isShown());

        // Tapping the follow radio button swaps the fragment that is shown.
        a.findViewById(R.id.rb_follow).performClick();
        Fragment follow = shown(a);
        assertTrue(follow instanceof FollowOrderFragment);
        // a price push reaches the follow list (first card: a ZJXAU order)
        RecyclerView orders = follow.getView().findViewById(R.id.rv_list);
        // Waits for the follow orders from the server before pushing, so there is a card to
        // update.
        TestServer.await(() -> orders.getChildCount() > 0);
        MyApplication.getApplication().setTcpJson("[{\"d\":455.5,\"b\":450.1,\"la\":449.5,\"h\":460,\"lw\":448,\"dt\":0,"
                + "\"t\":\"1717000100\",\"pc\":\"ZJXAU\",\"a\":\"4\"}]");
        TestServer.await(() -> "455.50".equals(text(orders.getChildAt(0), R.id.tv_current_price)));
        assertEquals("455.50", text(orders.getChildAt(0), R.id.tv_current_price));

        broadcast(a, "Jins_go_to_my");
        Fragment my = shown(a);
        assertTrue(my instanceof MyFragment);
        // the welfare dot reaches the my tab's menu (once its account has loaded)
        TestServer.await(() -> DataUtils.getAccountBean(a) != null);
        View menu = my.getView().findViewById(R.id.gv_activity_menu);
        // The flag is set in preferences and then broadcast; the first menu item's tip follows it
        // on, then off.
        for (boolean dot : new boolean[]{true, false}) {
            DataUtils.setBooleanSPByTag(a, "sp_welfare_dot", dot);
            broadcast(a, "Jins_welfare_home_dot");
            assertEquals(dot, ((ViewGroup) menu).getChildAt(0).findViewById(R.id.tv_menu_tips).isShown());
        }

        broadcast(a, "Jins_go_to_home_action");
        // assertSame checks that tabs are shown again, not rebuilt: switching keeps each fragment
        // instance.
        assertSame(home, shown(a));
        // the account has messages: the my tab's message dot reached the home header
        assertTrue(a.findViewById(R.id.iv_message_dot).isShown());
        DataUtils.setBooleanSPByTag(a, "sp_has_message", false);
        broadcast(a, "Jins_my_home_dot");
        assertFalse(a.findViewById(R.id.iv_message_dot).isShown());

        broadcast(a, "Jins_go_to_follow");
        assertSame(follow, shown(a));
        a.findViewById(R.id.rb_my).performClick();
        assertSame(my, shown(a));
        a.findViewById(R.id.rb_home).performClick();
        assertSame(home, shown(a));
        DataUtils.clearUser(a);
        broadcast(a, "Jins_go_to_logout_action");
        // Clearing the user and broadcasting logout brings back the home's login button.
        assertTrue(a.findViewById(R.id.iv_login).isShown());
    }
}
