/*
 * Reads the device id once through the channel library and caches it for the process.
 */
package com.yy.yyplaysdk;

import android.content.Context;

import com.duowan.supersdk.util.SdkUtils;

/**
 * The one device id of the app, as the channel layer reads it.
 */
public class DeviceInfo {

    private static DeviceInfo instance;
    private final String deviceId;

    private DeviceInfo(Context context) {
        String id = SdkUtils.getDeviceId(context);
        // A null from SdkUtils becomes "", so getDeviceId never returns null.
        deviceId = id == null ? "" : id;
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
