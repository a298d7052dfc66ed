/*
 * Dispatches a payment to the channel registered under a channel id string and reports its end
 * through PayCallback. Only the Alipay channel is registered, under "1". Its pay runs the Alipay
 * PayTask on a new thread and posts the outcome back through TaskScheduler. A separate map holds
 * result strings by pay order id until takePendingResult removes them.
 */
package com.yy.yyplaysdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayChannelManager {

    public static final int CHANNEL_ALIPAY = 1;
    public static final int CHANNEL_FALLBACK = 5;

    /**
     * An unregistered channelId fails at once, on the caller's thread, through callback.onFailed
     * with the type's channel id, so callback must not be null.
     */
    public static void pay(String appId, String channelId, Activity activity, PayType payType, OrderPayRes orderPayRes, PayCallback callback) {
        PayChannel payChannel = channelHandlers.get(channelId);
        if (payChannel == null) {
            callback.onFailed(payType.getPayChannelId(), "Try handle paying without proper channel handler");
        } else {
            payChannel.pay(appId, activity, payType, orderPayRes, callback);
        }
    }
    /**
     * Removes the entry as it returns it, so a second call for the same id gets null.
     */
    public static String takePendingResult(String payOrderId) {
        return pendingResults.remove(payOrderId);
    }

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, PayChannel> channelHandlers;
    private static Map<String, String> pendingResults;

    static {
        channelHandlers = new HashMap<>(4);
        channelHandlers.put(String.valueOf(CHANNEL_ALIPAY), new AlipayChannel());

        pendingResults = new ConcurrentHashMap<>();
    }

    static class NullPayChannel implements PayChannel {

        private NullPayChannel(){}

        @Override
        public void pay(String payOrderId, Activity activity, PayType payType, OrderPayRes orderPayRes, PayCallback callback) {

        }
    }

    static class AlipayChannel implements PayChannel {

        private AlipayChannel(){}

        @Override
        public void pay(final String payOrderId, final Activity activity, final PayType payType, final OrderPayRes orderPayRes, final PayCallback callback) {
            // PayTask.pay returns only when the payment ends, so it runs on its own thread. Every
            // callback is handed to TaskScheduler.post(2, …) rather than called from that thread.
            Runnable payTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        PayTask task = new PayTask(activity);
                        final String result = task.pay(orderPayRes.getPayUrl(), true);
                        final AlipayResult alipayResult = new AlipayResult(result);
                        alipayResult.parse();

                        TaskScheduler.getInstance().post(2, new Runnable() {
                            @Override
                            public void run() {
                                // Only exact status texts count. The success text calls onSuccess
                                // and the user-cancel text calls onUserCancel; any other value,
                                // including null, goes to onFailed as the message.
                                if (alipayResult.resultStatus != null && alipayResult.resultStatus.equals("支付成功(9000)")) {
                                    callback.onSuccess(payType.getPayChannelId());
                                } else if (alipayResult.resultStatus != null && alipayResult.resultStatus.equals("用户取消支付(6001)")) {
                                    callback.onUserCancel(payType.getPayChannelId());
                                } else {
                                    callback.onFailed(payType.getPayChannelId(), alipayResult.resultStatus);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An exception from starting the pay or parsing its result also ends in
                        // onFailed, with the exception's message.
                        TaskScheduler.getInstance().post(2, new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(payType.getPayChannelId(), e.getMessage());
                            }
                        });
                    }
                }
            };

            Thread thread = new Thread(payTask);
            thread.start();
        }
    }

    interface PayChannel {
        void pay(String payOrderId, Activity activity, PayType payType, OrderPayRes orderPayRes, PayCallback callback);
    }

    /**
     * Each method receives the PayType's channel id.
     */
    public interface PayCallback {
        void onSuccess(int payType);
        void onFailed(int payType, String failMsg);
        void onUserCancel(int payType);
    }
}
