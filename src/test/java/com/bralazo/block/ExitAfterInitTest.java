/*
 * Checks that back pressed during play after SDK init opens the SDK's exit dialog over the game
 * window. Choosing "再玩一会儿" closes the dialog with the process still alive. Choosing "退出游戏" kills
 * the process, and Unity never receives the application-quit call.
 */
package com.bralazo.block;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitAfterInitTest {
    @Test
    public void exitAfterInitGoesThroughTheSdksDialogAndEndsTheProcess() throws Exception {
        ActivityController<MyUnityPlayerActivity> started = Game.start(true);
        MyUnityPlayerActivity game = started.get();
        game.onBackPressed();
        Screens.dialog("再玩一会儿");
        // The dialog window must carry the game window's token, as FloatBallTest.onTheGame checks.
        FloatBallTest.onTheGame(started, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Game.tap("再玩一会儿");
        Game.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.onBackPressed();
        Game.tap("退出游戏");
        Game.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Unity.calls("ChannelSDKProxy.N2L_ApplicationQuit(").isEmpty());
    }
}
