/*
 * Walks a phone number through SMS login and then a password reset by SMS, reading each code from
 * AccountServer.smsCodes after the request has reached it.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertTrue;

import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountServer;

/** Unity's Login by phone and SMS code (a wrong code refused), and the forgotten password reset by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Test
    public void aPhoneLogsInBySmsAndResetsAForgottenPassword() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = login(game);
        Screens.tap(screen, "手机登录");
        Screens.type(screen, "请输入手机号", "13800001111");
        Screens.tap(screen, "获取验证码");
        Game.waitFor(() -> AccountServer.smsCodes.containsKey("13800001111"));
        // A wrong fixed code is tried first; the toast confirms the refusal before the real code
        // is entered.
        Screens.type(screen, "请输入验证码", "0000");
        Screens.tap(screen, "登录");
        Screens.toast("短信验证码错误");
        // The retry uses the code AccountServer recorded for this number.
        Screens.type(screen, "请输入验证码", AccountServer.smsCodes.get("13800001111"));
        Screens.tap(screen, "登录");
        loggedIn(1);
        // After logout, the reset is reached through other login methods, then account login, then
        // forgot password.
        screen = logout(game);
        Screens.tap(screen, "其他登录方式");
        Screens.tap(screen, "账号登录");
        Screens.tap(screen, "忘记密码");
        Screens.type(screen, "请输入手机号", "13800001111");
        Screens.tap(screen, "获取验证码");
        Game.waitFor(() -> AccountServer.smsCodes.containsKey("13800001111"));
        Screens.type(screen, "请输入验证码", AccountServer.smsCodes.get("13800001111"));
        Screens.tap(screen, "下一步");
        Screens.type(screen, "请输入新密码，6~20个字符", "newpass1");
        Screens.type(screen, "请再次输入新密码", "newpass1");
        Screens.tap(screen, "确定");
        // Resetting the password logs the phone account in, with the phone number as sdkUid.
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"13800001111\""));
    }
}
