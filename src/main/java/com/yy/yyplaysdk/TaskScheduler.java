/*
 * Keeps one Handler per thread id, created on first request along with a HandlerThread for every
 * id except 1. Every post, delay, removal and runOn looks its Handler up the same way. No thread
 * it starts is ever quit, so each id used keeps one live thread for the life of the process.
 */
package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks on numbered threads: 1 is the main looper, 6 the "service" thread that holds the
 * service state, and any other id (2 and 3 are the workers) its own thread, started on first use.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();
    private final Map<Integer, Handler> handlers = new HashMap<>();

    public static TaskScheduler getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two callers asking for a new id at once cannot start two threads for
     * it. getLooper waits until the new thread's looper is ready.
     */
    private synchronized Handler handler(int thread) {
        Handler handler = handlers.get(thread);
        if (handler == null) {
            Looper looper = Looper.getMainLooper();
            if (thread != 1) {
                HandlerThread t = new HandlerThread(thread == 6 ? "service" : "worker" + thread);
                t.start();
                looper = t.getLooper();
            }
            handler = new Handler(looper);
            handlers.put(thread, handler);
        }
        return handler;
    }

    public Looper getLooper(int thread) {
        return handler(thread).getLooper();
    }

    public void post(int thread, Runnable task) {
        handler(thread).post(task);
    }

    public void postDelayed(int thread, Runnable task, long delayMillis) {
        handler(thread).postDelayed(task, delayMillis);
    }

    /** Runs the task at once when called on that thread, else posts it there. */
    public void runOn(int thread, Runnable task) {
        // Asking for the looper can itself start the thread; the caller is then not on it, so the
        // task is posted.
        if (Looper.myLooper() == getLooper(thread)) {
            task.run();
        } else {
            post(thread, task);
        }
    }

    public void removeCallbacks(int thread, Runnable task, Object token) {
        // A null token removes every pending post of this Runnable on that thread, whatever token
        // it was posted with.
        handler(thread).removeCallbacks(task, token);
    }

    /** A null delay drops the task's pending runs; otherwise the task runs after delayMillis. */
    public void schedule(int thread, Runnable task, Long delayMillis) {
        if (delayMillis == null) {
            removeCallbacks(thread, task, null);
        } else {
            postDelayed(thread, task, delayMillis);
        }
    }
}
