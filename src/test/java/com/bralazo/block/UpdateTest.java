/*
 * Makes ConfigServer offer an update package during init. offer starts the game, takes
 * UpdateActivity's intent from the started queue, builds the screen and waits for the description
 * to show. The test confirms the update and checks the installer intent and the downloaded bytes.
 * It then retries with a damaged download, after which init reaches success and the screen
 * finishes. Finally it checks the daily alarm that starts LocalService.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.duowan.supersdk.report.StandIn;
import com.yy.yyplaysdk.loginregister.activity.UpdateActivity;
import com.yy.yyplaysdk.serversdk.service.LocalService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.ConfigServer;

/** The game update during init: the init answer offers a package, the update screen's buttons decide. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The start of the game activity's log lines sent to Unity.
     */
    static final String LOG = "ChannelSDKProxy.AndroidLogResp(tag=MyUnityPlayerActivitymsg=";

    /** Starts the game (permissions granted) and waits for the update screen to offer the package. */
    static ActivityController<UpdateActivity> offer(boolean forced) throws Exception {
        StandIn.start();
        Unity.clear();
        // The package content; the installer check compares the downloaded file's bytes with this
        // exact string.
        ConfigServer.updateApk = "game package v2";
        // HTML description; the wait for exactly "新版本" below matches only if the tags were
        // rendered rather than shown as raw text.
        ConfigServer.updateDescription = "<b>新版本</b>";
        ConfigServer.updateForced = forced;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
        // Screens.started consumes the update intent, so it is no longer in the started queue
        // afterwards.
        ActivityController<UpdateActivity> update = Robolectric.buildActivity(UpdateActivity.class, Screens.started(UpdateActivity.class.getName())).setup();
        Game.waitFor(() -> Game.find(update.get().getWindow().getDecorView(), "新版本") != null);
        return update;
    }

    @Test
    public void aConfirmedUpdateGoesToTheInstallerAndADamagedOneFailsItsMd5CheckAndInitGoesOn() throws Exception {
        ActivityController<UpdateActivity> update = offer(false);
        Game.find(update.get().getWindow().getDecorView(), "立即更新").performClick();
        Intent install = Screens.started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reads the downloaded file from the path of the installer intent's data URI.
        assertEquals("game package v2", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        // back from the installer, the screen offers the update again; this download comes damaged
        ConfigServer.updateDamaged = true;
        // Pausing and resuming stands for the return from the installer, after which the screen
        // offers the update again.
        update.pause().resume();
        Game.waitFor(() -> Game.find(update.get().getWindow().getDecorView(), "立即更新") != null);
        Game.find(update.get().getWindow().getDecorView(), "立即更新").performClick();
        // After the damaged download, init must still reach success and the update screen must be
        // finishing.
        Unity.await(LOG + "初始化成功)");
        assertTrue(update.get().isFinishing());

        // the daily update alarm starts the SDK's service
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 24 * 3600 * 1000 = 86,400,000 ms, a one-day repeat interval.
        assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalService.class.getName(), service.getComponent().getClassName());
        // 0 is the default when the extra is missing, so an absent extra fails this check.
        assertEquals(3, service.getIntExtra("LocalService_Op_Key", 0));
    }
}
