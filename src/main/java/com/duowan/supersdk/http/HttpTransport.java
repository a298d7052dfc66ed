/*
 * Performs a blocking HTTP request with HttpURLConnection and reports the result in two ways. The
 * return value is the status code. The ResponseHolder receives either the UTF-8 body on status 200
 * or the caught exception. Both methods read the whole response into memory in 2048-byte chunks
 * and close their streams in finally blocks.
 */
package com.duowan.supersdk.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>名称：HttpTransport.java</p>
 * 
 */
public class HttpTransport {

	public static int requestGet(final String url, ResponseHolder<String> holder, int connectTimeout){
		// Stays -1 when the request fails before a status is read, for example on a malformed URL
		// or a connect failure.
		int code = -1;
		InputStream is = null;
		ByteArrayOutputStream out = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty(
					"User-Agent",
					"NetFox");
			conn.setRequestProperty("referer", "http://gamehost.example");
			conn.setRequestMethod("GET");
			// Only the connect timeout is set; reads use the connection's default.
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			conn.connect();
			is = conn.getInputStream();
			// For a status of 400 or above, getInputStream throws first, so -1 is returned and the
			// exception goes to the holder.
			code = conn.getResponseCode();
			out = new ByteArrayOutputStream();
			int len = 0;
			byte[] buff = new byte[2048];
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			// With any other status, such as 204, the body is read but holder.result stays unset.
			if (code == HttpURLConnection.HTTP_OK) {
				String result = new String(out
						.toByteArray(), "UTF-8");
				// A null holder is allowed; only the status code is then reported.
				if (holder != null) {
					holder.result = result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (holder != null) {
				holder.error = e;
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (out != null ) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return code;
	}
	
	public static int requestPost(final String url, byte[] postData,
			ResponseHolder<String> holder, int connectTimeout) {
		InputStream is = null;
		int code = -1;
		ByteArrayOutputStream out = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty(
					"User-Agent",
					"NetFox");
			conn.setRequestProperty("referer", "http://gamehost.example");
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// With null postData no body is written and the request method stays at
			// HttpURLConnection's default of GET.
			if (postData != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				DataOutputStream os = new DataOutputStream(
						conn.getOutputStream());
				os.write(postData);
				// The body must be fully written and the stream closed before the response is
				// read.
				os.close();
			}
			conn.connect();
			is = conn.getInputStream();
			code = conn.getResponseCode();
			is = conn.getInputStream();
			code = conn.getResponseCode();
			out = new ByteArrayOutputStream();
			int len = 0;
			byte[] buff = new byte[2048];
			while ((len = is.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			// The same 200-only rule as in requestGet decides whether the body reaches the holder.
			if (code == HttpURLConnection.HTTP_OK) {
				String result = new String(out.toByteArray(), "UTF-8");
				if (holder != null) {
					holder.result = result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (holder != null) {
				holder.error = e;
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (out != null ) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return code;
	}
	
}
