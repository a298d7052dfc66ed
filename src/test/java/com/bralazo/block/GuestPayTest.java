package com.bralazo.block;

import static com.bralazo.block.Player.FAILED;
import static com.bralazo.block.Player.next;
import static com.bralazo.block.Player.purchase;
import static com.bralazo.block.Player.tap;
import static com.bralazo.block.Player.type;
import static com.bralazo.block.Player.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;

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
    /** The forced-bind dialog, once the guest's purchase shows it. */
    private static Dialog bindDialog() throws Exception {
        Game.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Player.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即绑定手机") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void closingTheBindDialogCancelsBindingAndRealNameLetThePayGoOn() throws Exception {
        ConfigServer.realNameBeforePay = true;
        ActivityController<MyUnityPlayerActivity> started = Game.start(true);
        MyUnityPlayerActivity game = started.get();
        RuntimeEnvironment.setQualifiers("+port");
        started.configurationChange(game.getResources().getConfiguration());
        Game.waitFor(() -> Game.appData().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        game.Login();
        tap(next().get(), "游客登录");
        Unity.await(Game.LOG + "登录成功");

        purchase(game, "cp-1", "Gold", "6");
        view(bindDialog().getWindow().getDecorView(), "ynew_dialog_close").performClick();
        assertEquals(FAILED + "PayResult{category=3, success=false, code=7, innerErrCode=null, reason=已取消支付})", Unity.await(FAILED));

        purchase(game, "cp-2", "Gold", "6");
        bindDialog();
        Game.tap("立即绑定手机");
        Activity page = next().get();
        type(page, "请输入要绑定的手机号", "13800138000");
        tap(page, "获取验证码");
        Game.waitFor(() -> AccountServer.smsCodes.containsKey("13800138000"));
        type(page, "请输入验证码", AccountServer.smsCodes.get("13800138000"));
        tap(page, "确定");
        Game.tap("我知道了，下一步");

        Activity realName = next().get();
        type(realName, "请输入真实姓名", "张三");
        type(realName, "请输入身份证号", "11010519491231002X");
        tap(realName, "提交");
        Activity pay = next().get();
        assertEquals(PayActivity.class, pay.getClass());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pay.getRequestedOrientation());
        view(pay.getWindow().getDecorView(), "请选择支付方式");
    }
}
