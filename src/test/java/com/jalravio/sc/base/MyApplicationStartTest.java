/*
 * Tests the start of MyApplication: onCreate obtains an access token, selects app id 4 and loads
 * that app's product groups. getProGroupList then answers from memory when not told to refresh,
 * and a forced request signed with a wrong key comes back through onFailure. The listener helper
 * collects the delivered groups into a list and their codes into the shared codes field, and
 * records the failure code. Because the cache answers at once, codes can be checked straight after
 * the call.
 */
package com.jalravio.sc.base;

import static org.junit.Assert.assertEquals;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.ProGroupBean;
import com.google.gson.Gson;
import com.jalravio.sc.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationStartTest {
    /**
     * Filled by every listener and by the formatGroupList loop; cleared between the two checks of
     * the first test.
     */
    private final List<String> codes = new ArrayList<>();
    /**
     * Error code from onFailure; it stays null until one arrives, which the wait in the second
     * test depends on.
     */
    private String failure;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Job 1: onCreate gets an access token, the app list, then the groups; later calls use the cache. */
    @Test
    public void onCreateLoadsGroupsOfSelectedAppAndAnswersFromCache() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Groups load after onCreate returns, so both tests wait for them first.
        TestServer.await(() -> !app.isGroupEmpty());
        assertEquals("4", app.getAppId());
        assertEquals("4", DataUtils.getAppId(app));

        List<ProGroupBean> groups = new ArrayList<>();
        // false asks for the cached groups; true, as in the second test, forces a server request.
        app.getProGroupList(app.getAppId(), false, listener(groups));
        // answered at once from the cache, no request
        assertEquals(Arrays.asList("ZJXAU", "ZJXAG"), codes);
        Gson gson = new Gson();
        // Gson serialises the bean's fields, so the checked flag is read as JSON: true for the
        // first good of ZJXAU, false for the second.
        assertEquals("true", gson.toJsonTree(groups.get(0).getGoods_list().get(0)).getAsJsonObject().get("checked").toString());
        assertEquals("false", gson.toJsonTree(groups.get(0).getGoods_list().get(1)).getAsJsonObject().get("checked").toString());
        codes.clear();
        // Even when asked with "0", formatGroupList yields only the two groups of the loaded app.
        for (ProGroupBean group : app.formatGroupList("0")) {
            codes.add(group.getPro_code());
        }
        assertEquals("the asked app's groups only", Arrays.asList("ZJXAU", "ZJXAG"), codes);
    }

    /** A wrong sign key is refused by the server and reaches onFailure. */
    @Test
    public void wrongSignKeyReachesOnFailure() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestServer.await(() -> !app.isGroupEmpty());
        // Replacing the signing key makes the forced request below fail the server's check.
        DataUtils.setSignKey(app, "wrong-key");
        app.getProGroupList(app.getAppId(), true, listener(new ArrayList<>()));
        TestServer.await(() -> failure != null);
        assertEquals("1002", failure);
    }

    private ActionCallbackListener<List<ProGroupBean>> listener(List<ProGroupBean> out) {
        return new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {
                out.addAll(data);
                for (ProGroupBean group : data) {
                    codes.add(group.getPro_code());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                failure = errorEvent;
            }
        };
    }
}
