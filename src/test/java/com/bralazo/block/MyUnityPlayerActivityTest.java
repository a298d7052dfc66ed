/*
 * Covers exit and the clipboard on an activity started without permissions, so SDK init takes no
 * part.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game activity's own jobs, which need no SDK (its init waits at the permission gate). */
@RunWith(RobolectricTestRunner.class)
public class MyUnityPlayerActivityTest {

    @Test
    public void exitBeforeInitAsksAndTellsTheUnityObjectUnityNamed() throws Exception {
        MyUnityPlayerActivity game = Game.start(false).get();
        // Names the Unity object, so the quit notification below is addressed to Bridge.
        game.InitUnityGameObject("Bridge");
        game.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？", shadowOf(confirm).getMessage());
        // Confirming the dialog tells Unity the app is quitting and finishes the activity.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Bridge.N2L_ApplicationQuit()", Unity.await("Bridge.N2L_ApplicationQuit("));
        assertTrue(game.isFinishing());
        // The call to Unity is also logged exactly once, under the tag Bridge.
        assertEquals(1, Unity.calls("ChannelSDKProxy.AndroidLogResp(tag=Bridgemsg=andorid call unity methad:N2L_ApplicationQuit)").size());
    }

    @Test
    public void theClipboardKeepsTrimmedTextAndPastesNothingWhenEmpty() throws Exception {
        MyUnityPlayerActivity game = Game.start(false).get();
        // With nothing copied, paste returns the empty string.
        assertEquals("", game.AndroidPaste());
        // Leading and trailing spaces are dropped, so "  gift code 42 " reads back as "gift code
        // 42".
        game.AndroidCopyToClipboard("  gift code 42 ");
        assertEquals("gift code 42", game.AndroidPaste());
    }
}
