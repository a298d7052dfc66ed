/*
 * Checks the launch path end to end: the splash screen hands over to the game activity, and
 * starting the game with permissions initialises the SDK and registers the game with the SDK's
 * service.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.duowan.supersdk.ui.DefaultSplashActivity;
import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.ChannelHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void theLauncherOpensTheGameWhichInitialisesTheSdk() throws Exception {
        DefaultSplashActivity splash = Robolectric.buildActivity(DefaultSplashActivity.class).setup().get();
        // Advancing the main looper six seconds lets any delayed hand-over posted by the splash
        // run. Robolectric records the activity it starts instead of launching it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MyUnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Game.start(true);
        // Exactly one successful init result must reach Unity; a second one would mean init ran
        // twice.
        assertEquals(1, Unity.calls(Game.LOG + "resultNotifierDwResult{category=0, success=true").size());
        assertNotNull(AppManager.getInstance().apps.get("YOUR_APP_ID"));
        // the game registered with the SDK's service under the APK's channel id
        assertEquals(ChannelHelper.getChannelKey(splash), Game.appData().channel);
    }
}
