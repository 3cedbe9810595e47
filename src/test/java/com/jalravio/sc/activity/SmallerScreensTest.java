/*
 * Robolectric tests that open several secondary screens, either through RouteUtil from a host
 * screen or with a hand-built intent, and check what each screen shows, starts, broadcasts or
 * returns. Every test runs against TestServer, which @BeforeClass starts once and @Before resets.
 * After the reset, each test waits until DataUtils holds a non-empty access token again. Tests
 * that need a user call login first, which blocks on TestServer.await until the callback answers.
 * Server answers arrive on the main looper, so nearly every check is preceded by an await on the
 * view or adapter state it expects.
 */
package com.jalravio.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.BankCardBean;
import com.fenvolin.model.CalendarDetail;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.UserInfoBean;
import com.google.gson.Gson;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.home.ui.activity.CalendarDetailActivity;
import com.jalravio.sc.module.home.ui.activity.MissionActivity;
import com.jalravio.sc.module.home.ui.activity.ProfitSquareActivity;
import com.jalravio.sc.utils.RouteUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

/** The smaller screens (issue 11), each opened as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SmallerScreensTest {
    /**
     * The Robolectric application, cast so that tests can reach getAppAction for login and token
     * requests and pass it to DataUtils as the context.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Started once for the class; every test below shares this server and relies on seed to
        // reset its data.
        TestServer.start();
    }

    @Before
    public void seed() {
        TestServer.reset();
        // Holds each test until the application has an access token again after the reset, so
        // requests made by the test carry one.
        TestServer.await(() -> !DataUtils.getAccessToken(app).isEmpty());
    }

    /** A callback that only notes that it was answered. */
    private static class Done<T> implements ActionCallbackListener<T> {
        /**
         * Set by both outcomes, so an await on it ends on success and on failure alike; callers
         * check the actual outcome themselves, as login does with isLogin.
         */
        boolean done;

        @Override
        public void onSuccess(T data) {
            done = true;
        }

        @Override
        public void onFailure(String code, String msg) {
            done = true;
        }
    }

    /**
     * Logs in through the application's own action object and waits for the answer; the assertion
     * makes a rejected login fail here rather than in a later screen check.
     */
    private void login(String mobile, String password) {
        Done<UserInfoBean> login = new Done<>();
        app.getAppAction().login(mobile, password, login);
        TestServer.await(() -> login.done);
        assertTrue(DataUtils.isLogin(app));
    }

    /** Opens the screen that route starts from a plain host screen, with the intent the route built. */
    private static <T extends Activity> T open(Class<T> cls, Consumer<BaseActivity> route) {
        // BindCardActivity only serves as a started activity that the route can launch from; the
        // route's startActivity call is recorded by the shadow rather than performed.
        BaseActivity host = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        route.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails early if the route opened a different screen than the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The target is built from the route's own intent, so the extras reach the screen exactly
        // as the app packs them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView lv, int position) {
        // Builds the row directly from the adapter with no recycled view, so it works even when
        // the ListView has not laid out any children.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static Intent started(Activity a) {
        // A one-element array, because the lambda cannot assign a local variable; the started
        // intent is taken off the shadow's queue, so a second call waits for the next start.
        Intent[] next = {null};
        TestServer.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Job 1: the checked tab's tickets, tab switches, paging, the empty view and the row buttons. */
    @Test
    public void ticketListFollowsTabsPagesAndRowButtons() throws Exception {
        login("13800000001", "123456");
        TicketListActivity a = open(TicketListActivity.class, RouteUtil::toTicketListActivity);
        ListView lv = a.findViewById(R.id.lv_ticket);
        Adapter adapter = lv.getAdapter();
        // The default tab's first page has answered once the adapter has any rows.
        TestServer.await(() -> adapter.getCount() > 0);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_has_bean_used)).isChecked());
        assertEquals(1, adapter.getCount());
        assertEquals("已使用", text(row(lv, 0), R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_ticket).getVisibility());

        a.findViewById(R.id.rb_expired).performClick();
        // The expired tab fills a full page of 10; loading more appends one row (11), and a
        // refresh reloads only the first page (back to 10).
        TestServer.await(() -> adapter.getCount() == 10);
        View expiredRow = row(lv, 0);
        assertEquals(View.GONE, expiredRow.findViewById(R.id.bt_to_use).getVisibility());
        a.onLoadMore(null);
        TestServer.await(() -> adapter.getCount() == 11);
        a.onRefresh(null);
        TestServer.await(() -> adapter.getCount() == 10);

        // an expired page answered after the switch to the used tab is not added to the list
        a.onLoadMore(null);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls at most 1000 times, 10 ms apart (about 10 seconds), until the load-more answer is
        // queued on the main looper but not yet run.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(10); // until the page's answer waits on the main looper
        }
        // The tab switch happens while that answer is still queued; runOneTask then delivers the
        // stale expired page after the switch.
        a.findViewById(R.id.rb_has_bean_used).performClick();
        main.runOneTask();
        assertEquals(10, adapter.getCount());
        // a recycled expired row shows the used tab's button again
        TestServer.await(() -> adapter.getCount() == 1);
        // Passing the expired row as convertView makes the adapter reuse a view whose button it
        // had hidden.
        assertEquals(View.VISIBLE, adapter.getView(0, expiredRow, lv).findViewById(R.id.bt_to_use).getVisibility());

        a.findViewById(R.id.rb_unused).performClick();
        // The unused tab answers with three tickets; row 0 needs activation and row 1 can be used.
        TestServer.await(() -> adapter.getCount() == 3);
        View newer = row(lv, 0);
        assertEquals("去激活", text(newer, R.id.bt_to_use));
        assertEquals("首冲88元激活（5/28/88任选其一）", text(newer, R.id.tv_expiration_time));
        newer.findViewById(R.id.bt_to_use).performClick();
        // Activating a ticket opens the recharge screen.
        assertEquals(BeforeRechargeActivity.class.getName(), started(a).getComponent().getClassName());
        View usable = row(lv, 1);
        assertEquals("去使用", text(usable, R.id.bt_to_use));
        usable.findViewById(R.id.bt_to_use).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Using a ticket sends an app-wide broadcast; only the last one sent is checked.
        assertEquals(MyApplication.GO_TO_CREATE_ORDER_ACTION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void ticketListOfAUserWithoutTicketsShowsTheEmptyView() {
        login("13800000002", "654321");
        TicketListActivity a = open(TicketListActivity.class, RouteUtil::toTicketListActivity);
        // The RESULT_OK result code is used as the sign that the load has answered before the
        // views are checked.
        TestServer.await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_ticket).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lv_ticket).getVisibility());
    }

    /** Job 2: the card's tail, unbinding on the stand-in, then the bind screen; a second try fails. */
    @Test
    public void unbindCardUnbindsOpensBindCardAndToastsAFailure() {
        login("13800000001", "123456");
        // Only the card id and number are set; the shown tail 1234 is the number's last four
        // digits.
        BankCardBean card = new Gson().fromJson("{\"card_id\":\"c1001\",\"card_no\":\"6222020200111234\"}", BankCardBean.class);
        Intent intent = new Intent(app, UnbindCardActivity.class).putExtra("card", card);
        UnbindCardActivity a = Robolectric.buildActivity(UnbindCardActivity.class, intent).setup().get();
        assertEquals("银行卡（尾号1234）", text(a.getWindow().getDecorView(), R.id.tv_card_no));
        a.findViewById(R.id.bt_submit).performClick();
        // The screen finishing marks that the server accepted the unbind.
        TestServer.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(BindCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Built from the same intent, so it asks to unbind a card the server already removed; the
        // error toast appears and the screen stays open.
        UnbindCardActivity again = Robolectric.buildActivity(UnbindCardActivity.class, intent).setup().get();
        again.findViewById(R.id.bt_submit).performClick();
        TestServer.await(() -> "银行卡不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("银行卡不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    /** Job 3: balance shown, inputs clamped, bad inputs refused, a good one spends the points. */
    @Test
    public void redPacketClampsRefusesAndSpendsPoints() {
        login("13800000001", "123456");
        SendRedPacketActivity a = Robolectric.buildActivity(SendRedPacketActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The description text stays empty until the balance request answers.
        TestServer.await(() -> text(root, R.id.tv_describe).length() > 0);
        assertEquals("红包最高限制50000积分，当前可用800积分", text(root, R.id.tv_describe));
        TextView integral = a.findViewById(R.id.et_integral);
        TextView number = a.findViewById(R.id.et_rp_number);
        // 900 exceeds the available 800, so the field clamps to 800 and tv_integral mirrors the
        // value; below, 60 clamps to the count cap of 50.
        integral.setText("900");
        assertEquals("800", integral.getText().toString());
        assertEquals("800", text(root, R.id.tv_integral));
        number.setText("60");
        assertEquals("50", number.getText().toString());

        // Each row gives the points, the packet count and the toast expected on submit: empty
        // points, zero packets, and 99 points under the minimum of 100.
        String[][] refused = {{"", "5", "请填写积分"}, {"300", "0", "请填写红包个数"}, {"99", "5", "积分最低100起"}};
        for (String[] r : refused) {
            integral.setText(r[0]);
            number.setText(r[1]);
            a.findViewById(R.id.bt_submit).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        integral.setText("300");
        number.setText("5");
        a.findViewById(R.id.bt_submit).performClick();
        TestServer.await(a::isFinishing);
        // The result carries the spent points and a red-packet id.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("300", result.getStringExtra("integral"));
        assertFalse(result.getStringExtra("rid").isEmpty());

        SendRedPacketActivity after = Robolectric.buildActivity(SendRedPacketActivity.class).setup().get();
        // A fresh screen reloads the balance: 800 - 300 = 500.
        TestServer.await(() -> text(after.getWindow().getDecorView(), R.id.tv_describe).contains("500"));
        assertEquals("红包最高限制50000积分，当前可用500积分", text(after.getWindow().getDecorView(), R.id.tv_describe));
    }

    /** Job 4: the broadcasts with their rate; 立即交易 opens the product's market; silver dropped when closed. */
    @Test
    public void profitSquareListsBroadcastsAndOpensTheMarket() {
        // Opened without logging in.
        ProfitSquareActivity a = open(ProfitSquareActivity.class, RouteUtil::toProfitSquareActivity);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The unchecked cast lets the test create and bind a holder itself, outside RecyclerView
        // layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        TestServer.await(() -> adapter.getItemCount() == 3);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        View item = holder.itemView;
        assertEquals("金先生", text(item, R.id.tv_user_name));
        assertEquals("收益率22.81%", text(item, R.id.tv_rate));
        assertEquals("用时 1小时40分钟", text(item, R.id.tv_how_long));
        item.findViewById(R.id.tv_go_trade).performClick();
        // The trade button opens the market screen for the broadcast's product code.
        Intent market = started(a);
        assertEquals(MarketNewActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("ZJXAU", ((ProGroupBean) market.getSerializableExtra("bean")).getPro_code());

        // the tt client with silver closed
        DataUtils.setClientId(app, "108");
        DataUtils.setSignKey(app, "k108-tt-sign");
        DataUtils.setAccessToken(app, "");
        Done<Void> token = new Done<>();
        app.getAppAction().getAccessToken(token);
        TestServer.await(() -> token.done);
        // With the silver flag off, the same broadcast list loses one entry, going from 3 rows to
        // 2.
        DataUtils.setBooleanSPByTag(app, "xag_open", false);
        ProfitSquareActivity closed = open(ProfitSquareActivity.class, RouteUtil::toProfitSquareActivity);
        RecyclerView.Adapter<?> closedAdapter = ((RecyclerView) closed.findViewById(R.id.rv_list)).getAdapter();
        TestServer.await(() -> closedAdapter.getItemCount() > 0);
        assertEquals(2, closedAdapter.getItemCount());
    }

    /** Job 5: the seven fields of the calendar entry. */
    @Test
    public void calendarDetailShowsTheSevenFields() {
        // Fields are set directly; the route passes this bean to the screen.
        CalendarDetail d = new CalendarDetail();
        d.title = "美国非农";
        d.institutions = "美国劳工部";
        d.frequency = "每月";
        d.method = "调查";
        d.impact = "高";
        d.paraphrase = "就业人数";
        d.focus = "利好金银";
        CalendarDetailActivity a = open(CalendarDetailActivity.class, h -> RouteUtil.toCalendarDetailActivity(h, d));
        View root = a.getWindow().getDecorView();
        // Listed in the same order as the fields above, so the joined text lines up with the
        // expected string.
        int[] ids = {R.id.tv_detail_title, R.id.tv_organization, R.id.tv_times, R.id.tv_way, R.id.tv_date, R.id.tv_describe, R.id.tv_explain};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(root, ids[i]);
        }
        assertEquals("美国非农|美国劳工部|每月|调查|高|就业人数|利好金银", String.join("|", shown));
    }

    /** Job 6: new-user and daily tasks with progress and state; the welfare dot set. */
    @Test
    public void missionShowsTasksAndSetsTheWelfareDot() {
        login("13800000001", "123456");
        MissionActivity a = open(MissionActivity.class, RouteUtil::toMissionActivity);
        ListView newTasks = a.findViewById(R.id.lv_new_task);
        ListView dayTasks = a.findViewById(R.id.lv_day_task);
        // The day list is awaited; the new-task count is checked right after.
        TestServer.await(() -> dayTasks.getAdapter().getCount() == 1);
        assertEquals(2, newTasks.getAdapter().getCount());
        View claimed = row(newTasks, 0);
        assertEquals("完成实名认证", text(claimed, R.id.tv_task_name));
        assertEquals("认证送20积分", text(claimed, R.id.tv_desc));
        assertEquals("进度：0/1", text(claimed, R.id.tv_schedule));
        // Row 0's task shows the disabled button and row 1's the enabled one.
        assertState(R.mipmap.img_welfare_btn_disable, claimed);
        assertState(R.mipmap.img_welfare_btn_able, row(newTasks, 1));
        View daily = row(dayTasks, 0);
        assertEquals("每日签到", text(daily, R.id.tv_task_name));
        assertState(R.mipmap.img_welfare_btn_able, daily);
        assertTrue(DataUtils.getBooleanSPByTag(app, "sp_welfare_dot"));
    }

    private void assertState(int resId, View row) {
        // The same resource loaded twice gives distinct Drawable objects that share a
        // ConstantState, so the states are compared instead.
        assertEquals(app.getDrawable(resId).getConstantState(), row.findViewById(R.id.tv_is_done).getBackground().getConstantState());
    }
}
