/*
 * Exercises AppActionImpl's callbacks against the local API server. Each test starts from reset
 * seed data with client 102 and its sign key, and waits with TestServer.await, which idles the
 * main looper until the listener has recorded a code. Plain records "ok" with the data on success,
 * or the error event on failure. Result also records logout answers as "logout <event>", so the
 * recorded code shows which callback ran.
 */
package com.fenvolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.fenvolin.model.AccountBean;
import com.fenvolin.model.AppInfoBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppActionImplTest {
    private Context ctx;
    private AppAction action;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.reset();
        ctx = RuntimeEnvironment.getApplication();
        // Both values are set before the action is created, so every test starts with the same
        // client id and sign key in DataUtils.
        DataUtils.setClientId(ctx, "102");
        DataUtils.setSignKey(ctx, "k102-official-sign");
        action = new AppActionImpl(ctx);
    }

    /** Job 2: the seeded user's account after login; without a user token onLogout. */
    @Test
    public void getAccountAnswersUserAndLogsOutWithoutToken() {
        login();
        assertEquals("金先生", DataUtils.getNickName(ctx));
        Result<AccountBean> account = new Result<>();
        action.getAccount(account);
        TestServer.await(account::done);
        assertEquals("5000.00", account.data.getAvailable_balance());
        assertEquals(2, account.data.getNo_use_ticket_count());

        // With the user cleared, the same call must come back through onLogout with event 1001 and
        // never reach onSuccess, so data stays null.
        DataUtils.clearUser(ctx);
        Result<AccountBean> loggedOut = new Result<>();
        action.getAccount(loggedOut);
        TestServer.await(loggedOut::done);
        assertEquals("logout 1001", loggedOut.code);
        assertNull(loggedOut.data);
    }

    /** No access token gives 1003; a logout code reaches onFailure of a plain listener; no server "-1". */
    @Test
    public void logoutCodeToPlainListenerAndNetworkFailureReachOnFailure() {
        Plain<List<AppInfoBean>> noAccessToken = new Plain<>();
        action.getAppList(noAccessToken);
        TestServer.await(noAccessToken::done);
        assertEquals("1003", noAccessToken.code);

        login();
        // The server cannot match this made-up token. Its 1001 answer goes to onFailure because
        // Plain is not a logout listener.
        DataUtils.setToken(ctx, "u1001.forged.token");
        Plain<List<FollowOrderBean>> follow = new Plain<>();
        action.getFollowOrderList(new FollowOrderRequestBean(true, false, "", ""), follow);
        TestServer.await(follow::done);
        assertEquals("1001", follow.code);

        // Port 9 on the loopback address normally has nothing listening, so the request fails
        // before any HTTP answer and the action reports -1. The finally block points api.host back
        // at the running server for later tests.
        System.setProperty("api.host", "http://127.0.0.1:9/");
        try {
            Plain<List<AppInfoBean>> down = new Plain<>();
            action.getAppList(down);
            TestServer.await(down::done);
            assertEquals("-1", down.code);
        } finally {
            TestServer.start();
        }
    }

    private void login() {
        Result<Void> token = new Result<>();
        // An access token is fetched first. Login with the seeded phone number and password is
        // then expected to succeed.
        action.getAccessToken(token);
        TestServer.await(token::done);
        Result<UserInfoBean> user = new Result<>();
        action.login("13800000001", "123456", user);
        TestServer.await(user::done);
        assertEquals("ok", user.code);
    }

    static class Plain<T> implements ActionCallbackListener<T> {
        String code;
        T data;

        boolean done() {
            // A non-null code is the completion signal for TestServer.await.
            return code != null;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            code = "ok";
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            code = errorEvent;
        }
    }

    static class Result<T> extends Plain<T> implements ActionLogoutCallbackListener<T> {
        @Override
        public void onLogout(String errorEvent, String message) {
            code = "logout " + errorEvent;
        }
    }
}
