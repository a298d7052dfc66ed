/*
 * Stores string settings in one private SharedPreferences file reached through AppContext.context,
 * which must be set first.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Persistent string settings of the SDK.
 */
public class KeyProvider {

    private static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("yyplaysdk_keys", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following get already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    /** The key that statistics records are encrypted with; made once per install. */
    public static synchronized String getKey() {
        String key = get("statis_key", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            put("statis_key", key);
        }
        return key;
    }
}
