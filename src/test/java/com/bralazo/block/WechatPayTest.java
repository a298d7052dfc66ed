/*
 * Runs WeChat H5 pay through PayActivity for five orders. wechatPage buys with WeChat and returns
 * the URL the webview loaded. backFromWechat runs the screen's lifecycle as if the player came
 * back, which makes it query the order. Each order ends differently: paid through the page's link,
 * failed by state -1 on PayServer, still pending, unknown to the server, or "付款完成" tapped without
 * a return. Each ending is checked against the result sent to Unity.
 */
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
    /**
     * Shared by wechatPage and backFromWechat; each wechatPage call replaces it with the new pay
     * screen.
     */
    private ActivityController<PayActivity> pay;

    /** Buys with WeChat on the pay screen, and gives the pay page it shows. */
    private String wechatPage(MyUnityPlayerActivity game, String orderId) throws Exception {
        Unity.clear();
        Pay.purchase(game, orderId, "Gold");
        // Waits with peek, which leaves the queue alone, then takes the intent with get.
        Game.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        pay = Robolectric.buildActivity(PayActivity.class, started).setup();
        tap(pay.get(), "ynew_vp_pay_type_1");
        shows(pay.get(), "ynew_pay_webview");
        WebView web = (WebView) Screens.find(pay.get().getWindow().getDecorView(), "ynew_pay_webview");
        // The webview loads its URL asynchronously, so the test waits for it.
        Game.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The player leaves for WeChat and comes back: the pay screen asks for the order's state. */
    private PayActivity backFromWechat() throws Exception {
        // Stop and restart, then resume, as when the player returns from WeChat; the resume starts
        // the order query.
        pay.pause().stop().restart().start().resume();
        shows(pay.get(), "正在查询支付结果…");
        return pay.get();
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the whole stream a single token; on an empty stream, next
            // throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String read(String url) throws Exception {
        return read(new URL(url));
    }

    @Test
    public void paidOnTheH5PageFailedStillPendingAfterFivePollsUnknownToTheServerOrLeftUnconfirmed() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        // An installed com.tencent.mm package lets the SDK see WeChat as present on the device.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Pay.register(game, "player02");

        String page = wechatPage(game.get(), "cp-1");
        // Takes the page's href and fetches it, resolved against the page URL, which is what marks
        // the order paid. The greedy .* means the last href on the page is the one used.
        read(new URL(new URL(page), read(page).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")));
        tap(backFromWechat(), "ynew_vp_success_back");
        assertEquals(PAID + "cp-1)", Unity.await(PAID));

        page = wechatPage(game.get(), "cp-2");
        // The order is found by the payOrderId in the page URL; state -1 makes the server report
        // it as failed.
        PayServer.orders.get(Uri.parse(page).getQueryParameter("payOrderId")).put("state", -1);
        shows(backFromWechat(), "下单失败");
        tap(pay.get(), "返回游戏");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));

        // This order is left untouched, so it stays pending through the polls and the screen shows
        // the delay notice.
        wechatPage(game.get(), "cp-3");
        shows(backFromWechat(), "订单到账可能有些延迟,敬请谅解");
        tap(pay.get(), "关闭");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));

        page = wechatPage(game.get(), "cp-4");
        // Removing the order makes the server answer the query with "订单不存在".
        PayServer.orders.remove(Uri.parse(page).getQueryParameter("payOrderId"));
        shows(backFromWechat(), "订单不存在");
        tap(pay.get(), "返回游戏");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=null})", Unity.await(FAILED));

        wechatPage(game.get(), "cp-5");
        // Tapping "付款完成" with no return from WeChat reports code 8, not the 6 of the orders that
        // were queried.
        tap(pay.get(), "付款完成");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=8, innerErrCode=null, reason=null})", Unity.await(FAILED));
    }
}
