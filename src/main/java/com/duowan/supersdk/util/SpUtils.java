/*
 * Reads and writes strings in the private preferences file duowan_supersdk. The file is opened
 * afresh on each call through SdkContextHelper.appContext, which must be set first.
 */
package com.duowan.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.supersdk.common.SdkContextHelper;

/** The SDK's own preferences, on the application context. */
public class SpUtils {
    private static SharedPreferences prefs() {
        return SdkContextHelper.appContext.getSharedPreferences("duowan_supersdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs().edit().putString(key, value).apply();
    }
}
