/*
 * Thin logcat wrapper: every call first turns its tag object into a tag string, then logs the
 * message.
 */
package com.duowan.supersdk.util;

import android.util.Log;

/**
 * Logcat for the SDK. The tag may be a String, a Class or any object (its class's simple name).
 */
public class DebugLog {
    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        // A null tag throws here, since getClass is called on it.
        return (tag instanceof Class ? (Class<?>) tag : tag.getClass()).getSimpleName();
    }

    public static void log(Object tag, String message) {
        // Same level as info.
        Log.i(tag(tag), message);
    }

    public static void debug(Object tag, String message) {
        Log.d(tag(tag), message);
    }

    public static void info(Object tag, String message) {
        Log.i(tag(tag), message);
    }

    public static void error(Object tag, String message) {
        Log.e(tag(tag), message);
    }

    public static void exception(Object tag, Throwable e) {
        // The message is the throwable's toString, followed by the stack trace.
        Log.e(tag(tag), String.valueOf(e), e);
    }
}
