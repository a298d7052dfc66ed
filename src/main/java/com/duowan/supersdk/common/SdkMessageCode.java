/*
 * Message codes for the SDK's main-thread handler; SPLASH_END marks the end of the splash.
 */
package com.duowan.supersdk.common;

public class SdkMessageCode {
    public static final int SPLASH_END = 1;
}
