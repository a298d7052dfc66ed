/*
 * Checks that once the game has started crash reporting at launch, a later call from Unity with
 * another channel and flag leaves the app id that launch set unchanged.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockCellNativeBuglyTest {
    @Test
    public void crashReportingStartedWithTheAppKeepsItsFirstIdWhenUnityStartsItAgain() throws Exception {
        Game.start(false).get().initCrashReport("channel-7", true);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
