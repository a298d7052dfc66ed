package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertTrue;

import com.yy.yyplaysdk.loginregister.activity.AccountRealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ConfigServer;

/** The real-name form the server asks for before login holds the login until a valid id number is submitted. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void realNameAskedBeforeLoginHoldsTheLoginUntilSubmitted() throws Exception {
        ConfigServer.realNameBeforeLogin = true;
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        Screens.tap(login(game), "游客登录");
        AccountRealNameActivity form = Screens.open(AccountRealNameActivity.class);
        Screens.tap(form, "ynew_fragment_close");
        Screens.tap(form, "继续认证");
        Screens.type(form, "请输入真实姓名", "张三");
        Screens.type(form, "请输入身份证号", "110105194912310021");
        Screens.tap(form, "提交");
        Screens.toast("身份证号码格式不正确");
        Screens.type(form, "请输入身份证号", "11010519491231002X");
        Screens.tap(form, "提交");
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"guest"));
        assertTrue(form.isFinishing());
    }
}
