/*
 * One process-wide handler bound to the main looper, so its messages and tasks run on the main
 * thread whichever thread sends them.
 */
package com.duowan.supersdk.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The SDK's main-thread handler (heartbeat, splash end).
 */
public class HandlerHolder {
    private static final HandlerHolder instance = new HandlerHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    /** Drops every pending task and message. */
    public void release() {
        // A null token matches everything, so this also clears whatever callers posted through
        // getHandler.
        handler.removeCallbacksAndMessages(null);
    }
}
