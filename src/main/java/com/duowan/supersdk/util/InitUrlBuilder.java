/*
 * Builds the SDK init request URL. It takes the device-info parameters from SdkConfig, signs them
 * with an MD5 over the parameters plus the client key, and appends the URL-encoded query to
 * URL_SDK_INIT.
 */
package com.duowan.supersdk.util;

import com.duowan.supersdk.common.SdkConfig;
import com.duowan.supersdk.entity.SdkInitInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 初始化url生成器
 *
 */
public class InitUrlBuilder {

	public static String buildInitUrl(SdkInitInfo sdkInitInfo, String channelID) {
		StringBuffer requestUrl = new StringBuffer(SdkConst.URL_SDK_INIT);
		requestUrl.append("?");
		String argsStr = buildSignedQuery(sdkInitInfo.appid, channelID);
		requestUrl.append(argsStr);
		DebugLog.debug(InitUrlBuilder.class, requestUrl.toString());
		return requestUrl.toString();
	}

	/**
	 * Signing uses the raw values joined in the TreeMap's key order; the sign is then added to the
	 * map and the whole set is encoded. For {a=1, b=x y}, the signed text is "a=1&b=x y" followed
	 * by CLIENTKEY, and the query becomes "a=1&b=x+y&sign=<md5>", with sign in its sorted place.
	 */
	private static String buildSignedQuery(String appId, String channelID) {
		TreeMap<String, String> data = SdkConfig.getInstance().getDeviceInfo(appId, channelID);
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> d : data.entrySet()) {
				sb.append(d.getKey());
				sb.append('=');
				sb.append(d.getValue());
				sb.append('&');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the trailing '&' so the client key follows the last value directly.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(SdkConst.CLIENTKEY);
		String key = SdkUtils.md5(sb.toString()).toLowerCase();
		data.put("sign", key);
		sb.setLength(0);
		try {
			for (Map.Entry<String, String> d : data.entrySet()) {
				sb.append(URLEncoder.encode(d.getKey(), "utf-8"));
				sb.append('=');
				// Empty or null values are sent as nothing after '='.
				sb.append(SdkUtils.isEmpty(d.getValue()) ? "" : URLEncoder.encode(d.getValue(), "utf-8"));
				sb.append('&');
			}
			sb.deleteCharAt(sb.length() - 1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.exception("SdkConst",e);
		}

		data.clear();
		return sb.toString();
	}

}
