/*
 * Hooks a channel runs during the Application's start: one before attach, one after onCreate.
 */
package com.duowan.supersdk.core;

import android.content.Context;

/**
 * A channel's hooks into the Application, named by ChannelConfig.App_Config.
 */
public interface SdkAppExtraInterface {
    void beforeAppAttach(Context context);

    void afterAppOnCreate(Context context);
}
