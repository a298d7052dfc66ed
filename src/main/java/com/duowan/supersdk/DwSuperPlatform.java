/*
 * Static front the game calls for the channel layer. Every method forwards to the SuperSdkCore
 * singleton with the activity it is given, so the core sees the same activity through init, the
 * player calls and the lifecycle. The on* methods take the game activity's callbacks of the same
 * name and pass them on unchanged, including onActivityResult's request code, result code and
 * data.
 */
package com.duowan.supersdk;

import android.app.Activity;
import android.content.Intent;

import com.duowan.supersdk.core.SuperSdkCore;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.result.IResultListener;

/**
 * The game's entry to the channel layer. init must come first: the other calls need the channel it
 * sets up. Every result reaches the listener given to init.
 */
public class DwSuperPlatform {

    public static void init(Activity activity, SdkInitInfo initInfo, IResultListener listener) {
        // The listener is handed to the core here; later login, pay and exit results come back
        // through it, not as return values.
        SuperSdkCore.getInstance().initSdk(activity, initInfo, listener);
    }

    public static void login(Activity activity) {
        SuperSdkCore.getInstance().login(activity);
    }

    public static void logout(Activity activity) {
        SuperSdkCore.getInstance().logout(activity);
    }

    public static void pay(Activity activity, SdkPayOrder order) {
        SuperSdkCore.getInstance().pay(activity, order);
    }

    public static void exitGame(Activity activity) {
        SuperSdkCore.getInstance().exitGame(activity);
    }

    public static void reportGameData(Activity activity, SdkGameDataInfo info) {
        SuperSdkCore.getInstance().submitGameData(activity, info);
    }

    public static void onResume(Activity activity) {
        SuperSdkCore.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        SuperSdkCore.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        SuperSdkCore.getInstance().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        SuperSdkCore.getInstance().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        SuperSdkCore.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        SuperSdkCore.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SuperSdkCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void changeOrientation(Activity activity, int orientation) {
        SuperSdkCore.getInstance().changeOrientation(activity, orientation);
    }
}
