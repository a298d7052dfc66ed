/*
 * Drives guest login through the Screens helpers. The guest's sdkUid is kept from the first login
 * result, and later logins are checked against it.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.duowan.supersdk.util.SdkConst;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;


/** Unity's Login as a guest: the bind prompt at most once a day, auto-login by the saved cookie, Logout; a login check answered with a page fails the login. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Test
    public void aGuestLogsInAgainByCookieAndIsOfferedBindingOnceADay() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = login(game);
        Screens.tap(screen, "游客登录");
        // The regex keeps only the quoted sdkUid pair from the login result. For example, a result
        // containing "sdkUid":"guest42" yields exactly "sdkUid":"guest42", so later results can be
        // matched with contains.
        String guest = loggedIn(1).replaceAll(".*(\"sdkUid\":\"guest\\d+\").*", "$1");
        dialog("以后再说");
        // Asking not to be reminded today and then dismissing the bind prompt is what makes the
        // later login show no dialog.
        Screens.tap(screen, "今天不再提示");
        Screens.tap(screen, "以后再说");
        // Calling Login again without logging out relies on the saved cookie, and the second login
        // result must carry the same guest.
        game.get().Login();
        assertTrue(loggedIn(2).contains(guest));
        screen = logout(game);
        Screens.tap(screen, "其他登录方式");
        Screens.tap(screen, "游客登录");
        assertTrue(loggedIn(1).contains(guest));
        // The bind prompt was turned off for today, so after this login the latest dialog must not
        // be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a login check that answers a page, not its JSON, fails the login
        SdkConst.URL_SDK_CHECK = "http://127.0.0.1:" + StandInServer.PORT + "/s/help.html";
        game.get().Login();
        Unity.await(Game.LOG + "SDK登录失败:登录失败:数据解析失败)");
    }
}
