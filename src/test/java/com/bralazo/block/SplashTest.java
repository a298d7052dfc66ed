/*
 * Covers two splash paths. With YYSDK_FLASH_SWITCH set to "false", DefaultSplashActivity finishes
 * during create and starts MyUnityPlayerActivity. DuowanSplashActivity instead runs on the main
 * looper until it finishes, and it leaves SPLASH_END queued on the SDK's shared handler.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.duowan.supersdk.common.HandlerHolder;
import com.duowan.supersdk.common.SdkMessageCode;
import com.duowan.supersdk.ui.DefaultSplashActivity;
import com.duowan.supersdk.ui.DuowanSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void theFlashSwitchOffSkipsTheLaunchersSplash() {
        // Writes the meta-data into the package info that Robolectric's package manager holds, so
        // the activity reads it when it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("YYSDK_FLASH_SWITCH", "false");
        DefaultSplashActivity splash = Robolectric.buildActivity(DefaultSplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        assertEquals(MyUnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSdksSplashShowsThenEndsAndPostsSplashEnd() {
        DuowanSplashActivity splash = Robolectric.buildActivity(DuowanSplashActivity.class).create().start().resume().get();
        // Runs main-looper tasks one at a time and stops once the splash is finishing. The limit
        // of 1000 makes a splash that never ends fail the assertion instead of looping forever.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(splash.isFinishing());
        // hasMessages is true only while SPLASH_END is still queued, so the test checks the
        // message was posted, not that it was handled.
        assertTrue(HandlerHolder.getInstance().getHandler().hasMessages(SdkMessageCode.SPLASH_END));
    }
}
