package com.bralazo.block;

import static com.bralazo.block.Pay.FAILED;
import static com.bralazo.block.Pay.PAID;
import static com.bralazo.block.Pay.shows;
import static com.bralazo.block.Pay.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PayServer;

/** WeChat H5 pay: the pay page in the pay screen, then the order's state polled when the player is back. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    /** Buys with WeChat on the pay screen; the player does onPage with the pay page, leaves for WeChat and comes back. */
    private static PayActivity payWithWechat(MyUnityPlayerActivity game, String orderId, String onPage) throws Exception {
        Unity.clear();
        Pay.purchase(game, orderId, "Gold");
        Game.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started).setup();
        tap(pay.get(), "ynew_vp_pay_type_1");
        shows(pay.get(), "ynew_pay_webview");
        WebView web = (WebView) Screens.find(pay.get().getWindow().getDecorView(), "ynew_pay_webview");
        Game.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        if (onPage.equals("pay")) {
            read(new URL(new URL(page), read(page).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")));
        } else if (onPage.equals("fail")) {
            PayServer.orders.get(Uri.parse(page).getQueryParameter("payOrderId")).put("state", -1);
        }
        pay.pause().stop().restart().start().resume();
        shows(pay.get(), "正在查询支付结果…");
        return pay.get();
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String read(String url) throws Exception {
        return read(new URL(url));
    }

    @Test
    public void paidOnTheH5PageFailedOrStillPendingAfterFivePolls() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Pay.register(game, "player02");

        PayActivity pay = payWithWechat(game.get(), "cp-1", "pay");
        tap(pay, "ynew_vp_success_back");
        assertEquals(PAID + "cp-1)", Unity.await(PAID));

        pay = payWithWechat(game.get(), "cp-2", "fail");
        shows(pay, "下单失败");
        tap(pay, "返回游戏");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));

        pay = payWithWechat(game.get(), "cp-3", "leave");
        shows(pay, "订单到账可能有些延迟,敬请谅解");
        tap(pay, "关闭");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));
    }
}
