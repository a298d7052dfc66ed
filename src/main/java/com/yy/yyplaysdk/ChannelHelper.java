/*
 * Reads the channel, advert id and device id, caching the channel after its first read.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.supersdk.util.SdkUtils;

public class ChannelHelper {

    private static String channel;

    /** The channel id in the APK's channel file, "YY_TEST" without one; read once. */
    public static synchronized String getChannelKey(Context context) {
        // Once set, even to "YY_TEST", the channel is never read again, so a channel file that
        // appears later is not seen.
        if (TextUtils.isEmpty(channel)) {
            SdkUtils.extractChannelFile(context);
            channel = SdkUtils.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                channel = "YY_TEST";
            }
        }
        return channel;
    }

    /** The channel extra that the init server gave the game and the game passed to PlayManager.init. */
    public static String getChannelExtra(Context context) {
        // The context is ignored, and the value comes from SdkSession.
        return SdkSession.getInstance().channelId;
    }

    public static String getAdvertId(Context context) {
        // This is called for its side effect, so the channel file is extracted before the advert
        // id is read.
        getChannelKey(context);
        return SdkUtils.readAdvertId(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getInstance(context).getDeviceId();
    }
}
