/*
 * Tests the shared XAGModule instance's silver switch and list filters against DataUtils
 * preferences in the Robolectric application. closeSilver puts the app into the state where the
 * switch matters: the TT client with the stored switch off. The filter tests then check which
 * entries each change call keeps and whether it returns the list it was given. The last test
 * counts the GO_TO_REFRESH_XAG intents sent on the application.
 */
package com.fenvolin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XAGModuleTest {

    private Application app;
    private XAGModule xag;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        xag = XAGModule.getInstance(app);
    }

    /**
     * Parses each JSON string with Gson into one bean, keeping the given order.
     */
    private static <T> List<T> beans(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String s : json) {
            list.add(new Gson().fromJson(s, type));
        }
        return list;
    }

    private void closeSilver() {
        DataUtils.setClientId(app, XAGModule.TT_CLIENT_ID);
        DataUtils.setBooleanSPByTag(app, XAGModule.SP_XAG_OPEN, false);
    }

    @Test
    public void onlyClient108FollowsTheStoredSwitch() {
        // Client 102 counts as open without touching the stored switch; the TT client follows the
        // stored flag both ways.
        DataUtils.setClientId(app, "102");
        assertTrue(xag.isXAGOpen());
        closeSilver();
        assertFalse(xag.isXAGOpen());
        DataUtils.setBooleanSPByTag(app, XAGModule.SP_XAG_OPEN, true);
        assertTrue(xag.isXAGOpen());
    }

    @Test
    public void closedDropsSilverFromEveryList() {
        closeSilver();
        List<ProGroupBean> groups = beans(ProGroupBean.class, "{pro_name:'白银商品'}", "{pro_name:'黄金商品'}",
                "{pro_name:'银条商品'}", "{pro_name:'铂金商品'}");
        List<ProGroupBean> left = xag.changeProGroupList(groups);
        // Entries are removed in place and the same list is returned. Of the four names only the
        // third is dropped, and the others keep their order.
        assertSame(groups, left);
        assertEquals(Arrays.asList("白银商品", "黄金商品", "铂金商品"), names(left));

        // Each of the other lists keeps one of its two entries; for the guess-profit and follow
        // lists the one kept is the AU entry.
        assertEquals(1, xag.changeProfitList(beans(SellOrderInfoBean.class,
                "{pro_name:'白银', pro_code:'AU1'}", "{pro_name:'黄金', pro_code:'XAG1'}")).size());
        assertEquals(1, xag.changeShopGoodsList(beans(ShopGoodsListBean.class, "{pro_code:'XAG9'}", "{pro_code:'AU9'}")).size());
        assertEquals("AU", xag.changeGuessProfitList(beans(GuessProfitBean.class, "{pro_code:'XAG'}", "{pro_code:'AU'}")).get(0).getPro_code());
        assertEquals("AU", xag.changeFollowOrderList(beans(FollowOrderBean.class, "{pro_code:'XAG'}", "{pro_code:'AU'}")).get(0).pro_code);

        DataUtils.setBooleanSPByTag(app, XAGModule.SP_XAG_OPEN, true);
        List<FollowOrderBean> orders = beans(FollowOrderBean.class, "{pro_code:'XAG'}");
        // With the switch back on, the follow list comes back as the same instance and the groups
        // keep both entries.
        assertSame(orders, xag.changeFollowOrderList(orders));
        assertEquals(2, xag.changeProGroupList(beans(ProGroupBean.class, "{pro_name:'白银'}", "{pro_name:'黄金'}")).size());
    }

    private static List<String> names(List<ProGroupBean> groups) {
        List<String> names = new ArrayList<>();
        for (ProGroupBean g : groups) {
            names.add(g.getPro_name());
        }
        return names;
    }

    @Test
    public void deepCopyIsEqualAndIndependent() throws Exception {
        List<FollowOrderBean> src = beans(FollowOrderBean.class, "{pro_code:'AU', id:'7', amount:2}");
        List<FollowOrderBean> copy = XAGModule.deepCopy(src);
        // The copy holds new objects with the same JSON form, and changing the copy's code leaves
        // the source at AU.
        assertNotSame(src.get(0), copy.get(0));
        assertEquals(new Gson().toJson(src), new Gson().toJson(copy));
        copy.get(0).pro_code = "XAG";
        assertEquals("AU", src.get(0).pro_code);
    }

    @Test
    public void accountFlagUpdatesTheSwitchAndBroadcastsChanges() {
        closeSilver();
        DataUtils.setAccountBean(app, new Gson().fromJson("{isXagOpen:true}", AccountBean.class));
        xag.setOpenUserXAG();
        assertTrue(xag.isXAGOpen());
        // Broadcast counts add up across the test. The first call changes the switch and sends
        // one, a repeat with the same account flag sends none (still 1), and a flag of false
        // closes silver and sends the second.
        assertEquals(1, refreshBroadcasts());

        xag.setOpenUserXAG();
        assertEquals(1, refreshBroadcasts());

        DataUtils.setAccountBean(app, new Gson().fromJson("{isXagOpen:false}", AccountBean.class));
        xag.setOpenUserXAG();
        assertFalse(xag.isXAGOpen());
        assertEquals(2, refreshBroadcasts());
    }

    private int refreshBroadcasts() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (XAGModule.GO_TO_REFRESH_XAG.equals(intent.getAction())) n++;
        }
        return n;
    }
}
