package com.yy.yyplaysdk;

import android.content.Context;
import android.content.SharedPreferences;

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
        prefs().edit().putString(key, value).apply();
    }
}
