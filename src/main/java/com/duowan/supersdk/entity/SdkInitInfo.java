/*
 * Plain fields; an unset oritentation is 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
 */
package com.duowan.supersdk.entity;

/**
 * What the game passes to DwSuperPlatform.init. oritentation is an ActivityInfo.SCREEN_ORIENTATION_*
 * value.
 */
public class SdkInitInfo {
    public String appid;
    public int oritentation;
    public boolean debug;
}
