/*
 * Checks a denial given for good on the SDK's permission screen: with no rationale to show, the
 * screen finishes, asks nothing more, and init fails with a message about permissions not granted.
 */
package com.bralazo.block;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yy.yyplaysdk.loginregister.activity.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedTest {
    @Test
    public void aDenialForGoodEndsTheScreenWithoutAskingAgainAndInitFails() throws Exception {
        PermissionRequestActivity screen = PermissionScreenTest.screen();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(8388865, request.requestedPermissions, PermissionScreenTest.DENIED);
        assertTrue(screen.isFinishing());
        // The same request object still being the last one shows that no second request was made.
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
        assertTrue(Unity.await(UpdateTest.LOG + "SDK初始化失败").contains("未授予所需权限"));
    }
}
