/*
 * Runs one HTTP GET or POST on a background thread and hands the outcome to either the success or
 * the error listener on the UI thread. doInBackground calls HttpTransport with a ResponseHolder
 * that collects the body or exception, then publishes the status code together with that holder.
 * onProgressUpdate decides which listener to call. setMethod and setPostData must be called before
 * execution, because the background step reads them.
 */
package com.duowan.supersdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.duowan.supersdk.util.DebugLog;
import com.duowan.supersdk.util.SdkConst;

import java.net.HttpURLConnection;

/**
 * <p>名称：HttpAsyncTask.java</p>
 * 
 */
public class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

	public static int METHOD_GET = 1;
	public static int METHOD_POST = 2;
	public String url;
	public ResponseListener<String> listener;
	public ResponseErrorListener errorListener;
	public byte[] postData;
	public int method = METHOD_GET;

	public HttpAsyncTask(final String url,
			ResponseListener<String> responseListener,
			ResponseErrorListener errorListener) {
		this.url = url;
		this.listener = responseListener;
		this.errorListener = errorListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The URL passed to execute is used only when the constructor got null.
		if (url == null) {
			url = (String) params[0];
		}
		Thread.currentThread().getId();
		ResponseHolder<String> holder = new ResponseHolder<String>(null);
		// Any value other than METHOD_POST, such as 1, is sent as a GET.
		if (method == METHOD_POST) {
			DebugLog.log(this, "url====" + url);
			publishProgress(
					HttpTransport.requestPost(url, postData, holder, SdkConst.HTTP_TIMEOUT),
					holder);
		} else {
			DebugLog.log(this, "url====" + url);
			publishProgress(HttpTransport.requestGet(url, holder, SdkConst.HTTP_TIMEOUT),
					holder);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		int code = (Integer) values[0];
		ResponseHolder<String> holder = (ResponseHolder<String>) values[1];
		// Success needs both status 200 and a non-empty body; a 200 with an empty body goes to the
		// error listener, whose argument may then be null.
		if (code == HttpURLConnection.HTTP_OK
				&& !TextUtils.isEmpty(holder.result)) {
			listener.onResponse(holder.result);
		} else {
			errorListener.onErrorResponse(holder.error);
		}
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public void setMethod(int method) {
		this.method = method;
	}

}
