/*
 * Each test launches MainActivity with the package's launch intent, waits for the access token and
 * opens the 我的 tab before checking what it shows. The login helper plays the round trip as Android
 * would: it taps the name, builds LoginRegisterActivity from the started intent and pauses the
 * main activity. It then submits, hands the result back with receiveResult and resumes, so the
 * tab's resume path reloads the account. The view, text, image and cell helpers read views by id,
 * the resource an ImageView's drawable came from, and a grid cell as its adapter renders it.
 */
package com.jalravio.sc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolin.model.DataUtils;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.activity.MainActivity;
import com.jalravio.sc.activity.SettingActivity;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 我的 tab of MainActivity as the app launches it, against the stand-in server: logged-out
 * state, login, account, version check, settings and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Robolectric creates a fresh application for each test, and the field is set again with each
     * new test instance.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void openMyTab() {
        // Reset first so server state from an earlier test does not leak into this one.
        TestServer.reset();
        // MainActivity is started with the launcher's intent, the way the app is really opened.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The account requests need the token, so the tab is opened only after it is stored.
        TestServer.await(() -> !DataUtils.getAccessToken(app).isEmpty());
        view(R.id.rb_my).performClick();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int image(View v) {
        // getCreatedFromResId returns the resource id the drawable was made from, so icons can be
        // compared against R.mipmap ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The menu cell the adapter renders at that position. */
    private View cell(int grid, int position) {
        GridView gv = (GridView) view(grid);
        // Rendered fresh with no view to reuse, so the cell reflects the adapter's data at the
        // time of the call.
        return gv.getAdapter().getView(position, null, gv);
    }

    /** Taps the name, logs in on the login screen and comes back to the tab as Android would. */
    private boolean login(String mobile, String password) {
        view(R.id.tv_nick_name).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, started).setup().get();
        // The main activity pauses as it would behind the login screen, so resume below runs the
        // tab's resume path.
        main.pause();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset(); // an earlier attempt's toast must not end the wait
        login.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: a success finishes the login screen, a refusal shows a
        // toast.
        TestServer.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        boolean loggedIn = login.isFinishing();
        if (!loggedIn) {
            // A refused login leaves the screen open; finishing it with no result set hands back
            // RESULT_CANCELED.
            login.finish(); // back
        }
        shadowOf(main.get()).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        main.resume();
        // After a success, wait until the balance is no longer the placeholder; after a failure,
        // return at once.
        TestServer.await(() -> !loggedIn || !"--".equals(text(R.id.tv_enable_money)));
        return loggedIn;
    }

    @Test
    public void loggedOutShowsPlaceholdersAndTheNameOpensLogin() {
        assertEquals("请登录/注册", text(R.id.tv_nick_name));
        assertEquals("--", text(R.id.tv_enable_money));
        assertEquals("--", text(R.id.tv_integral));
        assertEquals(R.mipmap.img_level_tag_1, image(view(R.id.iv_vip_level)));
        assertEquals(R.mipmap.img_level_up_1, image(view(R.id.iv_user_level)));

        view(R.id.tv_nick_name).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginRegisterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loginShowsTheAccountAndAWrongPasswordStaysLoggedOut() {
        // The wrong password for 13800000001 makes the helper return false and leaves a toast.
        assertFalse(login("13800000001", "000000"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtils.isLogin(app));
        assertEquals("请登录/注册", text(R.id.tv_nick_name));

        login("13800000001", "123456");
        assertEquals("金先生", text(R.id.tv_nick_name));
        assertEquals("5,000.00", text(R.id.tv_enable_money));
        assertEquals("800", text(R.id.tv_integral));
        // level 2: experience 260 in 100..500 is 40%
        assertEquals(40, ((ProgressBar) view(R.id.pb_experience)).getProgress());
        // The experience is shown against the level's upper bound, 500.
        assertEquals("经验值 260/500", text(R.id.tv_experience));
        assertEquals(R.mipmap.img_level_up_2, image(view(R.id.iv_user_level)));
        assertEquals(R.mipmap.img_level_tag_2, image(view(R.id.iv_vip_level)));
        // two messages and two unused tickets
        TextView messageTips = cell(R.id.gv_activity_menu, 3).findViewById(R.id.tv_menu_tips);
        // Cell 3 of the activity grid and cell 2 of the menu grid carry the tips; the positions
        // must match the adapters' order.
        assertEquals(View.VISIBLE, messageTips.getVisibility());
        assertEquals("新消息", messageTips.getText().toString());
        TextView ticketTips = cell(R.id.gv_menu, 2).findViewById(R.id.tv_menu_tips);
        assertEquals("待使用", ticketTips.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_ticket_tips).getVisibility());
        assertEquals("30", text(R.id.tv_ticket_sum));
        assertEquals(R.mipmap.img_my_sign, image(view(R.id.iv_sign)));
    }

    @Test
    public void signedTodayShowsOnTheSignIconAndNoTipsWithoutNews() {
        login("13800000002", "654321");
        // The signed icon can arrive after the balance the helper waits on, hence this extra wait.
        TestServer.await(() -> image(view(R.id.iv_sign)) == R.mipmap.img_my_signed);
        assertEquals(R.mipmap.img_my_signed, image(view(R.id.iv_sign)));
        assertEquals(View.GONE, cell(R.id.gv_activity_menu, 3).findViewById(R.id.tv_menu_tips).getVisibility());
        assertEquals(View.GONE, cell(R.id.gv_menu, 2).findViewById(R.id.tv_menu_tips).getVisibility());
        // This account stays at level tag 1.
        assertEquals(R.mipmap.img_level_tag_1, image(view(R.id.iv_vip_level)));
    }

    @Test
    public void versionCheckOffersTheNewerVersionElseSaysItIsTheNewest() {
        login("13800000001", "123456");
        GridView bottom = (GridView) view(R.id.gv_bottom_menu);
        // Cell 5 of the bottom grid shows the installed versionName with a V prefix.
        assertEquals("V1.0.0", ((TextView) cell(R.id.gv_bottom_menu, 5).findViewById(R.id.tv_menu_extra)).getText().toString());
        // 1.1.0 is newer than 1.0.10, though it has fewer digits
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.10";
        // Tapping item 5 runs the version check against the version the server offers.
        bottom.performItemClick(null, 5, 5);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("行情页优化"));
        // 立即更新 downloads the offered file and hands it to the installer
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent starts only after the download, hence the wait.
        TestServer.await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent install = shadowOf(main.get()).getNextStartedActivity();
        // Both must match: ACTION_VIEW with the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());

        // With 1.1.0 installed nothing newer is offered, so a toast appears instead of the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        bottom.performItemClick(null, 5, 5);
        TestServer.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheAccountRememberPushAndLogOut() {
        login("13800000001", "123456");
        view(R.id.view_setting).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, started).setup();
        SettingActivity s = settings.get();
        assertEquals("138****0001", ((TextView) s.findViewById(R.id.tv_user_mobile)).getText().toString());
        assertEquals("金先生", ((TextView) s.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("1.0.0 (102)", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("*三", ((TextView) s.findViewById(R.id.tv_cert_name)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_cert_sign).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.tv_go_cert).getVisibility());

        // The checkbox state is kept, so a second SettingActivity built from the same intent opens
        // already checked.
        s.findViewById(R.id.cb_open_follow).performClick();
        assertTrue(((CheckBox) s.findViewById(R.id.cb_open_follow)).isChecked());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_open_follow)).isChecked());
        again.finish();

        // Pausing the main activity first lets the later resume redraw the tab as logged out.
        main.pause();
        // Kept to show that logout replaces the access token.
        String accessToken = DataUtils.getAccessToken(app);
        s.findViewById(R.id.bt_log_out).performClick();
        assertFalse(DataUtils.isLogin(app));
        // The logout broadcast may sit anywhere in the broadcast history, so any match is enough.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Jins_go_to_logout_action".equals(i.getAction())));
        // The settings screen finishes after the logout work completes, which the test waits on.
        TestServer.await(s::isFinishing);
        assertTrue(s.isFinishing());
        assertNotEquals(accessToken, DataUtils.getAccessToken(app));
        main.resume();
        assertEquals("请登录/注册", text(R.id.tv_nick_name));
        assertEquals("--", text(R.id.tv_enable_money));
        assertEquals(R.mipmap.img_level_tag_1, image(view(R.id.iv_vip_level)));
    }
}
