/*
 * Runs one purchase from refusal to payment against PayServer. PayTask's resultStatus decides what
 * Alipay reports: the attempt before 9000 is set ends cancelled, and the retry with 9000 ends
 * paid. Each pay-screen tap goes through Pay.tap to clear the tap guard.
 */
package com.bralazo.block;

import static com.bralazo.block.Pay.FAILED;
import static com.bralazo.block.Pay.PAID;
import static com.bralazo.block.Pay.purchase;
import static com.bralazo.block.Pay.shows;
import static com.bralazo.block.Pay.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PayServer;

/** The game's purchase through the pay screen and Alipay, and the purchases refused before it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void unpaid() {
        // resultStatus is a static field, so it is set back to 6001 after the test; otherwise the
        // 9000 set below would carry over.
        PayTask.resultStatus = "6001";
    }

    @Test
    public void refusedUntilLoggedInAndValidThenCancelledThenPaidWithAlipay() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        purchase(game.get(), "cp-0", "Gold");
        // Before any login, the purchase fails with code 1. An empty product name afterwards fails
        // with code 6, whose reason lists the required fields.
        assertEquals(FAILED + "PayResult{category=3, success=false, code=1, innerErrCode=null, reason=请先登录再支付})", Unity.await(FAILED));
        // Cleared between refusals, so each await(FAILED) matches only the newest failure.
        Unity.clear();
        purchase(game.get(), "cp-0", "");
        assertEquals(FAILED + "PayResult{category=3, success=false, code=6, innerErrCode=null, reason=支付订单参数错误,orderId,itemName,"
                + "itemId,amount不能为空})", Unity.await(FAILED));
        Unity.clear();

        Pay.register(game, "player01");
        purchase(game.get(), "cp-1", "Gold");
        PayActivity pay = Screens.open(PayActivity.class);
        // The pay screen shows the account, the product, and the price "6" as 6元.
        shows(pay, "player01");
        shows(pay, "Gold");
        shows(pay, "6元");
        // With resultStatus not yet set to 9000, this Alipay attempt ends cancelled.
        tap(pay, "ynew_vp_pay_type_0");
        shows(pay, "已取消支付");
        // Polls the SDK's stored statistics for this order's pay report. Once the report is found,
        // it must record status -1 and the cancel reason, and returning true ends the wait.
        Game.waitFor(() -> {
            for (JStatisItem row : JStatisItem.queryStatis()) {
                if (row.xkey.equals("Pay_report") && row.xreport.contains("\"appOrderId\":\"cp-1\"")) {
                    assertTrue(row.xreport, row.xreport.contains("\"payStatus\":\"-1\"") && row.xreport.contains("\"reason\":\"已取消支付\""));
                    return true;
                }
            }
            return false;
        });

        tap(pay, "重新支付");
        PayTask.resultStatus = "9000";
        tap(pay, "ynew_vp_pay_type_0");
        shows(pay, "支付成功");
        // A success on the pay screen alone does not notify the game; only returning to the game
        // does.
        assertTrue(Unity.calls(Game.LOG + "resultNotifierSdkPayResult").isEmpty());
        tap(pay, "返回游戏");
        assertEquals(PAID + "cp-1)", Unity.await(PAID));
        assertTrue(pay.isFinishing());
        // Two orders reached PayServer: the cancelled attempt and the retry.
        assertEquals(2, PayServer.orders.size());
    }
}
