/*
 * Carries one value, wlan_mac, into the device description JSON.
 */
package com.yy.yyplaysdk;

/**
 * Device description as JSON (AppManager.deviceInfoJson).
 */
public class DeviceDescription {
    public String wlan_mac;
}
