/*
 * Checks that with InitServer.recharge turned off, a purchase from a started game ends at the
 * server's tips toast. No screen is started and no pay result reaches Unity, yet the order itself
 * is logged once.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.InitServer;

/** The init server's recharge switch off: the channel layer stops every purchase with the server's tips. */
@RunWith(RobolectricTestRunner.class)
public class RechargeOffTest {
    @Test
    public void aPurchaseShowsTheTipsAndGoesNoFurther() throws Exception {
        // Set before Game.start, so the switch is already in place for every answer the game gets
        // from the init server.
        InitServer.recharge = false;
        MyUnityPlayerActivity game = Game.start(true).get();
        Pay.purchase(game, "cp-1", "Gold");
        // The tips arrive asynchronously, so the test waits for the toast; the checks below only
        // mean something once it has shown.
        Game.waitFor(() -> "应用YOUR_APP_ID暂停充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Unity.calls(Game.LOG + "resultNotifierSdkPayResult").isEmpty());
        // Exactly one order log line shows the purchase reached the channel layer and was stopped
        // there, not dropped earlier.
        assertEquals(1, Unity.calls(Game.LOG + "SdkPayOrder{orderId=cp-1").size());
    }
}
