/*
 * Sends requests through one shared OkHttpClient whose cookie jar keeps cookies per host. execute
 * enqueues the call, and the OkHttp callback reads the body, works out a code and message from the
 * HTTP status and any JSON "code", and converts the body to the callback's type. It then hands all
 * of that to deliver, which posts one Runnable to TaskScheduler that picks exactly one callback
 * method. post sends through SignedRequest rather than execute.
 */
package com.yy.yyplaysdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's HTTP requests through one OkHttp client, which keeps the cookies servers set
 * for as long as the process lives. A JSON answer whose "code" is not 0, or an HTTP error, goes
 * to onReceivedError with the answer's "message"; any other answer to onResponse as the
 * callback's type; a transport or parse failure to onFailure. Callbacks run on the main thread.
 */
public class NetworkClient {
    private static final Map<String, List<Cookie>> cookies = new HashMap<>();
    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            synchronized (cookies) {
                // Each save replaces the host's list, so a host keeps only its latest batch of
                // cookies; the key is the exact host, so subdomains share nothing.
                cookies.put(url.host(), list);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (cookies) {
                List<Cookie> list = cookies.get(url.host());
                return list == null ? Collections.<Cookie>emptyList() : list;
            }
        }
    }).build();
    private static final Gson gson = new Gson();

    /** Posts the name/value pairs as a SignedRequest form (common params and sign); empty values are left out. */
    protected void post(String url, NetCallback callback, String... params) {
        SignedRequest.Builder request = SignedRequest.builder().setUrl(url).setCallback(callback);
        // params is read as name, value pairs, so its length must be even; an odd length throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.addParamAllowEmpty(params[i], params[i + 1], true);
        }
        request.build().send();
    }

    /** A GET of url with the params as its query. */
    protected Request buildGetRequest(String url, Map<String, String> params) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(query.build()).build();
    }

    /** A POST of the params as one JSON object. */
    protected Request buildJsonRequest(String url, Map<String, String> params) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(params));
        return new Request.Builder().url(url).post(body).build();
    }

    /** Posts the params and files as a multipart form, tagged with tag. */
    protected void upload(String url, Map<String, String> params, String tag, List<File> files, NetCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            // Every file goes under the same part name "file", sent as raw bytes read from disk
            // when the body is written.
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        }
        execute(new Request.Builder().url(url).tag(tag).post(body.build()).build(), callback);
    }

    protected void execute(final Request request, final NetCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures pass code 0 and the IOException as result, so deliver routes
                // them to onFailure.
                deliver(request, callback, 0, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // A 2xx status starts code at 0; any other status starts it at that status, such
                // as 404.
                int code = response.isSuccessful() ? 0 : response.code();
                String message = response.message();
                Object result;
                try {
                    JsonElement json = JsonParser.parseString(body);
                    // A JSON object with "code" overrides the HTTP-derived code and message: HTTP
                    // 500 with {"code":0} ends at onResponse, and HTTP 200 with
                    // {"code":1001,"message":"x"} ends at onReceivedError(1001, "x", body).
                    // Without a "message" field the message becomes null. A non-numeric "code"
                    // throws before code changes, and the catch below applies.
                    if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
                        code = json.getAsJsonObject().get("code").getAsInt();
                        JsonElement text = json.getAsJsonObject().get("message");
                        message = text == null || text.isJsonNull() ? null : text.getAsString();
                    }
                    // String callbacks always get the raw body, even when it is not JSON.
                    result = callback.type == String.class ? body : gson.fromJson(json, callback.type);
                } catch (RuntimeException e) {
                    // For other types a parse failure becomes an IOException, which reaches
                    // onFailure only while code is still 0.
                    result = callback.type == String.class ? body : new IOException(e);
                }
                deliver(request, callback, code, message, body, result);
            }
        });
    }

    private static void deliver(final Request request, final NetCallback callback, final int code, final String message,
                                final String body, final Object result) {
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                // A nonzero code is checked first, so an HTTP error whose body is not JSON goes to
                // onReceivedError rather than onFailure.
                if (code != 0) {
                    callback.onReceivedError(code, message, body);
                } else if (result instanceof IOException) {
                    callback.onFailure(request, (IOException) result);
                } else {
                    callback.onResponse(result);
                }
            }
        });
    }
}
