package com.bralazo.block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.yyplaysdk.ResourceUtil;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** Plays the player on the SDK's screens: opens the screen the app starts, taps and types on it. */
class Player {
    static final String PAID = Game.LOG + "支付成功:", FAILED = Game.LOG + "SDK支付失败:";

    /** The screen the app starts next, created and resumed as the device does. */
    static ActivityController<? extends Activity> next() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Game.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The visible view with that id name, or showing that text or hint, once it shows. */
    static View view(View root, String what) throws Exception {
        View[] found = new View[1];
        Game.waitFor(() -> (found[0] = find(root, what)) != null);
        return found[0];
    }

    static View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == ResourceUtil.getViewId(what) || view instanceof TextView && (what.contentEquals(((TextView) view).getText())
                || what.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps once the screen takes taps again (it ignores them for 300 ms after one). */
    static void tap(Activity screen, String what) throws Exception {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        view(screen.getWindow().getDecorView(), what).performClick();
    }

    static void type(Activity screen, String hint, String text) throws Exception {
        ((EditText) view(screen.getWindow().getDecorView(), hint)).setText(text);
    }

    /** Registers the account on the login screen, which logs it in. */
    static void register(MyUnityPlayerActivity game, String account) throws Exception {
        game.Login();
        Activity login = next().get();
        tap(login, "账号登录");
        type(login, "请输入账号，6~20个字符", account);
        type(login, "登录密码，6~20个字符", "secret01");
        type(login, "请再次输入新密码", "secret01");
        tap(login, "注册并登录");
        Unity.await(Game.LOG + "登录成功");
    }

    /** The game's purchase of productName at price, order id orderId. */
    static void purchase(MyUnityPlayerActivity game, String orderId, String productName, String price) {
        game.Purchase("{\"orderID\":\"" + orderId + "\",\"productId\":\"p1\",\"productName\":\"" + productName + "\",\"price\":\"" + price
                + "\",\"extension\":\"ext\",\"serverID\":\"s1\",\"roleID\":\"r1\"}");
    }
}
