/*
 * Sends every log level to the same Unity message: d, i, w and e all call LogToUnity, which joins
 * tag and text into one string and delivers it to the AndroidLogResp method of the handler object.
 */
package com.bralazo.block;

import com.unity3d.player.UnityPlayer;

public class MyLog {
    /**
     * This value is fixed, so changing the activity's own handler name through InitUnityGameObject
     * does not redirect log output.
     */
    static final String UnityMsgHandler = "ChannelSDKProxy";

    public static void d(String tag, String msg) {
        LogToUnity(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogToUnity(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogToUnity(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogToUnity(tag, msg);
    }

    static void LogToUnity(String tag, String msg) {
        String finalMsg = "tag=" + tag + "msg=" + msg;
        UnityPlayer.UnitySendMessage(UnityMsgHandler, "AndroidLogResp", finalMsg);
    }
}
