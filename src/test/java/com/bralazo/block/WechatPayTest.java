package com.bralazo.block;

import static com.bralazo.block.Player.FAILED;
import static com.bralazo.block.Player.PAID;
import static com.bralazo.block.Player.next;
import static com.bralazo.block.Player.purchase;
import static com.bralazo.block.Player.tap;
import static com.bralazo.block.Player.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.yy.yyplaysdk.ResourceUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PayServer;

/** WeChat H5 pay: the pay page in the pay screen, then the order's state polled when the player is back. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    /** Buys on the pay screen with WeChat; the player does what the page is given for, leaves for WeChat and comes back. */
    private static Activity payWithWechat(MyUnityPlayerActivity game, String orderId, String onPage) throws Exception {
        Unity.clear();
        purchase(game, orderId, "Gold", "6");
        ActivityController<? extends Activity> pay = next();
        tap(pay.get(), "ynew_vp_pay_type_1");
        WebView web = (WebView) view(pay.get().getWindow().getDecorView(), "ynew_pay_webview");
        Game.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        if (onPage.equals("pay")) {
            String link = read(page).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
            read(new URL(new URL(page), link).toString());
        } else if (onPage.equals("fail")) {
            PayServer.orders.get(Uri.parse(page).getQueryParameter("payOrderId")).put("state", -1);
        }
        pay.pause().stop().restart().start().resume();
        view(pay.get().getWindow().getDecorView(), "正在查询支付结果…");
        return pay.get();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void paidOnTheH5PageFailedOrStillPendingAfterFivePolls() throws Exception {
        MyUnityPlayerActivity game = Game.start(true).get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Player.register(game, "player02");

        Activity pay = payWithWechat(game, "cp-1", "pay");
        tap(pay, "ynew_vp_success_back");
        assertEquals(PAID + "cp-1)", Unity.await(PAID));

        pay = payWithWechat(game, "cp-2", "fail");
        view(pay.getWindow().getDecorView(), "下单失败");
        tap(pay, "返回游戏");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));

        pay = payWithWechat(game, "cp-3", "leave");
        view(pay.getWindow().getDecorView(), "订单到账可能有些延迟,敬请谅解");
        tap(pay, "关闭");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));
    }
}
