/*
 * Runs PayChannelManager.pay through the Alipay channel with a chosen result status. The helper
 * sets PayTask.resultStatus, builds the channel and order from JSON with Gson, and passes a
 * callback that writes each outcome as text into a queue; it returns the first outcome or null
 * after 5 seconds. The @After method resets the shared static status so no other test inherits the
 * last value.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayChannelManagerTest {
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();

    private String payWithAlipayAnswering(String resultStatus) throws InterruptedException {
        // A static field that PayTask returns as its result status, so it must be set before pay
        // runs.
        PayTask.resultStatus = resultStatus;
        Gson gson = new Gson();
        // Channel id 1 is the payType that each callback reports.
        PayType alipay = gson.fromJson("{\"payChannelId\":1,\"payChannelname\":\"alipay\"}", PayType.class);
        // Gson fills the order's fields by their JSON names; payUrl is the order string passed on.
        OrderPayRes order = gson.fromJson("{\"payOrderId\":\"o1\",\"depositResult\":2,\"payUrl\":\"order\"}", OrderPayRes.class);
        PayChannelManager.pay("app", "1", null, alipay, order, new PayChannelManager.PayCallback() {
            @Override
            public void onSuccess(int payType) {
                outcomes.add("paid by " + payType);
            }

            @Override
            public void onFailed(int payType, String failMsg) {
                outcomes.add("failed: " + failMsg);
            }

            @Override
            public void onUserCancel(int payType) {
                outcomes.add("cancelled on " + payType);
            }
        });
        // null if no callback fires within 5 seconds.
        return outcomes.poll(5, TimeUnit.SECONDS);
    }

    @After
    public void unpaid() {
        // Returns the shared status to "6001", the cancel answer.
        PayTask.resultStatus = "6001";
    }

    @Test
    public void alipayStatusDecidesPaidCancelledOrFailedWithItsText() throws Exception {
        // 9000 ends in success, 6001 in user cancel; any other status, such as 4000, fails with a
        // text carrying that status in brackets.
        assertEquals("paid by 1", payWithAlipayAnswering("9000"));
        assertEquals("cancelled on 1", payWithAlipayAnswering("6001"));
        assertEquals("failed: 订单支付失败(4000)", payWithAlipayAnswering("4000"));
    }
}
