/*
 * Tests how MyApplication takes a price payload that arrives as a JSON array of short-keyed
 * objects. setTcpJson stores each entry as a LatestProPriceBean in getPriceMap under its pc code,
 * and sends TCP_PRICE_CHANGE_ACTION only when the payload differs from the previous one.
 * refreshProPrice then copies the stored prices onto the product groups. The test needs the groups
 * loaded first, and keeps the order: prices set, then groups refreshed.
 */
package com.jalravio.sc.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenvolin.model.LatestProPriceBean;
import com.fenvolin.model.ProGroupBean;
import com.jalravio.sc.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationPriceTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Builds one entry. The asserts below show which getter reads each key: d latest, b beginning,
     * la last day's end, h high, lw low, dt during type, t update time, pc code.
     */
    private static String price(String code, double latest) {
        return "{\"d\":" + latest + ",\"b\":450.1,\"la\":449.5,\"h\":460,\"lw\":448,\"dt\":0,\"t\":\"1717000100\",\"pc\":\"" + code + "\",\"a\":\"4\"}";
    }

    /** Issue 3 job 2: prices by product code, identical payload ignored, a change broadcast, copied onto the groups. */
    @Test
    public void setTcpJsonParsesByCodeBroadcastsChangesAndRefreshesGroups() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestServer.await(() -> !app.isGroupEmpty());
        // Start-up broadcasts are counted first, so later checks compare against this baseline
        // rather than absolute counts.
        int sent = shadowOf(app).getBroadcastIntents().size();

        String json = "[" + price("ZJXAU", 455.5) + "," + price("ZJXAG", 5.8) + "]";
        app.setTcpJson(json);
        LatestProPriceBean gold = app.getPriceMap().get("ZJXAU");
        assertEquals(455.5, gold.getLatest_price(), 0);
        assertEquals(450.1, gold.getPrice_beginning(), 0);
        assertEquals(449.5, gold.getPrice_end_lastday(), 0);
        assertEquals(460, gold.getHigh_price(), 0);
        assertEquals(448, gold.getLowwest_price(), 0);
        assertEquals(0, gold.getDuring_type());
        assertEquals("1717000100", gold.getUpdate_time());
        assertEquals(5.8, app.getPriceMap().get("ZJXAG").getLatest_price(), 0);
        // Two codes in one payload give a single broadcast, not one per code.
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(MyApplication.TCP_PRICE_CHANGE_ACTION, shadowOf(app).getBroadcastIntents().get(sent).getAction());

        app.setTcpJson(json);
        assertEquals("identical payload ignored", sent + 1, shadowOf(app).getBroadcastIntents().size());

        // Entries are merged into the map, not replacing it: only ZJXAG changes, and that change
        // is broadcast.
        app.setTcpJson("[" + price("ZJXAG", 5.9) + "]");
        assertEquals(sent + 2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("a code missing from the new payload keeps its price", 455.5, app.getPriceMap().get("ZJXAU").getLatest_price(), 0);

        // The groups are checked only after this call, which copies latest, high, during type and
        // update time from the map.
        app.refreshProPrice();
        ProGroupBean group = app.getProGroupBeanByCode("ZJXAU");
        assertEquals(455.5, group.getLatest_price(), 0);
        assertEquals(460, group.getHigh_price(), 0);
        assertEquals(0, group.getDuring_type());
        assertEquals("1717000100", group.getUpdate_time());
        assertEquals(5.9, app.getProGroupBeanByCode("ZJXAG").getLatest_price(), 0);
    }
}
