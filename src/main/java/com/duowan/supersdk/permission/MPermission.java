/*
 * Asks for runtime permissions from an activity and routes the outcome back to it. A request is
 * built with with, addRequestCode and permissions, then started with request. Permissions already
 * held go straight to dispatch; missing ones go to the system, whose answer must be fed back
 * through onRequestPermissionsResult or requestResult. dispatch invokes the matching annotated
 * methods by reflection and, for the basic request code, resumes SuperSdkCore's init.
 */
package com.duowan.supersdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.duowan.supersdk.core.SuperSdkCore;
import com.duowan.supersdk.permission.annotation.OnMPermissionDenied;
import com.duowan.supersdk.permission.annotation.OnMPermissionGranted;
import com.duowan.supersdk.util.SdkConst;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The outcome of a request code goes to the activity's public methods
 * annotated @OnMPermissionGranted(code) or @OnMPermissionDenied(code), and for the SDK's own request
 * (SdkConst.BASIC_PERMISSION_REQUEST_CODE) on to SuperSdkCore.continueInit. Permissions already granted,
 * or an API below 23, give the granted outcome at once.
 */
public class MPermission {
    private final Activity activity;
    /**
     * Stays 0 unless addRequestCode is called; the annotations must carry the same code to be
     * matched.
     */
    private int requestCode;
    /**
     * Empty by default, so a request with no permissions dispatches granted at once.
     */
    private String[] permissions = {};

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<String>();
        // Below API 23 nothing is checked, so missing stays empty and the outcome is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            dispatch(activity, requestCode, true);
        } else {
            // Only the missing permissions are asked for; the answer comes later through the
            // activity's onRequestPermissionsResult.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** The activity's onRequestPermissionsResult; an empty result (the request was interrupted) is a denial. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Every permission must be granted. For results {PERMISSION_GRANTED, PERMISSION_DENIED}
        // the AND turns false, and an empty array starts false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        dispatch(activity, requestCode, granted);
    }

    public static void requestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    private static void dispatch(Activity activity, int requestCode, boolean granted) {
        // getMethods lists public methods only, inherited ones included, so a private annotated
        // method is never called. Every match is called, in no set order.
        for (Method method : activity.getClass().getMethods()) {
            OnMPermissionGranted onGranted = method.getAnnotation(OnMPermissionGranted.class);
            OnMPermissionDenied onDenied = method.getAnnotation(OnMPermissionDenied.class);
            if (granted ? onGranted != null && onGranted.value() == requestCode : onDenied != null && onDenied.value() == requestCode) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    // A method that takes parameters, or one that throws, fails the invoke and is
                    // rethrown unchecked under the method's name.
                    throw new IllegalStateException(method.getName(), e);
                }
            }
        }
        // Runs after the annotated methods and for both outcomes, so the core learns of a denial
        // too.
        if (requestCode == SdkConst.BASIC_PERMISSION_REQUEST_CODE) {
            SuperSdkCore.getInstance().continueInit(activity, granted);
        }
    }
}
