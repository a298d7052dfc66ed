/*
 * An uncaught-exception handler that forwards each non-null throwable to the handler given at
 * construction, choosing the thread it forwards from by whether the crash happened on the main
 * looper's thread.
 */
package com.yy.yyplaysdk;

import android.os.Looper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        if (ex != null) {
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            };
            // on the main thread, pass the exception on from a new thread
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                Thread crashThread = new Thread(runable);
                crashThread.start();
            } else {
                // Off the main thread the default handler runs inline on the crashing thread, and
                // a null default handler makes the forward do nothing.
                runable.run();
            }
        }
    }

}
