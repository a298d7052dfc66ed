/*
 * Covers the channel layer's side jobs. A manifest-named adapter logs in and the login check
 * records the session. The APK's channel id rides on events to the backup beacon, and a leftover
 * statis file becomes database rows. An event without extra carries the device's extra. A login
 * check that answers a page fails, and a full shared pool fails the login while events wait. event
 * reads the beacon's received list.
 */
package com.duowan.supersdk.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.bralazo.block.Game;
import com.bralazo.block.MyUnityPlayerActivity;
import com.bralazo.block.Unity;
import com.duowan.supersdk.channel.YyChannelSdk;
import com.duowan.supersdk.http.AsyncExecutors;
import com.duowan.supersdk.util.SdkConst;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoginCheckServer;
import standin.StandInServer;
import standin.StatsBeacon;

/** The channel layer's side jobs: its adapter, the APK's channel id, the stats beacon; and the SDK's local statistics. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /** A game's channel adapter: the channel's user "u7" logs in with the channel's token. */
    public static class Adapter extends YyChannelSdk {
        @Override
        public void login(Activity activity) {
            // Binds the channel's uid and token directly, with no channel login screen.
            bindUserInfo("u7", "token7");
        }
    }

    @Test
    public void theManifestsAdapterLogsInAtTheLoginCheckAndEventsCarryTheApksChannelToTheBackupBeaconAndStatisRecordsBecomeRows() throws Exception {
        // The SDK finds the adapter through this meta-data, which holds the adapter's class name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("THIRD_SDK_ADAPTER", Adapter.class.getName());
        // the APK carries its channel file
        Game.apkChannel("YY_YY_77");
        // another game of the device left a record for the SDK, after one it was cut off writing
        File statis = new File(Environment.getExternalStorageDirectory(), "yyplaysdk/com.allafen.yyfx/statis/statis.txt");
        // The file holds a record that was cut off mid-value, then the separator line, then one
        // complete record. The test expects row 0 to be the complete record, com.other.game.
        statis.getParentFile().mkdirs();
        Files.write(statis.toPath(), ("{\"appId\":\"G2\",\"xgame\":\"com.other.ga\n--------##@@##--------\n"
                + "{\"appId\":\"G2\",\"xgame\":\"com.other.game\",\"xts\":7,\"xkey\":\"Login_report\",\"xreport\":\"{}\"}").getBytes(StandardCharsets.UTF_8));

        MyUnityPlayerActivity game = Game.start(true).get();
        game.Login();
        // Pulls loginToken out of the login answer's JSON; \w+ means the test only handles tokens
        // made of word characters.
        String sid = Unity.await("ChannelSDKProxy.N2L_LoginResp(").replaceAll(".*\"loginToken\":\"(\\w+)\".*", "$1");
        assertEquals(Long.valueOf(10001), LoginCheckServer.sessions.get(sid));
        // Points the primary beacon at a /down/ path, so the event checks below pass only through
        // the backup URL that StandIn left in place.
        StatReporter.primaryUrl = "http://127.0.0.1:" + StandInServer.PORT + "/down/c.gif?";
        game.UploadRoleData("{\"dataType\":\"1\",\"roleID\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"1\",\"serverID\":\"s1\"}");
        Game.waitFor(() -> event("creterole") != null);
        assertEquals("YY_YY_77", event("creterole").get("advertid"));
        assertEquals("yy_ly", event("creterole").get("source"));
        // The row is written asynchronously, so the test waits before reading it.
        Game.waitFor(() -> !JStatisItem.queryStatis(0).isEmpty());
        assertEquals("com.other.game", JStatisItem.queryStatis(0).get(0).xgame);

        // an event without extra carries the device's, not the last event's
        EventReporter.report(EventReporter.onSceneEvent, "boss", "{\"boss\":\"dragon\"}");
        game.UploadRoleData("{\"dataType\":\"4\",\"roleID\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"serverID\":\"s1\"}");
        Game.waitFor(() -> event("levelup") != null);
        assertEquals(event("init").get("extra"), event("levelup").get("extra"));

        // a login check that answers a page, not its JSON, fails the login
        SdkConst.URL_SDK_CHECK = "http://127.0.0.1:" + StandInServer.PORT + "/s/help.html";
        game.Login();
        Unity.await(LOGIN_FAILED + "登录失败:数据解析失败)");

        // with the shared pool full, the login fails and the event waits till the pool frees
        CountDownLatch busy = new CountDownLatch(1);
        try {
            try {
                // Fills the executor with tasks that block on the latch until a submit is
                // rejected.
                while (true) {
                    AsyncExecutors.getExecutor().submit(() -> {
                        busy.await();
                        return null;
                    });
                }
            } catch (RejectedExecutionException full) {
                // 16 threads busy and 20 tasks queued
            }
            game.Login();
            Unity.await(LOGIN_FAILED + "登录失败网络异常)");
            game.UploadRoleData("{\"dataType\":\"2\",\"roleID\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"serverID\":\"s1\"}");
            // the report thread takes the event while the pool is still full
            Thread.sleep(500);
        } finally {
            // Counting down in finally frees the blocked threads even if an await above fails.
            busy.countDown();
        }
        // The access event (dataType 2) must still arrive once the pool is free.
        Game.waitFor(() -> event("access") != null);
    }

    static final String LOGIN_FAILED = "ChannelSDKProxy.AndroidLogResp(tag=MyUnityPlayerActivitymsg=SDK登录失败:";

    /**
     * Returns the first beacon event with that action, or null if there is none, read under the
     * list's lock.
     */
    static Map<String, String> event(String action) {
        synchronized (StatsBeacon.received) {
            for (Map<String, String> event : StatsBeacon.received) {
                if (action.equals(event.get("action"))) {
                    return event;
                }
            }
        }
        return null;
    }
}
