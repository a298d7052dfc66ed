/*
 * Collects the device's details once and turns them into the base parameters of signed SDK
 * requests. getInstance builds the single instance on its first call from
 * SdkContextHelper.appContext, so init must set that context before anyone asks. The values,
 * screen size included, then stay as first read.
 */
package com.duowan.supersdk.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;

import java.net.NetworkInterface;
import java.util.TreeMap;

/**
 * The device's details, read once from SdkContextHelper.appContext (set at init).
 */
public class SdkConfig {
    private static SdkConfig instance;

    public String deviceId;
    public String imei;
    public String mac;
    public String appVersion;
    public String deviceBrand = Build.BRAND;
    public String deviceModel = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;
    public int screenWidth;
    public int screenHeight;

    private SdkConfig(Context context) {
        deviceId = SdkUtils.getDeviceId(context);
        imei = SdkUtils.getImei(context);
        appVersion = SdkUtils.getVersionName(context);
        mac = macAddress();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Synchronized so that two threads calling at the same time for the first time can't build two
     * instances.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig(SdkContextHelper.appContext);
        }
        return instance;
    }

    /** A new sorted map of the request parameters every signed SDK request carries; no value is null. */
    public TreeMap<String, String> getDeviceInfo(String appId, String channelId) {
        // Alternating name and value entries; screen reads like "1080x1920".
        String[] pairs = {"appid", appId, "channel", channelId, "deviceId", deviceId, "imei", imei, "mac", mac,
                "appVersion", appVersion, "deviceBrand", deviceBrand, "deviceModel", deviceModel,
                "osVersion", osVersion, "screen", screenWidth + "x" + screenHeight, "sdkVersion", SdkConst.SDK_VERION};
        // TreeMap orders keys by case-sensitive string order, so "appVersion" sorts before
        // "appid".
        TreeMap<String, String> info = new TreeMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            // A null value is stored as "", so the map never holds null.
            info.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return info;
    }

    private static String macAddress() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress()) {
                // Each byte becomes two hex digits plus a colon; for example, 0x0a gives "0a:",
                // and a negative byte still gives two digits.
                sb.append(String.format("%02x:", b));
            }
            // Drops the trailing colon. An empty address makes this throw, and any failure,
            // including a missing wlan0 interface, gives an empty string.
            return sb.substring(0, sb.length() - 1);
        } catch (Exception e) {
            return "";
        }
    }
}
