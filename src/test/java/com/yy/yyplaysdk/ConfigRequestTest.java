/*
 * Checks how ConfigRequest fetches init info and where its callback runs. Before each test the
 * game is started once. requestInitInfo then issues the request with an ApiCallback bound to
 * InitInfoModel, and every callback writes the looper it ran on and its arguments into a one-slot
 * array. The helper turns the main looper until that slot fills, so every result arrives checked
 * as delivered on the main thread. The tests read either the parsed model or the error code and
 * reason back out of the array.
 */
package com.yy.yyplaysdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyplaysdk.model.InitInfo;
import com.yy.yyplaysdk.model.InitInfoModel;

import java.io.IOException;

import okhttp3.Request;

import org.junit.Before;
import com.bralazo.block.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigRequestTest {

    /** The game started once in this process, so the SDK's requests carry its common params and sign. */
    @Before
    public void start() throws Exception {
        // The session check starts the game only when no SdkSession exists yet, so later tests in
        // the same process reuse the first start.
        if (SdkSession.getInstance() == null) {
            Game.start(true);
        }
    }

    /** Asks for init info as SdkAppModule.initSdk does; what reached the callback, on the main thread. */
    private static Object[] requestInitInfo(String appId) throws InterruptedException {
        // Anonymous callbacks can only write through an effectively final reference, so the result
        // goes in element 0 of a final array.
        final Object[][] got = new Object[1][];
        // The channel carries text after a "|", yet the first test expects only "YY_FX_TEST" back
        // as the model's channel.
        new ConfigRequest().requestInitInfo(appId, "YY_FX_TEST|extra", "12", "1.2", new ApiCallback(InitInfoModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                // Element 0 is always the looper, so the assertion below works the same for all
                // three outcomes; element 1 holds the exception here.
                got[0] = new Object[]{Looper.myLooper(), e};
            }

            @Override
            public void onResponse(Object response) {
                got[0] = new Object[]{Looper.myLooper(), response};
            }

            @Override
            public void onReceivedError(int code, String reason, String msg) {
                // Only code and reason are kept, at elements 1 and 2; msg is not recorded.
                got[0] = new Object[]{Looper.myLooper(), code, reason};
            }
        });
        // Each pass runs what is queued on the main looper, then sleeps 5 ms, until a callback
        // fills the slot or 5000 ms pass; on timeout got[0] stays null and the next line fails
        // with a NullPointerException.
        for (long end = System.currentTimeMillis() + 5000; got[0] == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(getMainLooper()).idle();
        }
        assertSame(getMainLooper(), got[0][0]);
        return got[0];
    }

    @Test
    public void initInfoOfTheAppAndVersionIsParsedIntoTheModel() throws Exception {
        // Set before the request so the answer's app config reports visitor pay, read back below
        // as "1".
        ConfigServer.visitorPay = true;
        // Element 1 is the response object, which the callback was told to parse as InitInfoModel.
        InitInfo info = ((InitInfoModel) requestInitInfo("5001")[1]).getData();
        assertEquals("5001", info.getGameUpdateInfo().getAppId());
        assertEquals("YY_FX_TEST", info.getGameUpdateInfo().getChannel());
        assertEquals(12, info.getGameUpdateInfo().getVersionCode());
        assertEquals("1", info.getAppCfg().getIsVistorPay());
    }

    @Test
    public void anErrorAnswerReachesOnReceivedErrorWithItsCodeAndReason() throws Exception {
        // An empty app id draws an error answer: code -400 at element 1, and the expected reason
        // text at element 2.
        Object[] got = requestInitInfo("");
        assertEquals(-400, got[1]);
        assertEquals("缺少appid", got[2]);
    }
}
