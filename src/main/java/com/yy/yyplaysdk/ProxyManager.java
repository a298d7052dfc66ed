/*
 * prepare checks the game's manifest for LocalService, records the application context and reports
 * onPrepared, or reports onFailed and stops. installPlugin and showMessage are UI helpers
 * alongside that check.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.yy.yyplaysdk.serversdk.service.LocalService;

/**
 * Checks that the plugin half of the SDK, its service, is there before the client connects to it.
 * In this build the plugin half runs in the game's process: it is there when the game's package
 * declares the SDK service.
 */
public class ProxyManager {

    public interface ProxyListener {
        void onPrepared();

        void onFailed();

        void onIllegalPackage(String apkPath);
    }

    private final ProxyListener listener;

    public ProxyManager(ProxyListener listener) {
        this.listener = listener;
    }

    public void prepare(Activity activity) {
        try {
            // getServiceInfo throws NameNotFoundException when the package does not declare
            // LocalService; the early return then leaves AppContext.context as it was.
            activity.getPackageManager().getServiceInfo(new ComponentName(activity, LocalService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailed();
            return;
        }
        // The client's views (the loading dialog first) are built from the app context.
        AppContext.context = activity.getApplicationContext();
        listener.onPrepared();
    }

    /** Nothing is bound across processes here, so nothing is left to let go. */
    public void release(Activity activity) {
    }

    /** Opens the plugin's install guide. */
    public void installPlugin(Activity activity) {
        BrowserLauncher.open(activity, UrlConstants.GUIDE_URL);
    }

    public void showMessage(Context context, String message) {
        // A null context shows nothing instead of throwing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
