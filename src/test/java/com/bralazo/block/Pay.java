/*
 * Steps shared by the pay tests. purchase builds the order JSON that the game's Purchase takes.
 * tap waits out the pay screen's tap guard, and shows polls the screen's own view tree. register
 * creates an account on the login screen and logs it in.
 */
package com.bralazo.block;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The game's purchases and the player's taps on the pay screen, for the pay tests (on top of Screens). */
class Pay {
    /**
     * Prefixes of the pay success and failure log lines; a test appends the rest, e.g. PAID +
     * "cp-1)".
     */
    static final String PAID = Game.LOG + "支付成功:", FAILED = Game.LOG + "SDK支付失败:";

    static void purchase(MyUnityPlayerActivity game, String orderId, String productName) {
        // Only the order id and product name vary. An empty product name makes the order invalid,
        // as PayTest checks with code 6.
        game.Purchase("{\"orderID\":\"" + orderId + "\",\"productId\":\"p1\",\"productName\":\"" + productName
                + "\",\"price\":\"6\",\"extension\":\"ext\",\"serverID\":\"s1\",\"roleID\":\"r1\"}");
    }

    /** Taps once the pay screen takes taps again: it ignores them for 300 ms after one. */
    static void tap(Activity screen, String what) throws Exception {
        // 400 ms of main-looper time is longer than the 300 ms guard, so the tap lands after the
        // guard has ended.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Screens.tap(screen, what);
    }

    /** Waits until the screen itself (not a dialog or window over it) shows that text or view. */
    static void shows(Activity screen, String what) throws Exception {
        Game.waitFor(() -> Screens.find(screen.getWindow().getDecorView(), what) != null);
    }

    /** Registers the account on the login screen, which logs it in. */
    static void register(ActivityController<MyUnityPlayerActivity> game, String account) throws Exception {
        Activity login = Screens.login(game);
        Screens.tap(login, "账号登录");
        Screens.type(login, "请输入账号，6~20个字符", account);
        Screens.type(login, "登录密码，6~20个字符", "secret01");
        Screens.type(login, "请再次输入新密码", "secret01");
        Screens.tap(login, "注册并登录");
        // Waits for the first login result, which the registration produces.
        Screens.loggedIn(1);
    }
}
