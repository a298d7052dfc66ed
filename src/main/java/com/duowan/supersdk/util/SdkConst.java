/*
 * Holds the SDK's shared constants: server endpoints, the signing key, manifest meta-data key
 * names and result codes. Two helpers look up the current app id through SdkContextHelper.
 */
package com.duowan.supersdk.util;

import com.duowan.supersdk.common.SdkConfig;
import com.duowan.supersdk.common.SdkContextHelper;

import java.util.TreeMap;

/**
 * sdk常量
 *
 */
public class SdkConst {

	public static final String SDK_VERION = "1.0";

	/**
	 * Not final, so other code can replace the endpoint; InitUrlBuilder reads it on each call.
	 */
	public static String URL_SDK_INIT = "http://login.sdk.example/init.do";
	public static String URL_SDK_CHECK = "http://login.sdk.example/check.do";
	public static final String CLIENTKEY = "YOUR_CLIENT_KEY";
	public static final String SDK_SELFCHANNEL_ID = "YY_SELFCHANNEL_ID";
	public static final String THIRD_SDK_ADAPTER = "THIRD_SDK_ADAPTER";

	/**
	 * Manifest meta-data names: the splash on/off switch, and the class name of the activity that
	 * DefaultSplashActivity starts.
	 */
	public static final String YYSDK_FLASH_SWITCH = "YYSDK_FLASH_SWITCH";
	public static final String YYSDK_GAME_MAIN_ACT = "YYSDK_GAME_MAIN_ACT";

	public static String getCurrentAppId() {
		return SdkContextHelper.getAppId();
	}

	public static TreeMap<String, String> getDeviceInfo(String name) {
		// Passes name in the second slot of getDeviceInfo, the slot InitUrlBuilder fills with the
		// channel id.
		return SdkConfig.getInstance().getDeviceInfo(getCurrentAppId(), name);
	}

	/**
	 * sdk 接口返回 码
	 */
	public static final int HTTP_SUCCESS_CODE = 200;
	public static final int SUCCESS_CODE = 0;

	public static final int LOGIN_FAIL_CODE = 101;
	public static final int PAY_FAIL_CODE = 102;
	public static final int INIT_FAIL_CODE = 103;

	public static final int HTTP_TIMEOUT = 15000;

	public static final int BASIC_PERMISSION_REQUEST_CODE = 190230;

	public static final String RESOUCE_ERROR_NOT_NET = "网络不可用，请检查网络连接";
}
