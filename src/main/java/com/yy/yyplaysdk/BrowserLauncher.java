/*
 * Opens URLs in the system browser and hands tasks to TaskScheduler.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

    /** Opens url in the system browser. */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ClientLogger.error("no browser for " + url);
        }
    }

    public static void runOnUiThread(Runnable task) {
        TaskScheduler.getInstance().runOn(1, task);
    }
}
