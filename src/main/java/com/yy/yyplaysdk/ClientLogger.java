/*
 * Sends client-side messages to Android's log under one fixed tag, at debug, info, warn and error
 * levels.
 */
package com.yy.yyplaysdk;

import android.util.Log;

/**
 * Untagged logging for the client half of the SDK.
 */
public class ClientLogger {

    private static final String TAG = "YYPlaySdkClient";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
