/*
 * screen() reproduces the path to the SDK's permission screen. The game's own gate is answered as
 * granted while the app never receives the permissions, so the SDK finds them missing and starts
 * its screen, which is built here from the recorded intent. The test then denies with a rationale,
 * taps the grant button the rationale shows, grants for real, and expects init to succeed and the
 * screen to finish.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.duowan.supersdk.report.StandIn;
import com.yy.yyplaysdk.loginregister.activity.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The SDK's own permission screen, opened when the permissions are missing as the SDK starts. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    /**
     * The two permissions that both the game's gate and the SDK's screen ask for.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** The game passes the channel layer's gate, then the SDK finds the permissions missing and asks on its screen. */
    static PermissionRequestActivity screen() throws Exception {
        // The same first steps as Game.start, but without granting the permissions.
        StandIn.start();
        Unity.clear();
        MyUnityPlayerActivity game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
        // A grant is fed straight into the activity's callback with the gate's request code, while
        // the application itself still lacks the permissions.
        game.onRequestPermissionsResult(190230, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Robolectric only records the activities that get started, so the screen is built from
        // the intent that Screens.started yields for it.
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class,
                Screens.started(PermissionRequestActivity.class.getName())).setup().get();
        Game.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        return screen;
    }

    @Test
    public void aDenialShowsTheRationaleWhichAsksAgainAndAGrantLetsInitGoOn() throws Exception {
        PermissionRequestActivity screen = screen();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The SDK screen asks with its own request code, different from the one the game's gate
        // uses.
        assertEquals(8388865, request.requestCode);
        // Makes the denial below one for which Android would show a rationale, so the screen
        // offers the grant button instead of finishing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        screen.onRequestPermissionsResult(8388865, request.requestedPermissions, DENIED);

        Game.find(screen.getWindow().getDecorView(), "立即授权").performClick();
        // A new request object means the screen has asked again.
        Game.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != request);
        // The permissions are granted on the application before the callback, so the SDK's own
        // check passes as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(8388865, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Unity.await(UpdateTest.LOG + "初始化成功)");
        assertEquals(true, screen.isFinishing());
    }
}
