/*
 * Runs MiitHelper.getDeviceIds under a plain Application and checks that the listener has been
 * called with an empty OAID, not left at null, by the time the call returns.
 */
package com.jalravio.sc.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiitHelperTest {

    @Test
    public void deviceIdsAnswerThroughTheListenerWithNoOaid() {
        final String[] oaid = {null};
        new MiitHelper(id -> oaid[0] = id).getDeviceIds(RuntimeEnvironment.getApplication());
        assertEquals("", oaid[0]);
    }
}
