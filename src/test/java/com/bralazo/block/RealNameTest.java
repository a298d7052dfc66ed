/*
 * Sets ConfigServer to ask for real-name verification before login, then takes a guest login
 * through the form twice. The first time the form is closed and the account switched, with a state
 * save in between. The second time an invalid id number is refused and a valid one accepted.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;
import com.yy.yyplaysdk.loginregister.activity.AccountRealNameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.ConfigServer;

/** The real-name form the server asks for before login holds the login until a valid id number is submitted; switching account from it shows the login choice again. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void realNameAskedBeforeLoginHoldsTheLoginUntilSubmitted() throws Exception {
        // Set before the game starts, so the login that follows meets the requirement.
        ConfigServer.realNameBeforeLogin = true;
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        game.get().Login();
        // The login screen is built from the intent Screens.started gives for it, since
        // Robolectric only records started activities.
        ActivityController<AccountLoginActivity> screen = Robolectric.buildActivity(AccountLoginActivity.class,
                Screens.started(AccountLoginActivity.class.getName())).setup();
        Screens.tap(screen.get(), "游客登录");
        // Closing the form leaves the login screen, where switching account is chosen.
        Screens.tap(Screens.open(AccountRealNameActivity.class), "ynew_fragment_close");
        Screens.tap(screen.get(), "切换账号");
        // the user leaves the login screen (its state saved) within the 300 ms before the choice comes
        screen.pause().saveInstanceState(new Bundle()).stop();
        // One second of main-looper time lets the delayed choice come due while the screen is
        // stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen is brought back and must still offer guest login.
        screen.restart().resume();
        Screens.tap(screen.get(), "游客登录");
        AccountRealNameActivity form = Screens.open(AccountRealNameActivity.class);
        Screens.tap(form, "ynew_fragment_close");
        // Closing the form this time offers a way back into it, and that way is taken.
        Screens.tap(form, "继续认证");
        Screens.type(form, "请输入真实姓名", "张三");
        // The first number's last character does not match the check character the first 17 digits
        // require, so the format toast appears. The number ending in X passes.
        Screens.type(form, "请输入身份证号", "110105194912310021");
        Screens.tap(form, "提交");
        Screens.toast("身份证号码格式不正确");
        Screens.type(form, "请输入身份证号", "11010519491231002X");
        Screens.tap(form, "提交");
        // A valid submission finishes the login as a guest and closes the form.
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"guest"));
        assertTrue(form.isFinishing());
    }
}
