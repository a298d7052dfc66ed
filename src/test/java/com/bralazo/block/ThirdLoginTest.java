/*
 * Uses AccountLoginActivity's WeChat and QQ buttons. Both are cancelled first while no user is
 * set, then QQ is refused with UnionServer's tips under command 2, then QQ logs in under command
 * 0. After a logout, WeChat logs in with a user set. Each success is read from Unity's first login
 * answer.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.UnionServer;

/** Unity's Login through WeChat and QQ: cancelled, refused by the server, logged in through thirdLogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    @Test
    public void weChatAndQqLogInThroughThirdLoginOrAreCancelledOrRefused() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = login(game);
        Screens.tap(screen, "ynew_wechat_login");
        // The WeChat answer comes back through WXEntryActivity, so the test has to open the screen
        // the app started.
        Screens.open(com.allafen.yyfx.wxapi.WXEntryActivity.class);
        Screens.toast("已取消登录");
        Screens.tap(screen, "ynew_qq_login");
        Screens.toast("已取消登录");
        // With a user set, the QQ call is no longer cancelled and reaches the union server.
        Tencent.qqUser = "qq1";
        // Command 2 makes the server refuse the login; its loginTips are then shown as the toast.
        UnionServer.command = 2;
        UnionServer.loginTips = "QQ登录维护中";
        Screens.tap(screen, "ynew_qq_login");
        Screens.toast("QQ登录维护中");
        UnionServer.command = 0;
        Screens.tap(screen, "ynew_qq_login");
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"QQ用户qq1\""));
        // logout clears Unity's calls and returns the reopened screen, so loggedIn(1) below is
        // again the first answer.
        screen = logout(game);
        Thread.sleep(3100);
        WXAPIFactory.wechatUser = "wx1";
        Screens.tap(screen, "ynew_wechat_login");
        Screens.open(com.allafen.yyfx.wxapi.WXEntryActivity.class);
        // The uid is built from the WeChat code, "code-wx1", not from the user name.
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"微信用户code-wx1\""));
    }
}
