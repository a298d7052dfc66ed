/*
 * Holds the process-wide context and storage folder names that modules read as statics, and gives
 * subclasses postEvent for sending framework events through FwEventRegistry.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/**
 * Base of the SDK's service modules and holder of the application context, which the service
 * start sets before any module class loads.
 */
public class AppContext {

    /**
     * This stays null until the service start assigns it, and code that uses it, such as
     * KeyProvider, fails if called before then.
     */
    public static Context context;
    /** Folder names of the SDK and of this app under external storage. */
    public static String sdkDir;
    public static String appDir;

    public void attach(AppContext ctx) {
    }

    /** Posts a framework event, delivered to @FwEventAnnotation methods registered for name. */
    protected void postEvent(String name, Object... args) {
        // The module itself becomes the event's source and name its key, so only handlers
        // registered under exactly that name receive it.
        FwEventRegistry.post(EventCenter.Event.create(this, name, args));
    }
}
