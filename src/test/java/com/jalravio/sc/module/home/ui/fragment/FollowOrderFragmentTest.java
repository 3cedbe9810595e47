/*
 * Drives the follow-order tab of MainActivity end to end under Robolectric against TestServer, and
 * reads each list card by binding a fresh view holder instead of scrolling. open() launches the
 * app, switches to the tab and waits for the first page, so every test calls it before it touches
 * the fields that open() fills. Helpers simulate a pull-to-refresh gesture and a scroll to the
 * list's end. Each test waits on the server's answers with TestServer.await and then asserts
 * paging, the empty view, login-gated following and ordering, the screens a card opens, and profit
 * updates from a price broadcast.
 */
package com.jalravio.sc.module.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowUserBean;
import com.fenvolin.model.ProGroupBean;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.activity.MainActivity;
import com.jalravio.sc.activity.MarketNewActivity;
import com.jalravio.sc.activity.WebViewActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.order.activity.FollowOrderUserActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FollowOrderFragmentTest {
    /**
     * The launched activity; open() sets it, and it stays null until then, like the two fields
     * below.
     */
    private ActivityController<MainActivity> main;
    private View root;
    private RecyclerView rv;

    /**
     * Started once for all tests of the class.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void reset() {
        // Runs before every test, so each test begins from the server's same starting data.
        TestServer.reset();
    }

    /** Launches the app as Android does, opens the 跟单 tab and waits for its first page of cards. */
    private void open() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is used, so MainActivity starts as it does from the
        // home screen; setup() takes it through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main.get().findViewById(R.id.rb_follow).performClick();
        // The fragment is looked up under the string form of the radio button's id; if no fragment
        // had that tag, getView() would be called on null.
        root = main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_follow)).getView();
        rv = root.findViewById(R.id.rv_list);
        // The first page holds five cards.
        awaitCards(5);
    }

    private void awaitCards(int count) {
        // The count alone does not end the wait: the first card's profit text must also be
        // non-empty, so rows that are added but not yet filled keep it waiting.
        TestServer.await(() -> rv.getAdapter().getItemCount() == count && !text(card(0), R.id.ctv_profit).isEmpty());
        // Repeats the count check as an assertion, so a wait that ends without the count reports
        // both numbers.
        assertEquals(count, rv.getAdapter().getItemCount());
        // the refresh and load-more indicators finish a second after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list from its top to its end, where it loads more. */
    private void scrollToEnd() {
        // Jumping to the top and draining the main looper first makes the move to the last
        // position a real change even when the list already ended there; with five cards the
        // target is position 4.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /** The card at position, bound afresh (reading cards does not scroll the list). */
    @SuppressWarnings("unchecked")
    private View card(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Each call creates and binds a new holder of view type 0, so the rows on screen are
        // untouched; this relies on every row using view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The order prices of the cards, one per order. */
    private String prices() {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            prices.append(text(card(i), R.id.tv_order_price)).append(' ');
        }
        // Each price is followed by a space and trim() drops the last one, which gives 449.60 7.70
        // 451.10 453.00 450.00 for the first page; an empty list gives an empty string.
        return prices.toString().trim();
    }

    /**
     * A finger pulling the list down from its top, as a user starts a refresh. Robolectric draws no
     * frames, so the end of the spinner's animation, which tells the listener, is called here.
     */
    private void pullToRefresh() throws Exception {
        // The layout starts a refresh only when its list cannot scroll further up, so the list is
        // moved to its top and the looper drained first.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = root.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 20, moves 29 times from y 40 to 600 in steps of 20, and lifts
        // at y 600 700 ms after the start, a pull of 580 pixels.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The reflection depends on this exact private field name in SwipeRefreshLayout, and
        // onAnimationEnd receives null as its animation.
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(layout)).onAnimationEnd(null);
    }

    private boolean refreshing() {
        // True from the pull until the list's answer stops the spinner.
        return ((SwipeRefreshLayout) root.findViewById(R.id.refresh_layout)).isRefreshing();
    }

    @Test
    public void listsPagesByDepositWithProfitRefreshesAndShowsEmpty() throws Exception {
        open();
        View first = card(0);
        assertEquals("稳健金手", text(first, R.id.tv_user_name));
        assertEquals("金砖 50克", text(first, R.id.tv_product_name));
        // (452.48 - 449.6) x 50 g x 1 x multiple 1
        assertEquals("+144元", text(first, R.id.ctv_profit));
        assertEquals("452.48", text(first, R.id.tv_current_price));
        assertEquals("4.00/3.00点", text(first, R.id.tv_profit_loss));
        // First-page prices in list order; later checks compare against them to tell a fresh first
        // page from an appended list.
        String page1 = "449.60 7.70 451.10 453.00 450.00";
        assertEquals(page1, prices());
        // While there are cards, the empty-state text stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tv_empty).getVisibility());

        // scrolled to its end, the list loads the page after the last card
        scrollToEnd();
        awaitCards(10);
        assertEquals(page1 + " 7.75 452.20 7.90 450.80 7.81", prices());
        // coming back to the tab shows the first page again, not a page appended twice
        rv.scrollToPosition(0);
        // Pausing and resuming takes MainActivity through onPause and onResume.
        main.pause().resume();
        awaitCards(5);
        assertEquals(page1, prices());

        // The list is back at ten cards before the pull, so the drop to five shows that the
        // refresh replaced the list rather than adding to it.
        scrollToEnd();
        awaitCards(10);
        pullToRefresh();
        // The spinner is on right after the pull, before the server has answered.
        assertTrue(refreshing());
        awaitCards(5);
        assertEquals(page1, prices());
        assertFalse(refreshing());

        // After this reset the server returns no follow orders, so the next refresh ends with zero
        // cards and the empty text shown.
        TestServer.reset("follow_orders");
        pullToRefresh();
        TestServer.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_empty).getVisibility());

        // a failed refresh tells why and stops the spinner
        System.setProperty("api.host", "http://127.0.0.1:1/");
        try {
            pullToRefresh();
            TestServer.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // The finally block restarts the test server even if the wait for the toast throws.
            TestServer.start();
        }
        // The same one-second drain as in awaitCards lets the stopping indicator settle before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refreshing());
    }

    @Test
    public void followNeedsLoginThenBuysAndCountsAndAFollowedUserHasNoFollowButton() throws Exception {
        open();
        // While logged out, a follow tap starts the login screen for a result instead of an order
        // dialog.
        card(0).findViewById(R.id.tv_follow).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The login screen is built from the very intent MainActivity started, and main is paused
        // as it would be behind it.
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, started).setup().get();
        main.pause();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes its screen once the server accepts the credentials.
        TestServer.await(login::isFinishing);
        // The login screen's result code and data are handed to MainActivity by hand, and main
        // then resumes as it would on return.
        shadowOf(main.get()).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        main.resume();

        // the trader is followed (as the market screen's follow button does); the list is pulled again
        FollowUserBean follow = new FollowUserBean();
        follow.type = 1;
        // User id 2001 is card 0's trader, the id that card 0's avatar passes on in
        // kLineExplanationAndTraderOpenTheirScreens.
        follow.userId = "2001";
        // A one-element array, so the anonymous listener can set the flag that the wait reads.
        boolean[] followed = {false};
        MyApplication.getApplication().getAppAction().followUser(follow, new ActionLogoutCallbackListener<Void>() {
            public void onSuccess(Void data) { followed[0] = true; }
            public void onFailure(String code, String msg) { }
            public void onLogout(String code, String msg) { }
        });
        TestServer.await(() -> followed[0]);
        pullToRefresh();
        // Waits until card 0's add-follow icon is hidden; card 1 must still show it.
        TestServer.await(() -> card(0).findViewById(R.id.iv_follow_add).getVisibility() == View.GONE);
        assertEquals(View.GONE, card(0).findViewById(R.id.iv_follow_add).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.iv_follow_add).getVisibility());

        card(0).findViewById(R.id.tv_follow).performClick();
        // The dialog that the follow tap opened is read from the CreateOrderModule instance.
        CreateOrderModule.OrderCreateDialog dialog = CreateOrderModule.getInstance().getOrderCreateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("跟单 买涨 黄金商品 金砖 50克", ((TextView) dialog.findViewById(R.id.tv_order_title)).getText().toString());
        assertEquals("单价 ￥400.00", ((TextView) dialog.findViewById(R.id.tv_order_unit_price)).getText().toString());
        // the order placed through 跟买 (once the dialog has the balance) is counted on its card
        TestServer.await(() -> DataUtils.getAccountBean(main.get()) != null);
        dialog.findViewById(R.id.bt_order_confirm).performClick();
        // The dialog closes once the order goes through; the refresh that follows brings the new
        // count from the server.
        TestServer.await(() -> !dialog.isShowing());
        pullToRefresh();
        // Waits for the label to end in 1, then checks the full label of both cards.
        TestServer.await(() -> text(card(0), R.id.tv_follow_number).endsWith("1"));
        assertEquals("跟买人数：1", text(card(0), R.id.tv_follow_number));
        assertEquals("跟买人数：0", text(card(1), R.id.tv_follow_number));
    }

    @Test
    public void kLineExplanationAndTraderOpenTheirScreens() {
        open();
        // The k-line link opens the market screen for the card's product, which is passed as a
        // ProGroupBean.
        card(0).findViewById(R.id.tv_k_line).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MarketNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ZJXAU", ((ProGroupBean) intent.getSerializableExtra(RouteUtil.BUNDLE_BEAN_MODEL)).getPro_code());

        // tv_right is found on the fragment's root, not on a card, and opens the explanation page
        // in the web view.
        root.findViewById(R.id.tv_right).performClick();
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("index/news?id=12413"));

        // Tapping the trader's avatar opens that trader's page with the user id as an extra.
        card(0).findViewById(R.id.iv_user_header).performClick();
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FollowOrderUserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra(RouteUtil.BUNDLE_USER_ID));
    }

    @Test
    public void aPriceBroadcastUpdatesTheProfit() {
        open();
        // A JSON array of quotes: pc matches card 0's product code ZJXAU, and d is the price the
        // card then shows.
        MyApplication.getApplication().setTcpJson("[{\"pc\":\"ZJXAU\",\"d\":455.6,\"dt\":1}]");
        // Idling the main looper runs the update that the broadcast posts.
        shadowOf(Looper.getMainLooper()).idle();
        // (455.6 - 449.6) x 50
        assertEquals("+300元", text(card(0), R.id.ctv_profit));
        assertEquals("455.60", text(card(0), R.id.tv_current_price));
    }
}
