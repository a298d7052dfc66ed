/*
 * Static holder for what init records (the application context and the game's SdkInitInfo), plus a
 * main-thread handler made at class load.
 */
package com.duowan.supersdk.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

import com.duowan.supersdk.entity.SdkInitInfo;

/**
 * The application context and the game's init info, set during init; posting to the main thread works
 * before init (the splash uses it).
 */
public class SdkContextHelper {
    public static Context appContext;
    private static SdkInitInfo initInfo;
    /**
     * Made at class load on the main looper, so posted tasks always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setApplication(Application application) {
        appContext = application;
    }

    public static void setInitInfo(SdkInitInfo info) {
        initInfo = info;
    }

    public static String getAppId() {
        // Throws NullPointerException before setInitInfo, unlike getOrientation.
        return initInfo.appid;
    }

    /** The game's ActivityInfo.SCREEN_ORIENTATION_* value, unspecified before init. */
    public static int getOrientation() {
        return initInfo == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : initInfo.oritentation;
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // delayMillis counts from now. A task left pending is not removed by
        // HandlerHolder.release, which owns a different handler.
        mainHandler.postDelayed(task, delayMillis);
    }
}
