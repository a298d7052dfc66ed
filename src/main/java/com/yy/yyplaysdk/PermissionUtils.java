/*
 * Checks permissions against the current process and, when some are missing, launches
 * PermissionRequestActivity through ActivityLauncher with them packed into one string.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.yy.yyplaysdk.loginregister.activity.PermissionRequestActivity;
import com.yy.yyplaysdk.serversdk.protocol.LocalStartActParam;

public class PermissionUtils {

    /**
     * True when every permission is granted. Otherwise it opens the permission screen for appId,
     * asking for the missing ones ("requestCode|perm|perm"); its result reaches
     * AppManager.onPermissionResult.
     */
    public static boolean checkPermissions(Context context, String[] permissions, int requestCode, String appId) {
        // The string starts with requestCode and gains "|permission" for each missing one:
        // requestCode 7 with only CAMERA missing gives "7|android.permission.CAMERA". With none
        // missing it stays "7" and has no '|', so the method returns true without launching
        // anything, as it also does for an empty array.
        StringBuilder param = new StringBuilder().append(requestCode);
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                param.append('|').append(permission);
            }
        }
        if (param.indexOf("|") < 0) {
            return true;
        }
        ActivityLauncher.startActivityWithParam(appId, 0L,
                new LocalStartActParam.Builder().packageName(ActivityLauncher.PACKAGE_NAME)
                        .className(PermissionRequestActivity.class.getName()).key(appId).param(param.toString()).build(),
                PermissionRequestActivity.class);
        return false;
    }
}
