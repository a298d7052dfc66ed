/*
 * Static front of the game SDK. Every call forwards its arguments unchanged to the PlayManager
 * singleton, so all calls share that one object's state. Results come back through the notifier
 * passed to init, not as return values.
 */
package com.duowan.client;

import android.app.Activity;

import com.duowan.client.proxy.PayOrder;
import com.duowan.client.proxy.result.IResultNotifier;
import com.yy.yyplaysdk.PlayManager;

/**
 * The game SDK's client API over PlayManager. Results reach the notifier given to init.
 */
public class GameSDK {

    /** channelExtra is the init server's channel extra; fullscreen is sent to the service as the app's fullscreen flag. */
    public static void init(Activity activity, String appId, String channelExtra, int orientation, boolean fullscreen,
                            boolean debug, IResultNotifier notifier) {
        PlayManager.getInstance().init(activity, appId, channelExtra, orientation, fullscreen, debug, notifier);
    }

    public static void login() {
        PlayManager.getInstance().login();
    }

    public static void logout() {
        PlayManager.getInstance().logout();
    }

    public static void pay(PayOrder order) {
        PlayManager.getInstance().pay(order);
    }

    public static void exitGame(Activity activity) {
        PlayManager.getInstance().exitGame(activity);
    }

    public static void onResume() {
        PlayManager.getInstance().onResume();
    }

    public static void onPause() {
        PlayManager.getInstance().onPause();
    }

    /** Ends the SDK with the game activity; this ends the process. */
    public static void terminate(Activity activity) {
        PlayManager.getInstance().release(activity);
    }

    public static void changeOrientation(int orientation) {
        // The orientation value passes through unchanged, as in init.
        PlayManager.getInstance().setOrientation(orientation);
    }

    public static void onRoleCreate(String roleId, String roleName, String serverId) {
        PlayManager.getInstance().onRoleCreate(roleId, roleName, serverId);
    }

    public static void onRoleLevelUp(String roleId, String roleName, String level, String serverId) {
        // level is passed as a String here and in enterServer.
        PlayManager.getInstance().onRoleLevelUp(roleId, roleName, level, serverId);
    }

    public static void enterServer(String serverId, String roleId, String level) {
        // Reported through PlayManager.reportEvent with the same argument order: server id, role
        // id, level.
        PlayManager.getInstance().reportEvent(serverId, roleId, level);
    }
}
