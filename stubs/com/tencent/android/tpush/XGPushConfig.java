// Stand-in for Tencent XG push (its cloud can't be had here): the device token that registering
// gives, kept in the app's preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static boolean debug;

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    /**
     * Only stores the flag, unlike XG, which turns on debug logging.
     */
    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }

    /** The token that registerPush gave this device, or "" before it registered. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }
}
