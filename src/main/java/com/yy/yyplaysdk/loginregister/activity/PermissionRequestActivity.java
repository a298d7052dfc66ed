/*
 * Shows a transparent screen that asks for runtime permissions on a caller's behalf and reports
 * the outcome to AppManager. The intent extra intent_key_param carries a request code and the
 * permissions, separated by '|', and onSetupContent parses it and posts the request to
 * TaskScheduler queue 1. Results for request code 8388865 are checked for READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE denials. No denial reports 0 and closes, a denial with a rationale shows
 * a dialog that asks again, and a denial without one reports 1 and closes; any other request code
 * just closes.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.CollectionUtil;
import com.yy.yyplaysdk.InformationView;
import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.TaskScheduler;

import java.util.ArrayList;

/**
 * 用于申请权限的界面
 */
public class PermissionRequestActivity extends TranslucentActivity {

    private int requestCode;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onSetupContent() {
        // Runtime permissions arrived with API 23, so on older systems the screen closes at once
        // with nothing reported.
        if (Build.VERSION.SDK_INT < 23) {
            finish();
        } else {
            // Only a fullscreen value of 1 makes this window fullscreen.
            if (session.getAppData().fullscreen == 1) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            String parm = getIntent().getStringExtra("intent_key_param");
            if (TextUtils.isEmpty(parm)) {
                finish();
            } else {
                // split takes a regex, so the bar is escaped; unescaped, it would split between
                // every character. For "7|A|B" the request code is 7 and the permissions are A and
                // B, while "7" alone lists no permission and closes the screen.
                String[] params = parm.split("\\|");
                if (params.length < 2) {
                    finish();
                } else {
                    try {
                        requestCode = Integer.valueOf(params[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        finish();
                    }
                    // Every part after the first is a permission name, copied in order.
                    final String[] permissions = new String[params.length - 1];
                    System.arraycopy(params, 1, permissions, 0, permissions.length);
                    TaskScheduler.getInstance().post(1, new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions(permissions, requestCode);
                        }
                    });
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 8388865:
                ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    // Only these two permissions count, and a denial of any other is ignored. With
                    // READ_PHONE_STATE granted and some third permission denied, the list stays
                    // empty and result 0 is reported.
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                // Result 0 is reported only when neither permission was denied. After a denial the
                // activity stays open and asks again. An interrupted request delivers empty arrays:
                // nothing was granted, so init fails as after a denial for good.
                if (CollectionUtil.isEmpty(deniedPermissions) && permissions.length > 0) {
                    AppManager.getInstance().onPermissionResult(sessionId, 0);
                    finish();
                } else {
                    // If the system would show a rationale for either permission, the dialog
                    // explains first and asks again. Otherwise the denial is for good (asking
                    // again would be refused at once, over and over): the screen ends, init fails.
                    if (permissions.length > 0 && (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) ||
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        // Only the denied permissions are asked for again, under the same request
                        // code, so the answer returns to this method.
                        showRationaleDialog(deniedPermissions.toArray(new String[1]));
                    } else {
                        AppManager.getInstance().onPermissionResult(sessionId, 1);
                        finish();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showRationaleDialog(final String[] permissions) {
        InformationView informationView = new InformationView(this);
        informationView.setText(getString(ResourceUtil.getStringId("ynew_permission_request_text")));
        informationView.setConfirmText(getString(ResourceUtil.getStringId("ynew_grant_permission_now")));
        informationView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the dialog leaves the screen empty and transparent while the system
                // prompt is shown.
                requestPermissions(permissions, requestCode);
                clearContentViews();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_dialog_width")),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setContentView(informationView, layoutParams);
    }
}
