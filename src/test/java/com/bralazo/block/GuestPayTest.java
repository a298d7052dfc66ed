/*
 * Checks a guest's purchase while ConfigServer asks for real-name verification before pay. The
 * first attempt shows the bind dialog, and closing it fails the pay as cancelled. The second
 * attempt binds a phone by SMS, fills in the real-name form and reaches the pay screen in
 * portrait.
 */
package com.bralazo.block;

import static com.bralazo.block.Pay.FAILED;
import static com.bralazo.block.Pay.purchase;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.AccountRealNameActivity;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountServer;
import standin.ConfigServer;

/** A guest's purchase: the forced binding, then real-name verification before pay, then the pay screen (portrait). */
@RunWith(RobolectricTestRunner.class)
public class GuestPayTest {
    @Test
    public void closingTheBindDialogCancelsBindingAndRealNameLetThePayGoOn() throws Exception {
        // Set before the game starts, so the whole run from init on sees the rule.
        ConfigServer.realNameBeforePay = true;
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        // Changing the qualifiers does not reach the activity by itself; configurationChange
        // delivers the new configuration. The wait then confirms the service recorded portrait
        // before the pay screen opens.
        RuntimeEnvironment.setQualifiers("+port");
        game.configurationChange(game.get().getResources().getConfiguration());
        Game.waitFor(() -> Game.appData().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Screens.tap(Screens.login(game), "游客登录");
        Screens.loggedIn(1);

        purchase(game.get(), "cp-1", "Gold");
        Screens.dialog("立即绑定手机");
        FloatBallTest.onTheGame(game, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Closing the bind dialog instead of binding must end the purchase with code 7 and the
        // cancelled reason.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ynew_dialog_close").performClick();
        assertEquals(FAILED + "PayResult{category=3, success=false, code=7, innerErrCode=null, reason=已取消支付})", Unity.await(FAILED));

        // A new order id, so the second attempt is a separate purchase.
        purchase(game.get(), "cp-2", "Gold");
        Screens.dialog("立即绑定手机");
        Screens.tap(game.get(), "立即绑定手机");
        Activity page = Screens.open(FloatBundleActivity.class);
        Screens.type(page, "请输入要绑定的手机号", "13800138000");
        Screens.tap(page, "获取验证码");
        // The SMS code is read back from AccountServer's record once the request has reached it,
        // as a player would read it on the phone.
        Game.waitFor(() -> AccountServer.smsCodes.containsKey("13800138000"));
        Screens.type(page, "请输入验证码", AccountServer.smsCodes.get("13800138000"));
        Screens.tap(page, "确定");
        Screens.tap(page, "我知道了，下一步");

        // Once the phone is bound, real-name verification comes next, and a valid id number lets
        // the pay go on to PayActivity.
        Activity realName = Screens.open(AccountRealNameActivity.class);
        Screens.type(realName, "请输入真实姓名", "张三");
        Screens.type(realName, "请输入身份证号", "11010519491231002X");
        Screens.tap(realName, "提交");
        PayActivity pay = Screens.open(PayActivity.class);
        // The pay screen must keep the portrait orientation that was set earlier.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pay.getRequestedOrientation());
        Pay.shows(pay, "请选择支付方式");
    }
}
