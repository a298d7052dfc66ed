/*
 * Lazily created singleton through which callers submit string HTTP requests. The shorter
 * overloads fill in defaults (GET, then no body) and end in one method that builds an
 * HttpAsyncTask, sets its method and body, and starts it. On API levels above 10 the task runs on
 * the shared AsyncExecutors pool; otherwise it uses AsyncTask's default executor.
 */
package com.duowan.supersdk.http;

import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

/**
 * <p>名称：HttpRequestManager.java</p>
 * 
 */
public class HttpRequestManager {
	
	private static HttpRequestManager instance = null;

	private HttpRequestManager() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	public void submitStringHttpRequest(final String url, ResponseListener<String> responseListener, ResponseErrorListener errorListener){
		submitStringHttpRequest(EMETHOD.GET, url, responseListener, errorListener);
	}
	
	public void submitStringHttpRequest(EMETHOD method, final String url,
			ResponseListener<String> responseListener,
			ResponseErrorListener errorListener) {
		submitStringHttpRequest(method, null, url, responseListener,
				errorListener);
	}

	public void submitStringHttpRequest(EMETHOD method, byte[] postData,
			final String url, ResponseListener<String> responseListener,
			ResponseErrorListener errorListener) {
		HttpAsyncTask asyncTask = new HttpAsyncTask(url, responseListener,
				errorListener);
		// The enum values 1 and 2 match HttpAsyncTask.METHOD_GET and METHOD_POST.
		asyncTask.setMethod(method.getValue());
		asyncTask.setPostData(postData);
		if (Build.VERSION.SDK_INT > 10) {
			try {
				asyncTask.executeOnExecutor(AsyncExecutors.getExecutor(), url);
			} catch (RejectedExecutionException e) {
				// the shared pool is full: the request fails as one the network failed
				errorListener.onErrorResponse(e);
			}
		} else {
			asyncTask.execute(url);
		}
	}

	public enum EMETHOD {
		GET(1), POST(2);

		private int value;

		EMETHOD(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

}
