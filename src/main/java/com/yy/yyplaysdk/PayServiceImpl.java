/*
 * Handles game pay requests and the pay HTTP calls. The constructor registers the instance in the
 * pay remote registry, on FwEventRegistry and on LocalProtoBus, so a LocalProto with group 3 and
 * sub 1 reaches onLocalProtoPay. That method checks the app's login record and hands off to
 * dispatchPay. dispatchPay may show a bind dialog for guests or a real-name dialog before
 * submitOrder starts a PayFlow. The paying flag and pendingProto carry a request across those
 * dialogs, so resumePendingPay can submit it later.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;
import android.util.Log;

import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.OrderPayResModel;
import com.yy.yyplaysdk.model.pay.OrderStatusCode;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.model.pay.PayTypeModel;
import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief Functions:
 *        1) handle pay related requests
 */
public class PayServiceImpl extends AppContext implements PayService {

    private static final long PAY_TIMEOUT_MS = 10L;

    /**
     * Set when dispatchPay accepts a request. Cleared by submitOrder, by the guest closing the
     * bind dialog, or by a UserLogin event.
     */
    private boolean paying = false;

    /**
     * The latest accepted pay request. submitOrder does not clear it, so isPaying depends on
     * paying turning false.
     */
    private LocalProto pendingProto;
    private PayModule payModule;

    public PayServiceImpl() {
        payModule = new PayModule();

        // Registration happens in the constructor, so building this object is what makes the
        // annotated handlers below receive events.
        PayServiceLocator.remoteRegistry.register(this, payModule);
        FwEventRegistry.register(this);
        LocalProtoBus.register(this);
    }

    @FwEventAnnotation(event = "UserLogin")
    public void onUserLogin(EventCenter.Event event) {
        // The event payload is read by type, a String appId and a Long uid; unless both are
        // present the flag stays as it is.
        String appId = event.get(String.class);
        Long uid = event.get(Long.class);

        if (!TextUtils.isEmpty(appId)
                && uid != null ) {
            resetPaying(appId, uid);
        }
    }

    /**
     * cmd 3, opMsg 1 resolves to key 0x03010000, matching protos whose head has group 3 and sub 1.
     * The one-parameter signature suits events posted without a Messenger.
     */
    @LocalProtoAnnotation(cmd = 3, opMsg = 1)
    public void onLocalProtoPay(LocalProto localProto) {
        String appId = localProto.head.appId;
        JLoginHistoryItem historyItem = LoginHistoryManager.getInstance().getAppLoginItem(appId);
        // Without a login record for the app, the game gets failure code 11 at once.
        if (historyItem == null) {
            reply(localProto, 11, "ynew_pay_but_not_login");
        } else {
            dispatchPay(localProto, historyItem);
        }
    }

    /** Answers the game's pay request with a failure: code and the text of string resource tips. */
    private void reply(LocalProto localProto, int code, String tips) {
        LocalProto response = LocalProtoReply.create(localProto,
                new LocalProtoBody.Builder().result(
                        new LocalResult.Builder()
                                .success(false)
                                .code(code)
                                .reason(context.getString(ResourceUtil.getStringId(tips))).build())
                        .build());
        LocalProtoUtils.dispatchProto(response);
    }

    private void dispatchPay(final LocalProto localProto, final JLoginHistoryItem item) {
        final String appId = localProto.head.appId;
        final AppObject app = AppObject.findByAppId(appId);
        // An app that AppObject does not know is answered like a missing login, with code 11.
        if (app == null) {
            reply(localProto, 11, "ynew_pay_but_not_login");
        } else {
            // Set before any dialog opens, so isPaying is true while the user is in the bind or
            // real-name dialog.
            paying = true;
            pendingProto = localProto;
            if (item != null) {
                if (item.isGuest()) {
                    // Guests are first offered account binding. When its delay ends, the same
                    // real-name check as for non-guests decides between the dialog and submitting.
                    BindSuggestDialog dialog = new BindSuggestDialog(PlayManager.getInstance().getContext());
                    dialog.setListener(new BindSuggestDialog.OnDelayDoneListener() {
                        @Override
                        public void onDelayDone() {
                            if (app.getRealNameAuthInfo().hasRealNameBeforePay()) {
                                ActivityLauncher.showRealNameDialog(appId, 0, "pay");
                            } else {
                                submitOrder(localProto, item, appId);
                            }
                        }

                        @Override
                        public void onClosed() {
                            // The guest left without binding: the game hears the pay cancelled.
                            paying = false;
                            reply(localProto, 9, "ynew_pay_canceled_by_user");
                        }
                    })
                            .setBindMode(true)
                            .show();
                } else {
                    // When real-name is required before pay, only the dialog is shown. The request
                    // waits in pendingProto, with paying still true, for resumePendingPay.
                    if (app.getRealNameAuthInfo().hasRealNameBeforePay()) {
                        ActivityLauncher.showRealNameDialog(appId, 0, "pay");
                    } else {
                        submitOrder(localProto, item, appId);
                    }
                }
            } else {
                submitOrder(localProto, item, appId);
            }
        }
    }

