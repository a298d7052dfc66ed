/*
 * Wraps a Runnable in a KeepTask that reposts itself to its TaskScheduler thread after each run
 * until its run count reaches repeatLimit. runTask clears the task's pending posts before posting
 * it, so a waiting copy is replaced rather than doubled.
 */
package com.yy.yyplaysdk.serversdk.module;

import com.yy.yyplaysdk.TaskScheduler;

/**
 * Repeating tasks on TaskScheduler threads. A task runs when runTask is called, then again every
 * interval minutes until it has run repeatLimit times; runTask on a waiting task runs it at once.
 */
public class DKeepMeRunnable {

    private static final DKeepMeRunnable instance = new DKeepMeRunnable();

    public enum KeepMode {
        KeepMode_CacheIt
    }

    public interface Callback {
    }

    public static class KeepTask implements Runnable {
        /**
         * With the default of 1, the task runs once and is not reposted.
         */
        public long repeatLimit = 1;
        /** Minutes between runs. */
        public long interval;
        private final Runnable task;
        private final int threadId;
        private long runs;

        KeepTask(Runnable task, long interval, int threadId) {
            this.task = task;
            this.interval = interval;
            this.threadId = threadId;
        }

        @Override
        public void run() {
            task.run();
            // runs is never reset. With repeatLimit 3 and interval 5, the task runs now, again
            // after 300000 ms and again after another 300000 ms; each later runTask call runs it
            // once without reposting.
            if (++runs < repeatLimit) {
                TaskScheduler.getInstance().postDelayed(threadId, this, interval * 60 * 1000);
            }
        }
    }

    public static DKeepMeRunnable getInstance() {
        return instance;
    }

    public KeepTask createTask(Runnable task, long interval, int threadId, KeepMode mode) {
        return new KeepTask(task, interval, threadId);
    }

    public void runTask(KeepTask task) {
        TaskScheduler.getInstance().removeCallbacks(task.threadId, task, null);
        TaskScheduler.getInstance().post(task.threadId, task);
    }
}
