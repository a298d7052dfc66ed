/*
 * Shows a short system toast with the PlayManager context, running the work through
 * BrowserLauncher.runOnUiThread.
 */
package com.yy.yyplaysdk;

import android.widget.Toast;

/**
 * @Description Toast提示
 */
public class ToastHelper {
    public static void showToast(final String msg) {
        BrowserLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PlayManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
