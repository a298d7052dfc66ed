/*
 * Checks that the game's lifecycle and orientation reach the SDK's service. AppManager's
 * currentApp is the game while it is in front and null once the process is reported as cached. A
 * portrait configuration ends up recorded in the app data.
 */
package com.bralazo.block;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.AppObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void pauseResumeAndOrientationReachTheSdkService() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        // A pause while the process is still in the foreground, followed by resume, leaves the
        // game as the current app.
        game.pause().resume();
        Game.waitFor(() -> AppManager.getInstance().currentApp == AppObject.findByAppId("YOUR_APP_ID"));
        ActivityManager system = (ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry of the process list is marked cached, so the next pause looks like the
        // app going to the background.
        ActivityManager.RunningAppProcessInfo process = system.getRunningAppProcesses().get(0);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(system).setProcesses(Collections.singletonList(process));
        game.pause();
        Game.waitFor(() -> AppManager.getInstance().currentApp == null);

        // The qualifier change is delivered through configurationChange, and the stored
        // orientation is polled until it reads portrait.
        RuntimeEnvironment.setQualifiers("+port");
        game.configurationChange(game.get().getResources().getConfiguration());
        Game.waitFor(() -> Game.appData().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
