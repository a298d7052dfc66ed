/*
 * Builds the two kinds of login check URL. Each starts from the channel's device parameters and
 * adds its own fields; signedUrl then adds appid and sdkSource, signs the result and encodes it.
 */
package com.duowan.supersdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * URLs of the login check server (SdkConst.URL_SDK_CHECK), signed as InitUrlBuilder signs the init URL:
 * sign = md5 of the sorted unencoded k=v pairs joined by '&' plus SdkConst.CLIENTKEY.
 */
public class RequestParamBuilder {

    /** The check of a YY channel login: user is the JSON of SdkUserEntity. */
    public static String build(String appId, String channel, String channelSource, String user, String sdkSource) {
        TreeMap<String, String> data = SdkConst.getDeviceInfo(channel);
        data.put("channelSource", channelSource);
        data.put("user", user);
        return signedUrl(appId, sdkSource, data);
    }

    /** The check of another channel's login by its user id and token. */
    public static String buildLoginUrl(String appId, String channel, String channelUid, String channelToken, String sdkSource) {
        TreeMap<String, String> data = SdkConst.getDeviceInfo(channel);
        data.put("channelUid", channelUid);
        data.put("channelToken", channelToken);
        return signedUrl(appId, sdkSource, data);
    }

    private static String signedUrl(String appId, String sdkSource, TreeMap<String, String> data) {
        // Put last, so these overwrite any same-named key already in data.
        data.put("appid", appId);
        data.put("sdkSource", sdkSource);
        StringBuilder signed = new StringBuilder();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> d : data.entrySet()) {
                // A null value is signed and sent as an empty string.
                String value = d.getValue() == null ? "" : d.getValue();
                signed.append('&').append(d.getKey()).append('=').append(value);
                // The sign covers raw values while the query carries encoded ones: for data {a=1,
                // b=x y} the signed text is "a=1&b=x y" and the query is "a=1&b=x+y".
                query.append('&').append(URLEncoder.encode(d.getKey(), "utf-8")).append('=').append(URLEncoder.encode(value, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        // substring(1) drops the leading '&'; the md5 hex is lowercased before it is appended.
        String sign = SdkUtils.md5(signed.substring(1) + SdkConst.CLIENTKEY).toLowerCase();
        return SdkConst.URL_SDK_CHECK + "?" + query.substring(1) + "&sign=" + sign;
    }
}
