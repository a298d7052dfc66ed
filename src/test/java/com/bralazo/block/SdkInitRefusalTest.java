/*
 * Builds MyUnityPlayerActivity directly, without Game.start, after StandIn.start and Unity.clear,
 * and drives SDK init into failure in four ways. The four are a closed game (InitServer.open
 * false), a denied permission, no network, and an init URL that answers a page. Each failure is
 * read from the first AndroidLogResp call with the INIT_FAILED prefix, and the full expected text
 * is then compared.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.duowan.supersdk.report.StandIn;
import com.duowan.supersdk.util.SdkConst;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.InitServer;
import standin.StandInServer;
import standin.StatsBeacon;

/** The SDK init of the game activity's onCreate, refused before the game SDK starts. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitRefusalTest {
    /**
     * The shared start of the failure log; each test appends the reason text and the closing
     * parenthesis it expects.
     */
    private static final String INIT_FAILED = "ChannelSDKProxy.AndroidLogResp(tag=MyUnityPlayerActivitymsg=SDK初始化失败:";

    @Before
    public void start() throws Exception {
        // Runs before every test, so an init URL that one test repointed is set back to the local
        // server for the next.
        StandIn.start();
        Unity.clear();
    }

    @Test
    public void aClosedGameFailsInitWithTheServersTipsThenLoginDoesNothingAndTheInstallEventCarriesTheAppId() throws Exception {
        // Both permissions are granted, so the permission step succeeds and init goes on to the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Put back in finally, so later tests see an open server even if an assertion here fails.
        InitServer.open = false;
        try {
            MyUnityPlayerActivity game = Robolectric.buildActivity(MyUnityPlayerActivity.class).create().get();
            // Read straight after create, with no wait, so the permission toast must already be
            // shown by the time create returns.
            assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
            assertEquals(INIT_FAILED + "初始化失败:[应用YOUR_APP_ID暂停服务])", Unity.await(INIT_FAILED));
            // After a failed init, neither Login nor a purchase may start any activity.
            game.Login();
            Pay.purchase(game, "cp-1", "Gold");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            InitServer.open = true;
        }
        // Polls for up to 10 seconds (10_000_000_000 ns), because the beacon receives events on
        // another thread. The test returns at the first install event it finds, and fails only
        // after the deadline passes.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; ) {
            synchronized (StatsBeacon.received) {
                for (Map<String, String> event : StatsBeacon.received) {
                    if ("install".equals(event.get("action"))) {
                        assertEquals("YOUR_APP_ID", event.get("gameid"));
                        assertEquals("yy_fx", event.get("source"));
                        return;
                    }
                }
            }
            // Yields the thread between scans so the beacon's thread can add events.
            Thread.yield();
        }
        fail("no install event");
    }

    @Test
    public void deniedPermissionsFailInitAndReachTheDeniedHandler() throws Exception {
        // No permissions are granted here, so create has to ask for them.
        MyUnityPlayerActivity activity = Robolectric.buildActivity(MyUnityPlayerActivity.class).create().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(190230, request.requestCode);
        // Only the second permission is denied; that one denial is enough to fail init.
        activity.onRequestPermissionsResult(190230, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(INIT_FAILED + "初始化失败[未授予所需权限，sdk无法正常工作])", Unity.await(INIT_FAILED));
    }

    @Test
    public void withNoNetworkThePlayerIsToldAndInitFails() throws Exception {
        SdkConst.URL_SDK_INIT = "http://127.0.0.2:" + StandInServer.PORT + "/init.do";
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MyUnityPlayerActivity.class).create();
        // Unlike the other failures, this message carries no bracketed reason.
        assertEquals(INIT_FAILED + "初始化失败)", Unity.await(INIT_FAILED));
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInitServerThatAnswersAPageFailsInit() throws Exception {
        // Points init at an HTML page rather than a JSON answer, so parsing the answer fails.
        SdkConst.URL_SDK_INIT = "http://127.0.0.1:" + StandInServer.PORT + "/s/help.html";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MyUnityPlayerActivity.class).create();
        assertEquals(INIT_FAILED + "初始化失败:[数据解析失败])", Unity.await(INIT_FAILED));
    }
}
