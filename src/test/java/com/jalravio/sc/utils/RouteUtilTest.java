/*
 * Checks the navigation helpers of RouteUtil under Robolectric: the activity class each route
 * starts with its intent extras, the broadcast that tells MainActivity which tab to show, and
 * routes whose target depends on login or on server data. Each test opens a host screen with
 * screen(), calls routes on it, and reads the started intents back in order with started(), which
 * waits, checks the class and key/value extras, and consumes the intent so the next call sees the
 * next one. seed() clears the stored user before every test, so each test starts logged out, and
 * login() signs in against TestServer when a case needs it.
 */
package com.jalravio.sc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.AddressBean;
import com.fenvolin.model.CalendarDetail;
import com.fenvolin.model.CreateProductBean;
import com.fenvolin.model.CreateShopProductBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.GoodsListBean;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.ShopOrderListBean;
import com.fenvolin.model.UserBankCardBean;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.activity.*;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.active.ui.activity.*;
import com.jalravio.sc.module.home.ui.activity.*;
import com.jalravio.sc.module.my.ui.activity.*;
import com.jalravio.sc.module.order.activity.*;
import com.jalravio.sc.module.sobot.SobotMainActivity;
import com.jalravio.sc.module.task.ui.activity.*;
import com.jalravio.sc.module.txLive.FaceVerifyDemoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilTest {

    @BeforeClass
    public static void server() {
        // Started once for all tests of the class.
        TestServer.start();
    }

    @Before
    public void seed() {
        TestServer.reset();
        // Together with the server reset, dropping the stored user means every test starts logged
        // out.
        DataUtils.clearUser(RuntimeEnvironment.getApplication());
    }

    private static <T extends BaseActivity> T screen(Class<T> cls) {
        // setup() takes the activity through create, start and resume, and the live instance is
        // returned.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static void login(String mobile, String password) {
        // The login call goes out only after the app holds a non-empty access token.
        TestServer.await(() -> !DataUtils.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
        // Both callbacks set the flag, so a failed login also ends the wait; the isLogin assertion
        // tells the two cases apart.
        boolean[] done = {false};
        MyApplication.getApplication().getAppAction().login(mobile, password, new ActionCallbackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean user) {
                done[0] = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                done[0] = true;
            }
        });
        TestServer.await(() -> done[0]);
        assertTrue(DataUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    /** Waits for the next activity that a screen starts; asserts its class and extras (key, value, ...). */
    private static Intent started(Activity a, Class<?> cls, Object... extras) {
        ShadowActivity s = shadowOf(a);
        Intent[] next = {null};
        // TestServer.await serves as a general poller here: each poll takes the next started
        // intent, so the wait ends on the first one and consumes it.
        TestServer.await(() -> (next[0] = s.getNextStartedActivity()) != null);
        // If nothing was started in time, the message names the expected class.
        assertNotNull("nothing started for " + cls.getSimpleName(), next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // Extras come in key, value pairs, and each value is compared with equals, so its type
        // matters; the money test checks 100.0 for a route that is given the int 100.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(cls.getSimpleName() + " " + extras[i], extras[i + 1],
                    next[0].getExtras().get((String) extras[i]));
        }
        return next[0];
    }

    private static Intent lastBroadcast() {
        // Robolectric keeps every broadcast the app sent during the test; only the last one is
        // returned, and an empty list throws.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static Object[] row(Consumer<BaseActivity> route, Class<?> cls, Object... extras) {
        // A table row holds the route to call on a host screen, the activity it should start and
        // its expected extras; for-result rows put the request code first among the extras.
        return new Object[]{route, cls, extras};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyRouteStartsItsScreenWithItsExtras() {
        ProGroupBean group = new ProGroupBean();
        OrderInfoBean order = new OrderInfoBean();
        ShopGoodsListBean goods = new ShopGoodsListBean();
        AddressBean address = new AddressBean();
        CreateProductBean product = new CreateProductBean();
        CreateShopProductBean shopProduct = new CreateShopProductBean();
        GoodsListBean goodsList = new GoodsListBean();
        ShopOrderListBean shopOrder = new ShopOrderListBean();
        SellOrderInfoBean sellOrder = new SellOrderInfoBean();
        CalendarDetail calendar = new CalendarDetail();
        UserBankCardBean card = new UserBankCardBean();
        // Routes with no extras are checked for class only; several routes share a target, as
        // toTaskActivity and toMissionActivity both open MissionActivity.
        Object[][] rows = {
                row(RouteUtil::toWithdrawBindCardActivity, BindCardWithDrawActivity.class),
                row(RouteUtil::toBindCardCertificateActivity, BindCardCertificateActivity.class),
                row(RouteUtil::toWithdrawBindAlipayActivity, BindAlipayWithDrawActivity.class),
                row(a -> RouteUtil.goWithDrawActivity(a, card), WithDrawActivity.class, "user_bank_model", card),
                row(a -> RouteUtil.goRechargeActivity(a, card, 12.5, "1", "t"), RechargeActivity.class,
                        "user_bank_model", card, "recharge_money", 12.5, "recharge_code", "1", "recharge_type", "t"),
                row(a -> RouteUtil.goRechargeHasCardActivity(a, card, 3.0, "2", "u"), RechargeHasCardActivity.class,
                        "user_bank_model", card, "recharge_money", 3.0, "recharge_code", "2", "recharge_type", "u"),
                row(RouteUtil::toBeforeRechargeActivity, BeforeRechargeActivity.class),
                row(a -> RouteUtil.toBeforeRechargeActivity(a, true), BeforeRechargeActivity.class, "cg_bank_channel", true),
                row(RouteUtil::toPrepayOrderRecordActivity, PrepayOrderRecordActivity.class),
                row(a -> RouteUtil.toAddAddressActivity(a, address), AddAddressActivity.class, "address_model", address),
                row(a -> RouteUtil.toAddGoodsOrderActivity(a, order), AddGoodsOrderActivity.class, "order_info_model", order),
                row(a -> RouteUtil.toConfirmProductActivity(a, product), CreateProductActivity.class, "create_product_model", product),
                row(a -> RouteUtil.toConfirmProductActivity(a, shopProduct), CreateProductActivity.class,
                        "create_shop_product_model", shopProduct),
                row(RouteUtil::toGetGoodsActivity, GetGoodsActivity.class),
                row(RouteUtil::toGoodsTicketListActivity, GoodsTicketListActivity.class),
                row(RouteUtil::toRetailTicketListActivity, RetailTicketListActivity.class),
                row(RouteUtil::toShoppingMallActivity, ShoppingMallActivity.class),
                row(a -> RouteUtil.toShoppingMallActivity(a, RouteUtil.PAGE_SHOP_ORDER), ShoppingMallActivity.class,
                        "to_page", "page_shop_order"),
                row(a -> RouteUtil.toGoodsDetailActivity(a, goodsList), GetGoodsDetailActivity.class, "goods_list_model", goodsList),
                row(a -> RouteUtil.toGoodsDetailActivity(a, shopOrder), GetGoodsDetailActivity.class,
                        "shop_order_list_model", shopOrder),
                row(a -> RouteUtil.toGoodsImageDetailActivity(a, goods), GoodsImageDetailActivity.class, "home_goods_model", goods),
                row(a -> RouteUtil.toOrderDetailActivity(a, order), OrderDetailActivity.class, "order_info_model", order),
                row(a -> RouteUtil.toOrderDetailActivity(a, sellOrder), OrderDetailActivity.class, "sell_order_info_model", sellOrder),
                row(a -> RouteUtil.toHomeAddGoodsOrderActivity(a, goods, order), HomeAddGoodsOrderActivity.class,
                        "home_goods_model", goods, "order_info_model", order),
                row(a -> RouteUtil.toShopOrderActivity(a, goods), ShopOrderActivity.class, "shop_goods_list_model", goods),
                row(a -> RouteUtil.toShopGoodsInfoActivity(a, goods), ShopGoodsInfoActivity.class, "shop_goods_list_model", goods),
                row(a -> RouteUtil.toWebViewActivity(a, "http://h/p"), WebViewActivity.class, "url", "http://h/p", "showTitle", true),
                row(a -> RouteUtil.toWebViewActivity(a, "http://h/q", false), WebViewActivity.class,
                        "url", "http://h/q", "showTitle", false),
                row(a -> RouteUtil.toImageDetailActivity(a, "http://h/i.png"), ImageDetailActivity.class, "url", "http://h/i.png"),
                row(RouteUtil::toAuthOneKeyActivity, AuthOneKeyActivity.class),
                row(RouteUtil::toGuessActivity, GuessNewActivity.class),
                row(RouteUtil::toWelfareActivity, WelfareActivity.class),
                row(RouteUtil::toTaskActivity, MissionActivity.class),
                row(RouteUtil::toMissionActivity, MissionActivity.class),
                row(RouteUtil::toSignActivity, SignActivity.class),
                row(RouteUtil::toNewQuestionActivity, NewQuestionActivity.class),
                row(RouteUtil::toLogoutProvisionActivity, CancelActivity.class),
                row(RouteUtil::toCancelActivity, CancelActivity.class),
                row(RouteUtil::toFollowOrderCenterActivity, FollowOrderCenterActivity.class),
                row(RouteUtil::toMyFollowOrderActivity, MyFollowOrderActivity.class),
                row(a -> RouteUtil.toMarketActivity(a, group), MarketNewActivity.class, "bean", group),
                row(RouteUtil::toTicketNewListActivity, TicketNewListActivity.class),
                row(RouteUtil::toTicketListActivity, TicketListActivity.class),
                row(RouteUtil::toProfitSquareActivity, ProfitSquareActivity.class),
                row(RouteUtil::toRedBoxRainActivity, RedBoxRainActivity.class),
                row(RouteUtil::toMessageActivity, MessageActivity.class),
                row(RouteUtil::toInvestSchoolNewActivity, InvestSchoolActivity.class),
                row(RouteUtil::toFollowListActivity, FollowListActivity.class),
                row(a -> RouteUtil.toSobotMainActivity(a, "addr"), SobotMainActivity.class, "address", "addr"),
                row(a -> RouteUtil.toCalendarDetailActivity(a, calendar), CalendarDetailActivity.class, "calendar_model", calendar),
                row(RouteUtil::toSettingActivity, SettingActivity.class),
                row(RouteUtil::toFindBackPwdActivity, FindBackPwdActivity.class),
                row(RouteUtil::toUserCenterActivity, UserCenterActivity.class),
                row(RouteUtil::toUpdateInfoActivity, UpdateInfoActivity.class),
                row(RouteUtil::toUpdateHeaderActivity, UpdateHeaderListActivity.class),
                row(RouteUtil::toUpdateUserNameActivity, UpdateUserNameActivity.class),
                row(RouteUtil::toDepositActivity, DepositActivity.class),
                row(a -> RouteUtil.toMoneyRecordActivity(a, 2), MoneyRecordActivity.class, "money_record_type", 2),
                row(a -> RouteUtil.toCertificateActivity(a, "page_withdraw"), CertificateActivity.class, "page_name", "page_withdraw"),
                row(a -> RouteUtil.toCertificateIdCardActivity(a, "page_recharge"), CertificateIdCardActivity.class,
                        "page_name", "page_recharge"),
                row(a -> RouteUtil.toIntegralLogActivity(a, 30), IntegralLogActivity.class, "integral", 30),
                row(RouteUtil::toExpLogActivity, ExpLogActivity.class),
        };
        // One logged-out AuthOneKeyActivity hosts every route, and started() consumes each intent,
        // so the rows are checked strictly in order.
        BaseActivity a = screen(AuthOneKeyActivity.class);
        for (Object[] r : rows) {
            ((Consumer<BaseActivity>) r[0]).accept(a);
            started(a, (Class<?>) r[1], (Object[]) r[2]);
        }

        // for result: login (1000), bank list, address list, face verify
        Object[][] forResult = {
                row(s -> RouteUtil.toLoginRegisterActivity(s, 0), LoginRegisterActivity.class, 1000, "login_register_type", 0),
                row(s -> RouteUtil.goBankListActivity(s, 1001), BankListActivity.class, 1001),
                row(s -> RouteUtil.toAddressListActivity(s, 1003), AddressListActivity.class, 1003),
                row(s -> RouteUtil.toFaceVerifyActivity(s, "张三", "110", 1010), FaceVerifyDemoActivity.class,
                        1010, "name", "张三", "cert", "110")};
        // The first extra of each row is the request code; it is compared with the next for-result
        // start and then dropped with copyOfRange, so started() checks only the class and the
        // remaining pairs, such as 1010 followed by name and cert.
        for (Object[] r : forResult) {
            Object[] extras = (Object[]) r[2];
            ((Consumer<BaseActivity>) r[0]).accept(a);
            assertEquals(extras[0], shadowOf(a).getNextStartedActivityForResult().requestCode);
            started(a, (Class<?>) r[1], java.util.Arrays.copyOfRange(extras, 1, extras.length));
        }
    }

    @Test
    public void mainRoutesBringMainBackAndBroadcastTheTab() {
        // Each row holds the route, the broadcast action MainActivity should receive, and an
        // optional extra key and value; a null key skips the extra check.
        Object[][] rows = {
                {(Consumer<BaseActivity>) RouteUtil::toMainActivity, "Jins_go_to_home_action", null, null},
                {(Consumer<BaseActivity>) a -> RouteUtil.toMainActivity(a, "p"), "Jins_go_to_home_page", "to_page", "p"},
                {(Consumer<BaseActivity>) RouteUtil::toMainTradeActivity, "Jins_go_to_create_order_action", null, null},
                {(Consumer<BaseActivity>) a -> RouteUtil.toMainTradeActivity(a, "ZJXAU"),
                        "Jins_go_to_create_order_action", "pro_code", "ZJXAU"},
                {(Consumer<BaseActivity>) RouteUtil::toMainOrderActivity, "Jins_go_to_order_action", null, null},
                {(Consumer<BaseActivity>) RouteUtil::toMainWelfareActivity, "Jins_go_to_main_welfare_action", null, null},
                {(Consumer<BaseActivity>) RouteUtil::toMainUserActivity, "Jins_go_to_my", null, null},
                {(Consumer<BaseActivity>) RouteUtil::toMainFollowCenter, "Jins_go_to_follow", null, null},
                {(Consumer<BaseActivity>) a -> RouteUtil.toMainSnsActivity(a, "t"), "Jins_go_to_bbs", "tag_name", "t"},
        };
        BaseActivity a = screen(AuthOneKeyActivity.class);
        for (Object[] r : rows) {
            @SuppressWarnings("unchecked") Consumer<BaseActivity> route = (Consumer<BaseActivity>) r[0];
            route.accept(a);
            // Every main route starts MainActivity and sends a broadcast; the last broadcast is
            // read only after started() has seen MainActivity.
            started(a, MainActivity.class);
            Intent last = lastBroadcast();
            assertEquals(r[1], last.getAction());
            if (r[2] != null) {
                assertEquals(r[3], last.getStringExtra((String) r[2]));
            }
        }
    }

    @Test
    public void moneyModuleOpensWithdrawOrRechargeWithTheUsersCard() {
        BaseActivity a = screen(AuthOneKeyActivity.class);
        // logged out: the answer is a logout, so login opens for request 1000
        RouteUtil.goMoneyModuleActivity(a, RouteUtil.PAGE_WITHDRAW, 0, "", "");
        started(a, LoginRegisterActivity.class);
        // started() has already consumed the plain started intent; the request code is read from
        // Robolectric's separate record of for-result starts.
        assertEquals(RouteUtil.REQUEST_LOGIN, shadowOf(a).getNextStartedActivityForResult().requestCode);

        login("13800000001", "123456");
        // Routed from the certificate screen, withdrawal opens WithDrawActivity with the account's
        // bank card, and the certificate screen finishes itself.
        CertificateActivity cert = screen(CertificateActivity.class);
        RouteUtil.goMoneyModuleActivity(cert, RouteUtil.PAGE_WITHDRAW, 0, "", "");
        Intent withdraw = started(cert, WithDrawActivity.class);
        assertEquals("6222020200112233",
                ((UserBankCardBean) withdraw.getSerializableExtra("user_bank_model")).card_no);
        assertTrue(cert.isFinishing());

        // Recharge for this account opens RechargeHasCardActivity, and the int 100 arrives as the
        // double 100.0.
        RouteUtil.goMoneyModuleActivity(a, RouteUtil.PAGE_RECHARGE, 100, "1", "bank");
        started(a, RechargeHasCardActivity.class, "recharge_money", 100.0, "recharge_code", "1", "recharge_type", "bank");

        // clearUser logs the first account out so the second one can log in; its recharge opens
        // RechargeActivity instead of the has-card screen.
        DataUtils.clearUser(a);
        login("13800000002", "654321");
        RouteUtil.goMoneyModuleActivity(a, RouteUtil.PAGE_RECHARGE, 50, "1", "bank");
        started(a, RechargeActivity.class, "recharge_money", 50.0);
    }

    @Test
    public void goodsMarketOpensTheUrlTheServerGives() {
        login("13800000001", "123456");
        BaseActivity a = screen(AuthOneKeyActivity.class);
        RouteUtil.toGoodsMarket(a);
        // The value of TestServer.start() serves as the server's base address, and the expected
        // url appends the goods market path and a user_id query parameter.
        started(a, WebViewActivity.class, "url", TestServer.start() + "index/goods_market?user_id=1001");
    }

    @Test
    public void appLinksOpenTheirScreensAndOnlyTheAppsPagesGetTheToken() {
        BaseActivity a = screen(AuthOneKeyActivity.class);
        // An empty url routes nowhere and returns false.
        assertFalse(RouteUtil.routePageByUrl(a, ""));
        // not gated
        assertTrue(RouteUtil.routePageByUrl(a, "app://toShare"));
        // toShare is accepted, yet it starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        RouteUtil.routePageByUrl(a, "app://toTicket");
        started(a, TicketNewListActivity.class);
        RouteUtil.routePageByUrl(a, "app://toWelfare");
        started(a, WelfareActivity.class);
        // Tab links go through MainActivity and send the same broadcast actions as the main
        // routes.
        String[][] tabs = {{"app://toOrder", "Jins_go_to_create_order_action"}, {"app://toSns", "Jins_go_to_bbs"},
                {"app://toUser", "Jins_go_to_my"}, {"app://toFollowOrder", "Jins_go_to_follow"}};
        for (String[] tab : tabs) {
            RouteUtil.routePageByUrl(a, tab[0]);
            started(a, MainActivity.class);
            assertEquals(tab[1], lastBroadcast().getAction());
        }
        // gated: logged out, login opens instead
        RouteUtil.routePageByUrl(a, "app://toQuestion");
        started(a, LoginRegisterActivity.class);
        // Only the login screen starts; the gated page is not opened behind it.
        assertNull(shadowOf(a).getNextStartedActivity());

        login("13800000001", "123456");
        // A fresh host after login, so intents queued on the earlier host play no part.
        a = screen(AuthOneKeyActivity.class);
        // The stored token is what links to the app's own host are expected to carry.
        String token = DataUtils.getToken(a);
        // Each row holds a link, the screen it should open and its expected extras; after login
        // the gated links open their own screens.
        Object[][] rows = {
                {"app://toQuestion", NewQuestionActivity.class, new Object[0]},
                {"app://toGuess", GuessNewActivity.class, new Object[0]},
                {"app://toSaving", BeforeRechargeActivity.class, new Object[0]},
                {"app://toSavingCG", BeforeRechargeActivity.class, new Object[]{"cg_bank_channel", true}},
                {"app://toTasks", MissionActivity.class, new Object[0]},
                {"app://toRedboxNew", RedBoxRainActivity.class, new Object[0]},
                {"app://toWithdraw", CertificateActivity.class, new Object[]{"page_name", "page_withdraw"}},
                {"https://www.app-host.example/a?b=1", WebViewActivity.class, new Object[]{"url", "https://www.app-host.example/a?b=1&token=" + token}},
                // the token goes to no other host, nor over plain http
                {"https://h/a?b=1", WebViewActivity.class, new Object[]{"url", "https://h/a?b=1"}},
                {"http://www.app-host.example/a", WebViewActivity.class, new Object[]{"url", "http://www.app-host.example/a"}},
        };
        for (Object[] r : rows) {
            // Every link in the table is handled, so routePageByUrl returns true before its intent
            // is checked.
            assertTrue(RouteUtil.routePageByUrl(a, (String) r[0]));
            started(a, (Class<?>) r[1], (Object[]) r[2]);
        }
        RouteUtil.toScratchCardActivity(a);
        // The scratch card page sits on the app's host over https, so it carries the token too,
        // here as the first query parameter.
        started(a, WebViewActivity.class, "url", "https://www.app-host.example/scratchcard/?token=" + token);
    }
}