    private void submitOrder(LocalProto localProto, JLoginHistoryItem item, String appId) {
        // Clears paying before the flow starts. item must be non-null, as its sid and uid feed the
        // PayFlow.
        paying = false;
        LocalOrderInfo order = localProto.body.payReq.order;
        // xseq is the key under which LocalRemoteService cached this request.
        PayFlow payFlow = new PayFlow(localProto.head.xseq, item.sid, appId, item.uid, order);
        payFlow.start();
    }

    @Override
    public void fetchPayTypes(final String appId, final RequestCallback callback) {
        JAppData jAppData = JAppData.info(appId);
        final String channel = jAppData.channel;
        ApiClient client = new ApiClient();
        client.requestPayTypes(appId, new ApiCallback(PayTypeModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                if(callback!=null)
                    callback.onFail();
            }

            @Override
            public void onResponse(Object response) {
                PayTypeModel payTypeModel = (PayTypeModel) response;
                List<PayType> payTypeList = payTypeModel.getData();
                // A successful response hands the list to the app's AppObject when both exist.
                // callback.onSuccess follows even when the list is null or no app matches.
                if (payTypeList != null) {
                    Log.d("NetWorker","请求渠道成功");
                    AppObject app = AppObject.findByAppId(appId);
                    if (app != null) {
                        Log.d("NetWorker", "请求渠道成功,支付页面");
                        app.onPayTypeListRes(payTypeList);
                    }
                }
                if(callback!=null)
                    callback.onSuccess();
            }

            @Override
            public void onReceivedError(int errorCode, String errorMessage, String path) {
                if(callback!=null)
                    callback.onFail();
            }
        });
    }

    @Override
    public void createPayOrder(final String appId, final long uid, String sid, final OrderInfo orderInfo, int payType, String activityId, final PayResultCallback callback) {
        ApiClient client = new ApiClient();
        client.requestOrder(appId, orderInfo, new ApiCallback(OrderPayResModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onFail("请求超时");
                }
            }

            @Override
            public void onResponse(Object response) {
                OrderPayResModel model = (OrderPayResModel) response;
                final OrderPayRes orderPayRes = model.getData();
                if (orderPayRes != null) {
                    // When data is present, the SDK order id is copied into orderInfo, and the
                    // stored order's state is set from the deposit result.
                    orderInfo.setSdkOrderId(orderPayRes.getPayOrderId());
                    JPayOrder.info(appId, uid, orderPayRes.getPayOrderId())
                            .setValue("orderState", JPayOrder.statusFromPayRes(OrderStatusCode.valueOf(orderPayRes.getDepositResult())));
                    JPayOrder.info(appId, uid, orderInfo);
                }
                // onSuccess is called even when the response has no data, in which case the
                // callback receives a null OrderPayRes.
                if (callback != null) {
                    callback.onSuccess(orderPayRes);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String errorMessage, String path) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    @Override
    public void queryOrderStatus(String appId, long uid, final String payOrderId, final RequestCallback callback) {
        ApiClient client = new ApiClient();
        // callback must be non-null here, as every branch calls it without a check.
        client.requestOrderStatus( appId, uid, payOrderId, new ApiCallback(String.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFail();
            }
            @Override
            public void onResponse(Object response) {
                try {
                    String str = (String)response;
                    int result = 0;
                    JSONObject jsonObject = new JSONObject(str);
                    // Any parseable JSON ends in onSuccess, whatever data holds; only a
                    // JSONException reports onFail.
                    if(!jsonObject.isNull("data")){
                        result=jsonObject.getInt("data");
                        if(1==result){
                        }
                        if(-1==result){
                        }
                        if(result==0){
                        }
                    }
                    callback.onSuccess();
                }catch (JSONException e){
                    callback.onFail();
                }
            }
            @Override
            public void onReceivedError(int errorCode, String errorMessage, String path) {
                callback.onFail();
            }
        });
    }

    @Override
    public boolean isPaying() {
        return paying && pendingProto != null;
    }


    @Override
    public boolean resumePendingPay() {
        boolean handled = false;
        // Reads pendingProto without a null check, so dispatchPay must have accepted a request
        // first.
        final String appId = pendingProto.head.appId;
        JLoginHistoryItem historyItem = LoginHistoryManager.getInstance().getAppLoginItem(appId);
        if (historyItem != null) {
            AppObject app = AppObject.findByAppId(appId);
            if (app != null) {
                if (app.getRealNameAuthInfo().hasRealNameBeforePay()) {
                    ActivityLauncher.showRealNameDialog(appId, historyItem.uid, "pay");
                } else {
                    submitOrder(pendingProto, historyItem, appId);
                }
                // True once the app and its login are found, whether the real-name dialog showed
                // again or the order went out. Otherwise it returns false and nothing changes.
                handled = true;
            }
        }

        return handled;
    }

    private void resetPaying(String appId, long uid) {
        try {
            // Only the flag is cleared; pendingProto is kept.
            paying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
