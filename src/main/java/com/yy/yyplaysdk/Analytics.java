/*
 * Logs usage events through one shared Tracker.
 */
package com.yy.yyplaysdk;

import java.util.Arrays;

/**
 * Usage tracking of SDK screens; events go to the log.
 */
public class Analytics {

    public static final Tracker tracker = new Tracker();

    public static class Tracker {
        public void report(String event, Object[] args) {
            // Arrays.toString prints a null array as "null".
            Logger.info("Analytics", event + " " + Arrays.toString(args));
        }
    }
}
