/*
 * Runs one payment for one app and user: start shows the pay panel and its channel list, pay
 * creates a server order, and the chosen channel's outcome comes back through payCallback to
 * onPayDone, onPayFailed or onPayCancel. The channel with id 5 instead stores payOrderId, and
 * queryPayResult then polls the order state up to five times. payStatus, payOrder, payType and the
 * PayViewModel reached through getPayView are shared across these steps, and dismiss turns the
 * final payStatus into a LocalProto reply.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalPayRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFlow {

    /**
     * Selects which cached LocalProto reportResult answers.
     */
    private int protocolType;
    private String token;
    private String appId;
    private long userId;
    private LocalOrderInfo orderInfo;
    /**
     * Found by appId in the constructor; supplies the pay types, app data, login item and the view
     * state holding the pay panel.
     */
    private AppObject payManager;
    // -2 initial, 2 paying, 3 failed, 4 done, -1 cancelled
    private int payStatus;
    /**
     * Set once the server accepts an order, then deleted on success, failure or cancel.
     */
    private JPayOrder payOrder;
    private boolean inWeixinPay = false;
    /**
     * Id of the order that pollOrderState queries, stored by launchPayUrl.
     */
    private String payOrderId; // 微信支付
    private PayType payType;

    public PayFlow(int protocolType, String token, String appId, long userId, LocalOrderInfo orderInfo) {
        this.protocolType = protocolType;
        this.appId = appId;
        this.userId = userId;
        this.token = token;
        this.orderInfo = orderInfo;
        this.payManager = AppObject.findByAppId(this.appId);
        // -2 stays until pay runs, so dismissing before paying reports code 10.
        this.payStatus = -2;
    }

    /**
     * Registers this flow for pay-type updates, then opens the panel.
     */
    public void start() {
        payManager.setPayTypeListener(this);
        loadPayTypes();
    }

    public void onGetPayTypes() {
        fillPayView();
    }

    /**
     * Sends the LocalProto result for the current payStatus, then hides the panel, zeroes progress
     * and unregisters from pay-type updates; each call sends a reply, so call it once per flow.
     */
    public void dismiss() {
        reportResult();
        getPayView().setValue(PayViewModel.KEY_SHOW, false);
        getPayView().progress = 0;
        payManager.clearPayTypeListener();
    }

    /**
     * Records the pay start time, marks the flow as paying (2) and shows ordering text before the
     * order request goes out.
     */
    public void pay(PayActivity activity, PayType payType) {
        StatisServiceLocator.getStatisService().setPayStartTime(appId);
        this.payType = payType;
        payStatus = 2;
        getPayView().showProgressText(ResourceUtil.getStringId("ynew_ordering"));
        createOrder(activity, payType);
    }

    /**
     * Marks done (4) and shows success; payOrder must already be set, because it is passed
     * straight to JPayOrder.delete.
     */
    public void onPayDone() {
        setInWeixinPay(false);
        payStatus = 4;
        showSuccess();
        JPayOrder.delete(payOrder);
    }

    /**
     * Marks failed (3) and shows the message; logging and record deletion happen only when an
     * order was created.
     */
    public void onPayFailed(String message) {
        setInWeixinPay(false);
        payStatus = 3;
        showError(message);
        if (payOrder != null) {
            logPayResult(message);
            JPayOrder.delete(payOrder);
        }
    }

    /**
     * Marks cancelled (-1) and shows the canceled-by-user resource text as the error.
     */
    public void onPayCancel() {
        setInWeixinPay(false);
        payStatus = -1;
        String res = AppContext.context.getString(ResourceUtil.getStringId("ynew_pay_canceled_by_user"));
        if (payOrder != null) {
            logPayResult(res);
            JPayOrder.delete(payOrder);
        }
        showError(res);
    }

    /**
     * Every channel, and the polling path with id 5, reports through this one callback, which maps
     * success, failure and user cancel to the three handlers above.
     */
    private PayChannelManager.PayCallback payCallback = new PayChannelManager.PayCallback() {

        @Override
        public void onSuccess(int payType) { onPayDone(); }

        @Override
        public void onFailed(int payType, String reason) {
            onPayFailed(reason);
        }

        @Override
        public void onUserCancel(int payType) {
            Log.d("PayActivity", "onUserCancel用户取消");
            onPayCancel();
        }

    };

    /**
     * True between launchPayUrl and the next done, failed or cancel result.
     */
    public void setInWeixinPay(boolean flag) {
        inWeixinPay = flag;
    }

    public boolean isInWeixinPay() { return inWeixinPay; }

    /**
     * Shows the panel and the pay dialog, then fills the channel list at once from the cached pay
     * types, or shows loading text and fetches them when the cache is empty.
     */
    private void loadPayTypes() {
        getPayView().setValue(PayViewModel.KEY_SHOW, true);
        ActivityLauncher.showPayDialog(appId, userId);
        if (!CollectionUtil.isEmpty(payManager.getPayTypes())) {
            fillPayView();
        } else {
            getPayView().showProgressText(ResourceUtil.getStringId("ynew_get_pay_types"));
            PayServiceLocator.getPayService().fetchPayTypes(appId, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // Only keeps the panel shown; this callback does not fill the channel list.
                    getPayView().setValue(PayViewModel.KEY_SHOW, true);
                }
                @Override
                public void onFail() {
                    // On fetch failure the panel closes and a timeout toast appears.
                    getPayView().setValue(PayViewModel.KEY_SHOW, false);
                    ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_request_timeout"));
                }
            });
        }
    }

    private void createOrder(final PayActivity activity, final PayType payType) {
        this.payType = payType;
        getPayView().progress = 0;
        // The server order is built from the caller's order info plus the chosen channel id.
        OrderInfo dstOrderInfo = JPayOrder.orderFromLocalOrderInfo(orderInfo);
        dstOrderInfo.setPayChannelId(payType.getPayChannelId());
        // The channel string comes from the app data when present, otherwise from the SDK key for
        // appId.
        if (payManager.getAppData() != null) {
            dstOrderInfo.setChannel(payManager.getAppData().channel);
        } else {
            dstOrderInfo.setChannel(PrefixUtils.getSdkKey(appId));
        }
        PayServiceLocator.getPayService().createPayOrder(appId, userId, token, dstOrderInfo, payType.getPayChannelId(), payType.getPayChannelname(), new PayResultCallback() {
            @Override
            public void onSuccess(OrderPayRes orderPayRes) {
                getPayView().showProgressText(ResourceUtil.getStringId("ynew_paying"));
                // Only depositResult 2 moves on to paying; a null result or any other value fails
                // the flow with a fixed message.
                if (orderPayRes != null && orderPayRes.getDepositResult() == 2) {
                    payOrder = JPayOrder.info(appId, userId, orderPayRes.getPayOrderId());
                    // Channel 5 goes through launchPayUrl, which stores the payOrderId that
                    // queryPayResult polls. Other channels report straight to payCallback through
                    // PayChannelManager.pay.
                    if (payType.getPayChannelId() == 5) { // 微信支付
                        PayFlow.this.launchPayUrl(activity, orderPayRes, payCallback);
                    } else {
                        PayChannelManager.pay(appId, String.valueOf(payType.getPayChannelId()), activity, payType, orderPayRes, payCallback);
                    }
                } else {
                    onPayFailed("支付失败");
                }
            }

            @Override
            public void onFail(String message) {
                onPayFailed(message);
            }
        });
    }

    /**
     * 微信是否安装
     */
    public static boolean isWechatInstalled(Context context) {
        // Scans every installed package for the one fixed package name; a null list counts as not
        // installed.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the order id for later polling, flags the pay as in progress and hands the pay URL to
     * the activity's progress message; the outcome arrives only once queryPayResult is called.
     */
    public void launchPayUrl(PayActivity activity, OrderPayRes res, PayChannelManager.PayCallback payCallback) {
        payOrderId = res.getPayOrderId();
        setInWeixinPay(true);
        activity.showProgressMessage(res.getPayUrl());
    }

    /**
     * Waits 2000 ms, then starts polling payOrderId at loop count 0 with the shared payCallback.
     */
    public void queryPayResult() {
        getPayView().showProgressText(ResourceUtil.getStringId("ynew_get_pay_result"));
        TaskScheduler.getInstance().postDelayed(1, new Runnable() {
            @Override public void run() {
                pollOrderState(0, payOrderId, payCallback);
            }
        }, 2000L);
    }

    /**
     * Posts payOrderId and the current time in milliseconds as a signed form to the order-state
     * endpoint, and passes the integer "data" field to handleOrderState.
     */
    private void pollOrderState(final int loopCount, final String payOrderId, final PayChannelManager.PayCallback payCallback) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("payOrderId", payOrderId);
        formBodyBuilder.add("timestamp", System.currentTimeMillis()+"");
        RequestBody formBody = formBodyBuilder.build();
        ApiClient apiClient = new ApiClient();
        Request.Builder builder = new Request.Builder().url(ApiClient.baseUrl + "/order/orderState.do");
        Request request = builder.post(SignedRequest.sign((FormBody) formBody)).build();
        // A transport error, a server error or a body without a numeric "data" ends polling as a
        // failed pay, so the panel leaves its progress text.
        apiClient.execute(request, new ApiCallback(String.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                payCallback.onFailed(5, "请求超时");
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject data = new JSONObject((String) response);
                    int payCode = data.getInt("data");
                    handleOrderState(loopCount, payCode, payOrderId, payCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    payCallback.onFailed(5, "订单到账可能有些延迟,敬请谅解");
                }
            }

            @Override
            public void onReceivedError(int errorCode, String message, String raw) {
                payCallback.onFailed(5, message);
            }
        });
    }

    private void handleOrderState(final int loopCount, int payCode,
                                  final String payOrderId, final PayChannelManager.PayCallback payCallback) {
        // 100 succeeds, -1 fails, 1 counts as user cancel and 2 means still paying; any other code
        // calls no callback, so polling stops with the progress text still shown.
        switch (payCode) {
            case 100:
                // 完成支付
                payCallback.onSuccess(5);
                break;
            case 2:
                // 支付中,继续轮询即可
                if(loopCount < 4){
                    // Retries every 2000 ms while loopCount is below 4: five straight 2 codes run
                    // loop counts 0 to 4, and the fifth ends in the delay failure message.
                    TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                        @Override
                        public void run() {
                            pollOrderState(loopCount + 1, payOrderId, payCallback);
                        }
                    }, 2000L);
                }else {
                    payCallback.onFailed(5, "订单到账可能有些延迟,敬请谅解");
                }
                break;
            case -1:
                // 支付失败,返回
                payCallback.onFailed(5, "下单失败");
                break;
            case 1:
                // 用户取消,返回
                payCallback.onUserCancel(5);
                break;
        }
    }

    /**
     * The pay panel model is the payState of payManager's view state, so every write here goes to
     * state shared with the panel.
     */
    private PayViewModel getPayView() {
        return payManager.getViewState().payState;
    }

    /**
     * Copies server, account, product and amount into plain fields, sets the channel list directly
     * and raises its KEY_CHANNELS event by hand, then switches to the channel view.
     */
    public void fillPayView() {
        getPayView().serverId = orderInfo.serverId;
        getPayView().account = payManager.getLoginItem().account;
        getPayView().prodName = orderInfo.prodName;
        getPayView().amount = orderInfo.amount;

        getPayView().channels = payManager.getPayTypes();
        getPayView().notifyKvoEvent(PayViewModel.KEY_CHANNELS);
        getPayView().setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_CHANNELS);
    }

    /**
     * Zeroes progress, stores the message and switches the panel to the error view.
     */
    public void showError(String res) {
        getPayView().progress = 0;
        getPayView().errorMessage = res;
        getPayView().setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_ERROR);
    }

    /**
     * Same as showError but with the get-result-failed resource text, which is also reported
     * through logPayResult.
     */
    public void showResultFailed() {
        getPayView().progress = 0;
        getPayView().errorMessage = AppContext.context.getResources().getString(ResourceUtil.getStringId("ynew_get_pay_result_failed"));
        getPayView().setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_ERROR);
        logPayResult(getPayView().errorMessage);
    }

    /**
     * Refreshes product and amount from the order info before switching to the success view.
     */
    public void showSuccess() {
        getPayView().progress = 0;
        getPayView().prodName = orderInfo.prodName;
        getPayView().amount = orderInfo.amount;
        getPayView().setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_SUCCESS);
    }

    /**
     * Maps payStatus to a result: 4 gives success with code 0, -1 gives code 9, 3 gives code 8,
     * and anything else, such as 2 while still paying, gives code 10.
     */
    private void reportResult() {
        boolean okay = payStatus == 4;
        int code = 0;
        if (payStatus == -1) {
            code = 9;
        } else {
            if (payStatus == 4) {
            } else if (payStatus == 3) {
                code = 8;
            } else {
                code = 10;
            }
        }
        // The reply wraps the cached LocalProto for protocolType with the result and the caller's
        // sdkOrderId, then is dispatched.
        LocalProto localProto = LocalProtoUtils.getCachedProto(protocolType);
        LocalPayRes payRes = new LocalPayRes.Builder().cpOrderId(orderInfo.sdkOrderId).build();
        LocalResult result = new LocalResult.Builder().success(okay).code(code).build();
        localProto = LocalProtoReply.create(localProto, new LocalProtoBody.Builder().result(result).payRes(payRes).build());
        LocalProtoUtils.dispatchProto(localProto);
    }

    /**
     * Reports the pay to statistics with the caller's order id, the server order's id, payStatus
     * as text, the error and the channel name, using empty strings where orderInfo, payOrder or
     * payType is null.
     */
    private void logPayResult(String err) {
        String cpOrderId = orderInfo != null ? orderInfo.sdkOrderId : "";
        String sdkOrderId = payOrder != null ? payOrder.sdkOrderId : "";
        StatisServiceLocator.getStatisService().reportPay(appId, cpOrderId, sdkOrderId, "" + payStatus, err, payType != null ? payType.getPayChannelname() : "");
    }

}
