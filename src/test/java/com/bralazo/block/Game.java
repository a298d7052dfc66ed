/*
 * Test helpers that the game tests in this package share. start calls StandIn.start(), clears
 * Unity's record, can grant the two runtime permissions, builds the game activity and then waits
 * for the SDK's init message, which is built from LOG. waitFor is the common polling loop: it
 * advances the main looper's clock and sleeps real time so background threads can finish. find
 * walks a view tree for a text, and tap combines the two to press a dialog button once it appears.
 * apkChannel writes the channel the SDK side reads, and appData returns what its service recorded
 * for the game.
 */
package com.bralazo.block;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.supersdk.report.StandIn;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game activity as the device does, with the server stand-in behind every setting. */
public class Game {
    /**
     * Prefix of every line MyLog forwards to Unity under the tag MyUnityPlayerActivity. A test
     * appends the message and the closing parenthesis to match one whole call, e.g. LOG +
     * "初始化成功)".
     */
    static final String LOG = "ChannelSDKProxy.AndroidLogResp(tag=MyUnityPlayerActivitymsg=";

    /** The game activity, created and resumed; with the permissions granted, once the SDK is initialised. */
    public static ActivityController<MyUnityPlayerActivity> start(boolean grantPermissions) throws Exception {
        // StandIn is started and Unity's record cleared before the activity is built, so the await
        // below cannot be satisfied by a message left from an earlier start.
        StandIn.start();
        Unity.clear();
        // Without the grant, setup stops at the game's permission gate, so no init message comes
        // and the wait below is skipped.
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // setup() runs create, start, postCreate, resume and visible in a single call.
        ActivityController<MyUnityPlayerActivity> game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
        if (grantPermissions) {
            Unity.await(LOG + "初始化成功)");
        }
        return game;
    }

    /** Lets time pass on the main looper, and real time on the others, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds, each advancing the main looper by 100 ms and sleeping 10 ms of
        // real time. That gives at most 50 s of simulated time and about 5 s of wall time before
        // the final check.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    /** The text view showing text, anywhere under view. */
    public static TextView find(View view, String text) {
        // contentEquals compares the displayed CharSequence with text whatever its type. A Button
        // is a TextView, so buttons are found by their label too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first in child order and returns the first match, so with duplicate texts
        // the earliest one in the tree wins. Returns null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button of the dialog on screen once the dialog shows it. */
    static void tap(String text) throws Exception {
        // The latest dialog is fetched again on every poll because a newer dialog can replace it.
        // The button is looked up once more after the wait so that it can be clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The game's APK as a channel's package: its channel file names that channel. */
    public static void apkChannel(String channel) throws IOException {
        // Writes a temporary zip holding only the channel properties entry, then points the
        // application's sourceDir at it. Any code that opens the package through sourceDir then
        // reads this channel.
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/yy_adcenter3.properties"));
            zip.write(("Adcenter.channel=" + channel).getBytes(StandardCharsets.UTF_8));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    /** What the SDK's service keeps of the game. */
    static JAppData appData() {
        // Looks the record up by app id on every call, so repeated calls within waitFor see the
        // service's latest values.
        return AppObject.findByAppId("YOUR_APP_ID").getAppData();
    }
}
