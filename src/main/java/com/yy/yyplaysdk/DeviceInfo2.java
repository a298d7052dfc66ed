package com.yy.yyplaysdk;

/**
 * Device description as JSON (AppManager.deviceInfoJson).
 */
public class DeviceInfo2 {
    public String wlan_mac;
}
