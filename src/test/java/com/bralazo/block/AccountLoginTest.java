/*
 * Robolectric test driving one account through the login screen end to end, reading the captcha
 * from AccountServer. The steps depend on each other: registration creates player01, whose cookie,
 * wrong passwords and captcha are then used in turn, and the final logout opens a login history
 * from which the account is deleted.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountServer;

/** Unity's Login with an account: the screen recreated, register (an empty field refused), Logout, the invalid cookie (-617), wrong passwords, the picture captcha. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Test
    public void anAccountRegistersThenLogsInByPasswordPastItsCookieAndACaptcha() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        game.get().Login();
        // recreated from its saved state, the screen shows the page it had, once
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class,
                Screens.started(AccountLoginActivity.class.getName())).setup().recreate().get();
        // One child in the container means the recreated activity did not add its page a second
        // time.
        assertEquals(1, ((ViewGroup) Screens.find(screen, "ynew_fl_container")).getChildCount());
        Screens.tap(screen, "账号登录");
        Screens.tap(screen, "注册并登录");
        // Tapping register with nothing typed leaves the empty-field error on the account
        // EditText.
        assertEquals("不能为空", String.valueOf(((EditText) Screens.find(screen.getWindow().getDecorView(), "ynew_editText_account")).getError()));
        Screens.type(screen, "请输入账号，6~20个字符", "player01");
        Screens.type(screen, "登录密码，6~20个字符", "secret1");
        Screens.type(screen, "请再次输入新密码", "secret1");
        // The pauses keep taps at least 1.1 s apart.
        Thread.sleep(1100);
        Screens.tap(screen, "注册并登录");
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"player01\""));
        // logout hands back the login screen that follows.
        screen = logout(game);
        Screens.tap(screen, "进入游戏");
        Screens.toast("登录已失效，请重新登录");
        // its cookie refused, the account has none: tapped again, the marker is no password sent
        Thread.sleep(1100);
        Screens.tap(screen, "进入游戏");
        assertEquals("", ((EditText) Screens.find(screen, "ynew_editText_password")).getText().toString());
        // Three wrong passwords in a row, each refused.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1100);
            Screens.type(screen, "ynew_editText_password", "wrong11");
            Screens.tap(screen, "进入游戏");
            Screens.toast("账号或密码错误");
        }
        Thread.sleep(1100);
        Screens.type(screen, "ynew_editText_password", "secret1");
        Screens.tap(screen, "进入游戏");
        // After the three failures, even the right password brings up the picture-captcha dialog.
        dialog("请输入图片验证码");
        // Waits until the server has recorded the captcha for player01 before typing it.
        Game.waitFor(() -> AccountServer.captchas.containsKey("player01"));
        Screens.type(screen, "图片中的数字", AccountServer.captchas.get("player01"));
        Screens.tap(screen, "确定");
        Game.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(1100);
        Screens.type(screen, "ynew_editText_password", "secret1");
        Screens.tap(screen, "进入游戏");
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"player01\""));
        final AccountLoginActivity again = logout(game);
        EditText account = (EditText) Screens.find(again, "ynew_editText_account");
        // A lift at the field's right edge, inside the drawable zone DropdownAccountView checks,
        // opens the history popup.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getWidth() - 1, 1, 0));
        Screens.tap(again, "ynew_iv_account_item_delete");
        Screens.tap(again, "确定");
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getWidth() - 1, 1, 0));
        // Reopened after the entry was deleted, the popup shows no nickname item.
        Game.waitFor(() -> Screens.find(again, "ynew_tv_account_item_nick") == null);
    }
}
