/*
 * Resolves a tag from whatever object the caller passes and writes the message through
 * android.util.Log at debug, info or error level. The fallback tag is one static field, so setTag
 * changes it for every later null-tag call.
 */
package com.yy.yyplaysdk;

import android.util.Log;

/**
 * Tagged logging over android.util.Log. A tag is a LogTag, a String or any object (its class
 * name); a null tag logs under the tag given to LogTag.setTag.
 */
public class Logger {

    public static class LogTag {
        private static String defaultTag = "YYPlaySdk";
        private final String name;

        private LogTag(String name) {
            this.name = name;
        }

        public static LogTag of(String name) {
            return new LogTag(name);
        }

        public static void setTag(String tag) {
            defaultTag = tag;
        }
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return LogTag.defaultTag;
        }
        // LogTag is tested before String. Any other object logs under its fully qualified class
        // name, for example com.yy.yyplaysdk.LoginFragment for a LoginFragment.
        if (tag instanceof LogTag) {
            return ((LogTag) tag).name;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getName();
    }

    /** With args, msg is a String.format pattern. */
    public static void debug(Object tag, String msg, Object... args) {
        // Without args the message goes out unformatted, so a literal % in it cannot make
        // String.format throw.
        Log.d(tag(tag), args.length == 0 ? msg : String.format(msg, args));
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
