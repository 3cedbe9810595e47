/*
 * Robolectric tests of screens built on the app's base classes, run against TestServer. Each test
 * starts from a reset server and waits until MyApplication holds an access token. One test checks
 * that an opened SettingActivity becomes the resumed context, masks the mobile number and is
 * closed by the activity stack. One forges a token so the 我的 tab gets a logged-out answer, then
 * follows the login request through to the account reload. One drives the CreateOrderModule dialog
 * against the balance and reads the hold list back. The login and holdList helpers chain the
 * getAppAction callbacks and wait on TestServer.await for the stored account or the delivered
 * answer.
 */
package com.jalravio.sc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.activity.MainActivity;
import com.jalravio.sc.activity.SettingActivity;
import com.jalravio.sc.module.my.ui.activity.CertificateActivity;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.order.activity.FollowOrderCenterActivity;
import com.jalravio.sc.module.order.view.CreateOrderModule;
import com.jalravio.sc.utils.RouteUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /**
     * The application Robolectric created, set in setUp and shared by the helpers and tests.
     */
    private MyApplication app;

    @BeforeClass
    public static void server() {
        // Started once per class; between tests setUp only resets it.
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Reset first so server state left by one test does not reach the next, which the
        // single-order count in the buy test depends on.
        TestServer.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The access token arrives after start-up, so every test waits for a non-empty token
        // before acting.
        TestServer.await(() -> !DataUtils.getAccessToken(app).isEmpty());
    }

    /** Logs in through AppAction and stores the account, as the login and my screens do. */
    private void login(String mobile, String password) {
        // Two calls in a chain: the account is requested only after login succeeds, and only its
        // onSuccess stores it. Failures do nothing, so a refused login shows up as the wait below
        // never seeing an account.
        app.getAppAction().login(mobile, password, new ActionCallbackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                app.getAppAction().getAccount(new ActionLogoutCallbackListener<AccountBean>() {
                    @Override
                    public void onSuccess(AccountBean account) {
                        DataUtils.setAccountBean(app, account);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onLogout(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
        // A stored account is the sign that both calls finished; screens opened after this read
        // it.
        TestServer.await(() -> DataUtils.getAccountBean(app) != null);
    }

    /** Job: a BaseActivity screen opens with its views found and listeners set, tracked by MyApplication. */
    @Test
    public void screenOpensWithViewsFoundAndListenersSet() {
        login("13800000002", "654321");
        // setup() runs create, start and resume, so the activity is already resumed when the
        // asserts run.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = controller.get();
        // assertSame demands the very instance MyApplication tracks as resumed, not an equal one.
        assertSame(a, app.getResumeContext());
        assertTrue(app.isAppResume());
        // The middle four digits of the mobile number are masked, leaving the first three and last
        // four.
        assertEquals("138****0002", ((TextView) a.findViewById(R.id.tv_user_mobile)).getText().toString());

        // not certified (auth_flag 0): the link opens the certificate screen
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_go_cert).getVisibility());
        // The shadow records the started intent instead of launching CertificateActivity.
        a.findViewById(R.id.tv_go_cert).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CertificateActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the page-name extra is checked, not its value.
        assertTrue(next.hasExtra(RouteUtil.BUNDLE_PAGE_NAME));

        // the activity stack closes it, also after a clear that keeps a class with no screen open;
        // destroyed, it is no longer the resumed context
        app.clearTempActivityInBackStack(MainActivity.class);
        app.clearTempActivityInBackStack();
        assertTrue(a.isFinishing());
        // finish() only marks the activity; the lifecycle has to be driven by hand before
        // MyApplication stops treating it as the resumed context.
        controller.pause().stop().destroy();
        assertNull(app.getResumeContext());
    }

    /**
     * Reads a TextView under any root, so it serves both the activity's decor view and the
     * dialog's window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the hold orders and returns them as a list. Every callback sets the done flag, so a
     * failure or logout answer ends the wait with an empty list instead of hanging.
     */
    private List<OrderInfoBean> holdList() {
        List<OrderInfoBean> out = new ArrayList<>();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must change the flag.
        boolean[] done = {false};
        app.getAppAction().getHoldOrderList(new ActionLogoutCallbackListener<List<OrderInfoBean>>() {
            @Override
            public void onSuccess(List<OrderInfoBean> data) {
                out.addAll(data);
                done[0] = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                done[0] = true;
            }

            @Override
            public void onLogout(String code, String msg) {
                done[0] = true;
            }
        });
        TestServer.await(() -> done[0]);
        return out;
    }

    /** Job: a logged-out answer opens login once for request 1000; its RESULT_OK reaches onLogBackInSuccess of the shown tab. */
    @Test
    public void logoutAnswerOpensLoginAndItsResultReachesOnLogBackInSuccess() {
        // A forged token stored as if logged in, so the tab's first account request gets a
        // logged-out answer.
        DataUtils.setToken(app, "u1001.forged.token");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_my).performClick();
        // Login opens only once the server answers, so the test waits. peek leaves the recorded
        // intent in place for the get on the next line.
        TestServer.await(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(RouteUtil.REQUEST_LOGIN, started.requestCode);
        assertEquals(LoginRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        // The logged-out answer also cleared the stored token.
        assertTrue("the stale token is cleared", !DataUtils.isLogin(app));
        // Waiting for the placeholder balance makes sure the tab has redrawn as logged out before
        // the second notice.
        TestServer.await(() -> "--".equals(text(main.get().getWindow().getDecorView(), R.id.tv_enable_money)));
        // A second logout notice while the first login request is still unanswered must not start
        // another login.
        main.get().onLogoutStatus();
        assertNull("login is already open", shadowOf(main.get()).getNextStartedActivityForResult());

        // Built from the very intent MainActivity started, so the login screen gets the same
        // extras.
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
        // Robolectric does not pass results between activities, so receiveResult hands login's
        // result code and data to MainActivity for request 1000.
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // MyFragment.onLogBackInSuccess reloads the account (the tab was not paused or resumed)
        String balance = FormatUtil.formatMoney(5000);
        // Account 13800000001 holds 5000, formatted the way the tab shows it once reloaded.
        TestServer.await(() -> balance.equals(text(main.get().getWindow().getDecorView(), R.id.tv_enable_money)));
        assertEquals(balance, text(main.get().getWindow().getDecorView(), R.id.tv_enable_money));

        // A cancelled result for the same request closes the pending login, so the next notice may
        // open it again.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        main.get().onLogoutStatus();
        assertEquals("answered, login may open again", RouteUtil.REQUEST_LOGIN, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);
    }

    /** Job: the buy dialog refuses a cost above the balance, places one it can pay, and the hold list shows it. */
    @Test
    public void buyDialogRefusesWhatTheBalanceCannotPayAndPlacesTheOrder() {
        // Account 13800000002 has a balance of 100: enough for one unit at 80, not for two.
        login("13800000002", "654321");
        // getProGroupBeanByCode needs the product groups, which load after start-up.
        TestServer.await(() -> !app.isGroupEmpty());
        FollowOrderCenterActivity host = Robolectric.buildActivity(FollowOrderCenterActivity.class).setup().get();
        // Trade type 2 and unit price 80 reappear on the placed order read back at the end.
        CreateOrderModule.getInstance().createOrder(host, 2, "f1", app.getProGroupBeanByCode("ZJXAU"), 80);
        // The singleton holds the open dialog and returns null once it is gone, which the wait
        // after confirming relies on.
        CreateOrderModule.OrderCreateDialog dialog = CreateOrderModule.getInstance().getOrderCreateDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The balance line fills in only after the account answer, hence the wait.
        TestServer.await(() -> text(root, R.id.tv_order_balance).equals("可用余额 ￥" + FormatUtil.formatMoney(100)));
        assertEquals("订购金额 ￥80.00", text(root, R.id.tv_order_cost));
        CreateOrderModule.getInstance().setNewPrice(455.5);
        assertEquals("最新价 455.5", text(root, R.id.tv_order_price));

        // Plus raises the amount from 1 to 2: 2 × 80 = 160, above the balance of 100.
        root.findViewById(R.id.bt_order_plus).performClick();
        assertEquals("订购金额 ￥160.00", text(root, R.id.tv_order_cost));
        // With cost 160 against balance 100 the order is refused: the toast shows, the dialog
        // stays open, and the hold list later holds no such order.
        root.findViewById(R.id.bt_order_confirm).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Minus brings the amount back to 1, a cost of 80, which the balance of 100 covers.
        root.findViewById(R.id.bt_order_minus).performClick();
        root.findViewById(R.id.bt_order_confirm).performClick();
        TestServer.await(() -> CreateOrderModule.getInstance().getOrderCreateDialog() == null);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // Earlier broadcasts may come from start-up, so only the newest one is checked.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(MyApplication.GO_TO_REFRESH_ACCOUNT, sent.get(sent.size() - 1).getAction());
        List<OrderInfoBean> orders = holdList();
        assertEquals("only the order it could pay", 1, orders.size());
        assertEquals("ZJXAU", orders.get(0).getPro_code());
        assertEquals(2, orders.get(0).getTrade_type());
        assertEquals(1, orders.get(0).getAmount());
        // The unit price is a double compared with delta 0, so it must equal 80 exactly.
        assertEquals(80, orders.get(0).getUnit_price(), 0);
    }
}
