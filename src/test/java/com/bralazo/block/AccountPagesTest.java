/*
 * Robolectric test of the account pages in the float menu, run as one chain: player03 registers,
 * opens the account page, changes its password through an SMS code and changes its bound phone
 * twice, logging out and back in with the new password between the two changes. sms and
 * changePhone are shared steps that read the codes from AccountServer.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yy.yyplaysdk.ActivityLauncher;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.MenuConfig;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountServer;

/** The account pages the float menu opens: the user, binding a phone, changing the password and the phone (the page left before the answer), logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /** Asks for an SMS code to the phone and gives it as the user reads it. */
    static String sms(FloatBundleActivity page, String phone) throws Exception {
        // Dropping the old code first makes the wait below see only the code this tap produces,
        // not one left from an earlier request.
        AccountServer.smsCodes.remove(phone);
        Screens.tap(page, "获取验证码");
        Game.waitFor(() -> AccountServer.smsCodes.containsKey(phone));
        return AccountServer.smsCodes.get(phone);
    }

    /** Changes the bound phone from the account page: the old phone's code, then the new phone and its code, then 确定. */
    static void changePhone(FloatBundleActivity page, String from, String to) throws Exception {
        Screens.tap(page, "绑定手机");
        Screens.tap(page, "更换手机号");
        Screens.type(page, "请输入验证码", sms(page, from));
        Screens.tap(page, "下一步");
        Screens.type(page, "请输入要绑定的手机号", to);
        Screens.type(page, "请输入验证码", sms(page, to));
        Screens.tap(page, "确定");
    }

    @Test
    public void anAccountBindsAPhoneChangesItsPasswordAndPhoneThenLogsOut() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = login(game);
        Screens.tap(screen, "账号登录");
        Screens.type(screen, "请输入账号，6~20个字符", "player03");
        Screens.type(screen, "登录密码，6~20个字符", "secret1");
        Screens.type(screen, "请再次输入新密码", "secret1");
        Screens.tap(screen, "注册并登录");
        loggedIn(1);
        // Opens the float menu's account page directly rather than through the menu.
        ActivityLauncher.showFloatBundleDialog("YOUR_APP_ID", 0L, MenuConfig.ACCOUNT_PAGE);
        FloatBundleActivity page = Screens.open(FloatBundleActivity.class);
        // The account name appears on the page.
        assertNotNull(find(page.getWindow().getDecorView(), "player03"));
        Screens.tap(page, "修改密码");
        Screens.type(page, "请输入要绑定的手机号", "13800003333");
        String code = sms(page, "13800003333");
        // A wrong code is refused first; the same field then takes the real one.
        Screens.type(page, "请输入验证码", "0000");
        Screens.tap(page, "确定");
        Screens.toast("短信验证码错误");
        Screens.type(page, "请输入验证码", code);
        Screens.tap(page, "确定");
        Screens.type(page, "请输入新密码，6~20个字符", "secret2");
        Screens.type(page, "请再次输入新密码", "secret2");
        Screens.tap(page, "确定");
        Screens.toast("修改密码成功");
        // Moves the binding from the number just verified to a second number.
        changePhone(page, "13800003333", "13800004444");
        Screens.tap(page, "退出登录");
        Screens.tap(page, "确定");
        screen = Screens.open(AccountLoginActivity.class);
        Screens.type(screen, "ynew_editText_password", "secret2");
        Screens.tap(screen, "进入游戏");
        // The second login, with the changed password, succeeds as player03.
        assertTrue(loggedIn(2).contains("\"sdkUid\":\"player03\""));
        ActivityLauncher.showFloatBundleDialog("YOUR_APP_ID", 0L, MenuConfig.ACCOUNT_PAGE);
        FloatBundleActivity again = Screens.open(FloatBundleActivity.class);
        changePhone(again, "13800004444", "13800005555");
        // the user leaves the page before the answer, which runs only when the main looper idles: the phone is bound all the same
        Screens.tap(again, "ynew_txt_back");
        // Runs the back navigation's fragment transaction now, so the page is really gone before
        // the answer arrives.
        again.getFragmentManager().executePendingTransactions();
        // The stored login item's mobile field shows the binding finished even though its page was
        // left.
        Game.waitFor(() -> "13800005555".equals(AppObject.findByAppId("YOUR_APP_ID").getLoginItem().mobile));
        Screens.tap(again, "绑定手机");
        // Reopened, the bind-phone page shows the new number.
        Game.waitFor(() -> find(again.getWindow().getDecorView(), "13800005555") != null);
    }
}
