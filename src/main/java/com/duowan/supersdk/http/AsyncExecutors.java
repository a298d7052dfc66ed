/*
 * Holds one shared thread pool for background HTTP work: 5 core threads, growing toward 16 only
 * once the 20-slot queue is full, with extra idle threads ended after 3 seconds.
 */
package com.duowan.supersdk.http;

import com.duowan.supersdk.util.DebugLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncExecutors {

	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			20);
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GameCenter AsyncTask #"
					+ threadNumber.getAndIncrement());
			DebugLog.log(AsyncExecutors.class, "创建新线程：" + t.getName());
			return t;
		}
	};
	/**
	 * With 16 threads busy and 20 tasks queued, a further task is rejected with
	 * RejectedExecutionException under the default policy.
	 */
	private static final ExecutorService executor = new ThreadPoolExecutor(5,
			16, 3, TimeUnit.SECONDS, workQueue, threadFactory);

	public static final ExecutorService getExecutor() {
		return executor;
	}

}
