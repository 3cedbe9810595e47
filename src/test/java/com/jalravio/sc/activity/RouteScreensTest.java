/*
 * Robolectric tests cover three simpler screens against the shared test server: a web page screen,
 * the mall screen and the login screen. A helper builds each activity from an intent whose string
 * extras are given as key and value pairs, and runs the full setup. The tests check loaded URLs,
 * titles, visibility, finishing, toasts and the login result returned to the caller.
 */
package com.jalravio.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.model.DataUtils;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.R;
import com.jalravio.sc.TestServer;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.order.activity.ShoppingMallActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Extras are read as key and value pairs, so an odd count throws on the last key. Only strings
     * are supported, which is why the boolean showTitle extra below is set on its own intent.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void webViewLoadsTheUrlAskedForUnderItsTitle() {
        WebViewActivity a = open(WebViewActivity.class, "url", "http://h/page?id=1", "title", "下单问题");
        assertEquals("http://h/page?id=1", shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("下单问题", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_title).getVisibility());

        // With showTitle set to false the title bar is hidden, and the back button still finishes
        // the screen.
        Intent noTitle = new Intent(a, WebViewActivity.class).putExtra("url", "http://h/x").putExtra("showTitle", false);
        a = Robolectric.buildActivity(WebViewActivity.class, noTitle).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.rl_title).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainScreenShowsItsTitleAndGoesBack() {
        // the launcher starts: MyApplication came up against the stand-in server
        assertFalse(open(MainActivity.class).isFinishing());
        ShoppingMallActivity a = open(ShoppingMallActivity.class);
        assertEquals("珠宝商城", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsShowsTheServersMessageAndAnswersTheUser() {
        // The user is cleared and the test waits until the app holds an access token again, so the
        // login request below has one to send.
        TestServer.reset();
        DataUtils.clearUser(RuntimeEnvironment.getApplication());
        TestServer.await(() -> !DataUtils.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
        LoginRegisterActivity a = open(LoginRegisterActivity.class);
        EditText mobile = a.findViewById(R.id.et_mobile);
        EditText password = a.findViewById(R.id.et_password);
        View login = a.findViewById(R.id.btn_login);

        // The fields are checked in order, mobile number first and then password, and each empty
        // field only shows a toast.
        login.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000001");
        login.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        login.performClick();
        // The wrong password waits for the toast to change from the password prompt. The server's
        // refusal text is not fixed, so the test only requires that it is not empty and that the
        // screen stays open and logged out.
        TestServer.await(() -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(DataUtils.isLogin(a));
        String refused = ShadowToast.getTextOfLatestToast();
        assertFalse(refused.isEmpty());

        password.setText("123456");
        login.performClick();
        // A successful login finishes the screen with RESULT_OK and a UserInfoBean under
        // "user_info", and stores the mobile number.
        TestServer.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getSerializableExtra("user_info") instanceof UserInfoBean);
        assertEquals("13800000001", DataUtils.getMobile(a));
        assertTrue(DataUtils.isLogin(a));
    }
}
