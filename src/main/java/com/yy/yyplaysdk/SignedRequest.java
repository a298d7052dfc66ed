/*
 * Builds HTTP requests that merge common fields (channel, timestamp, appid, device) into the
 * caller's params, attach an MD5 sign, and hand the result to NetworkClient's execute or upload.
 * The Builder collects the url, params, mode flags, files and callback; send picks upload when
 * there are files, otherwise GET, then JSON, then form. Signing runs over a TreeMap, so keys are
 * in sorted order and only non-empty values count. The common fields are rebuilt on every call, so
 * each request gets a fresh timestamp. deviceId and channelId are read once in the static
 * initializer, so AppContext.context must be set before this class is first used.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;

public class SignedRequest extends NetworkClient {


    /**
     * Appended directly after the joined pairs before hashing; it is public, static and mutable,
     * so changing it affects every later sign.
     */
    public static String signKey = "SIGN_KEY_PLACEHOLDER";


    private static String deviceId;
    private static String channelId;
    private String url;
    /**
     * A TreeMap keeps the keys sorted, which the sign depends on.
     */
    private TreeMap<String, String> params = new TreeMap<>();
    private boolean useGet = false;
    private boolean useJson = false;
    private ArrayList<File> files;
    private String tag;

    private NetCallback callback;


    static {
        deviceId = DeviceInfo.getInstance(AppContext.context).getDeviceId();
        channelId = ChannelHelper.getChannelKey(AppContext.context);
    }

    private SignedRequest(Builder builder) {
        url = builder.url;
        params = builder.params;
        useGet = builder.useGet;
        useJson = builder.useJson;
        files = builder.files;
        callback = builder.callback;
        tag = builder.tag;
    }

    /**
     * Files take precedence over both flags, and useGet takes precedence over useJson.
     */
    public void send() {
        if (!CollectionUtil.isEmpty(files)) {
            //上传文件接口
            upload(url, params, tag, files, callback);
        } else if (useGet) {
            Request request = buildGetRequest(url, params);
            execute(request, callback);
        } else if (useJson) {
            Request request = buildJsonRequest(url, params);
            execute(request, callback);
        } else {
            Request request = buildFormRequest(url, params);
            execute(request, callback);
        }
    }

    /**
     * Example: params {a=1} give url?a=1&appid=..&channel=..&device=..&timestamp=..&sign=.., with
     * keys sorted. Values are URL-encoded in the query, but the sign is computed over the raw
     * values, and empty values appear in the query while the sign skips them.
     */
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        TreeMap<String, String> mapString = buildParams(params);
        for (Map.Entry<String, String> entry : mapString.entrySet()) {
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
        }
        sb.append("sign=").append(sign(mapString));
        return sb.toString();
    }

    private Request buildFormRequest(String url, Map<String, String> params) {
        return new Request.Builder().url(url).post(formBody(params)).build();
    }

    /** The form with the common params added and signed, as this class sends its own forms. */
    public static FormBody sign(FormBody form) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < form.size(); i++) {
            params.put(form.name(i), form.value(i));
        }
        return formBody(params);
    }

    /**
     * Empty values are left out of the form, just as sign skips them, so the server sees exactly
     * the pairs that were signed.
     */
    private static FormBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        TreeMap<String, String> allParams = buildParams(params);
        for (Map.Entry<String, String> entry : allParams.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            builder.add(entry.getKey(), entry.getValue());
        }
        builder.add("sign", sign(allParams));
        return builder.build();
    }


    /**
     * The caller's params are added after the common ones, so a caller key such as timestamp
     * overrides the generated value.
     */
    private static TreeMap<String, String> buildParams(Map<String, String> params) {
        TreeMap<String, String> commonParams = commonParams();
        if (params == null || params.size() == 0) {
            return commonParams;
        }
        commonParams.putAll(params);
        return commonParams;
    }

    private static TreeMap<String, String> commonParams() {
        // Milliseconds since the epoch, as a decimal string.
        String timestamp = Long.valueOf(System.currentTimeMillis()).toString();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("channel", channelId);
        map.put("timestamp", timestamp);
        map.put("appid", SdkSession.getInstance().appId);
        map.put("device", deviceId);
        return map;
    }

    // sorted key=value pairs joined by '&', followed by the sign key, hashed and lower-cased
    private static String sign(TreeMap<String, String> map) {
        // Example: {a=1, b=, c=3} gives "a=1&c=3" once the trailing '&' is cut, and the key is
        // then appended with no separator.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return Md5Util.md5(sb.substring(0, sb.length() - 1) + signKey).toLowerCase();
    }


    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private String url;
        private TreeMap<String, String> params;
        private boolean useGet = false;
        private boolean useJson = false;
        private ArrayList<File> files;
        private String tag;

        private NetCallback callback;

        public Builder() {
            params = new TreeMap<>();
            useGet = false;
            useJson = false;
        }

        /**
         * Takes the request's params map and files list by reference, so adding params or files
         * through this builder also changes the source request.
         */
        public Builder(SignedRequest signedRequest) {
            url = signedRequest.url;
            params = signedRequest.params;
            useGet = signedRequest.useGet;
            useJson = signedRequest.useJson;
            files = signedRequest.files;
            callback = signedRequest.callback;
            tag = signedRequest.tag;
        }

        public Builder addParam(String key, String value) {
            if (params == null) {
                params = new TreeMap<>();
            }
            // A pair is stored only when CollectionUtil.isEmpty reports neither key nor value as
            // empty; addParamAllowEmpty keeps empty values.
            if (!CollectionUtil.isEmpty(key) && !CollectionUtil.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        public Builder addParamAllowEmpty(String key, String value, boolean useEmpty) {
            if (params == null) {
                params = new TreeMap<>();
            }
            if (!CollectionUtil.isEmpty(key)) {
                // A null value is stored as "", which buildUrl still puts in the query while the
                // sign and the form skip it.
                if (value == null) {
                    value = "";
                }
                params.put(key, value);
            }
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUseGet(boolean useGet) {
            this.useGet = useGet;
            return this;
        }

        public Builder setUseJson(boolean useJson) {
            this.useJson = useJson;
            return this;
        }


        public Builder setCallback(NetCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Appends to any files already added; the list is created on first use.
         */
        public Builder addFiles(List<File> files) {
            if (this.files == null) {
                this.files = new ArrayList<>(2);
            }
            this.files.addAll(files);
            return this;
        }


        public SignedRequest build() {
            return new SignedRequest(this);
        }
    }
}
