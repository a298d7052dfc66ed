/*
 * Sends stat reports off the caller's thread. enqueue puts an event on a bounded queue and posts
 * message 1 to a HandlerThread, whose handler drains the queue into UploadTasks on the shared
 * AsyncExecutors pool. Each task issues a GET of url plus query and, on a non-200 status,
 * re-queues the event for a retry after 3 seconds. start must run before enqueue, because handler
 * is null until then.
 */
package com.duowan.supersdk.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.duowan.supersdk.http.AsyncExecutors;
import com.duowan.supersdk.http.HttpTransport;
import com.duowan.supersdk.util.DebugLog;
import com.duowan.supersdk.util.SdkConst;

import java.net.HttpURLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;

public class ReportSender
{
	private HandlerThread reportThread = null;
	private SenderHandler handler = null;
	/**
	 * Capacity 20: offer's result is ignored, so an event offered while 20 are waiting is
	 * discarded.
	 */
	private BlockingQueue<ReportEvent> eventQueue = new ArrayBlockingQueue<ReportEvent>(20);
	/**
	 * Retry trace: a failure with retryCount 0 re-queues with 1, then 2; a failure at 2 re-queues
	 * to backupUrl with 3; a failure at 3 is logged and dropped, giving three primary attempts and
	 * one backup attempt.
	 */
	private static int maxRetry = 2;

	public class ReportEvent
	{
		String url;
		String data;
		int retryCount = 0;

		ReportEvent(String url, String data, int retryCount)
		{
			this.url = url;
			this.data = data;
			this.retryCount = retryCount;
		}
	}

	public void start()
	{
		reportThread = new HandlerThread("report_thread");
		reportThread.start();
		handler = new SenderHandler(reportThread.getLooper());
	}

	public void enqueue(String url, String data)
	{
		ReportEvent event = new ReportEvent(url, data, 0);
		eventQueue.offer(event);
		// Removing any pending message 1 before sending merges bursts of enqueues into a single
		// drain pass.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	private class SenderHandler extends Handler
	{
		private Looper looper;

		public SenderHandler(Looper looper)
		{
			super(looper);
			this.looper = looper;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Drains until the queue is empty; if the pool rejects a task, the event goes back on
			// the queue and draining resumes after 3 seconds.
			while (true)
			{
				ReportEvent event = eventQueue.poll();
				if (event != null)
				{
					try
					{
						AsyncExecutors.getExecutor().submit(new UploadTask(event));
					}
					catch (RejectedExecutionException e)
					{
						// the shared pool is full: the event waits for the next round
						eventQueue.offer(event);
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 3000);
						break;
					}
				}
				else
				{
					break;
				}
			}
		}
	}

	public class UploadTask implements Runnable
	{
		private ReportEvent event;

		UploadTask(ReportEvent event)
		{
			this.event = event;
		}

		@Override
		public void run()
		{
			int status = HttpTransport.requestGet(event.url + event.data, null, SdkConst.HTTP_TIMEOUT);
			if (status != HttpURLConnection.HTTP_OK)
			{
				DebugLog.log(ReportSender.class, "上报失败：" + status);
				if (event.retryCount < maxRetry)
				{
					eventQueue.offer(new ReportEvent(event.url, event.data, ++event.retryCount));
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 3000);
				}
				else if (event.retryCount == maxRetry)
				{
					// last attempt goes to the backup address
					eventQueue.offer(new ReportEvent(StatReporter.backupUrl, event.data, ++event.retryCount));
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 3000);
				}
			}else{
				DebugLog.log(ReportSender.class, "上报成功");
			}
		}
	}

}
