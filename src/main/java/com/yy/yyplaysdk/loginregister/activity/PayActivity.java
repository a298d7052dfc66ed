/*
 * Hosts the payment screen: a PayView sized for the orientation, whose contents follow the shared
 * payState in the session's view state. onSetupContent binds a StateObserver to that state, and
 * the Kvo handlers below redraw or close the view as its show, progressText, channels and showType
 * fields change. Taps on a channel or button are debounced with blockInput and turned into calls
 * on the session's pay type listener, plus event reports. onPause and onResume together re-query a
 * WeChat payment when the user comes back, and onActivityResult maps another screen's result to
 * done or cancel.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.ActivityLauncher;
import com.yy.yyplaysdk.AppContext;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.LoginHistoryManager;
import com.yy.yyplaysdk.Logger;
import com.yy.yyplaysdk.PayView;
import com.yy.yyplaysdk.PayViewModel;
import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.SdkEventReporter;
import com.yy.yyplaysdk.StateObserver;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.List;

public class PayActivity extends TranslucentActivity {

    private PayView payView;
    private StateObserver stateStore;
    private View closeButton;
    private View failedBackButton;
    private View successBackButton;
    private View failedRetryButton;
    private View waitFinishView;
    private View waitNoticeView;
    private View failedNoticeView;
    private boolean resumePending = false;

    @Override
    public void onDestroy() {
        // This ends the pairing set up in onSetupContent. The null check covers a destroy where
        // content was never set up, as when checkIntentParams failed and onSetupContent did not
        // run.
        if(stateStore!=null){
            stateStore.release();
            stateStore=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 17 is handled, and only while a pay type listener exists. Result 257
        // reports the payment done, and any other result reports it cancelled.
        if (requestCode == 17&&session.getPayTypeListener()!=null) {
            if (resultCode == 257) {
                session.getPayTypeListener().onPayDone();
            }else{
                Log.d("PayActivity", "onActivityResult" + resultCode);
                session.getPayTypeListener().onPayCancel();
            }
        }
    }

    @Override
    public void onSetupContent() {
        payView = new PayView(PayActivity.this, isLandscape());
        RelativeLayout.LayoutParams layoutParams;
        // Landscape and portrait each take a fixed width and height from their own dimension
        // resources, and the view is centered in the transparent root.
        if (isLandscape()) {
            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_horizon")), getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_horizon")));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_vetical")), getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_vetical")));
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setContentView(payView, layoutParams);
        payView.setChannelChooseListener(channelChooseListener);
        payView.setButtonClickListener(buttonClickListener);
        closeButton = payView.findViewById(ResourceUtil.getViewId("ynew_fragment_close"));
        failedBackButton = payView.findViewById(ResourceUtil.getViewId("ynew_vp_failed_back"));
        successBackButton = payView.findViewById(ResourceUtil.getViewId("ynew_vp_success_back"));
        failedRetryButton = payView.findViewById(ResourceUtil.getViewId("ynew_vp_failed_retry"));
        waitFinishView = findViewById(ResourceUtil.getViewId("ynew_vp_wait_finish"));
        waitNoticeView = findViewById(ResourceUtil.getViewId("ynew_vp_wait_notice3"));
        failedNoticeView = findViewById(ResourceUtil.getViewId("ynew_vp_failed_notice_2"));

        // backButton is the base class field, bound here to this view's ynew_txt_back and hidden
        // because isBackVisible returns false.
        backButton = (TextView) payView.findViewById(ResourceUtil.getViewId("ynew_txt_back"));
        backButton.setVisibility(isBackVisible()?View.VISIBLE:View.GONE);
        ((TextView)payView.findViewById(ResourceUtil.getViewId("ynew_fragment_title"))).setText("支付");
        stateStore = new StateObserver(this);
        // Binding "UIState" to the shared payState drives the Kvo handlers below. Each handler
        // runs on thread 1, as its annotation states.
        stateStore.observe("UIState",session.getViewState().payState);

    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }


    @Override
    protected void setupData() {
        SdkEventReporter.reportRechargeOrderPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause while the listener reports a WeChat payment in progress arms one result query
        // for the next resume. Further pauses leave an already armed flag as it is.
        if (session.getPayTypeListener() != null && session.getPayTypeListener().isInWeixinPay() && !resumePending) {
            resumePending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePending) {
            // The flag is cleared before the check, so queryPayResult runs at most once per pause, and
            // only if the payment is still pending.
            resumePending = false;
            if (session.getPayTypeListener() != null && session.getPayTypeListener().isInWeixinPay()) {
                session.getPayTypeListener().queryPayResult();
            }
        }
    }

    private PayView.ChannelChooseListener channelChooseListener = new PayView.ChannelChooseListener() {
        @Override
        public void onChannelChosen(int channelId) {
            // blockInput runs before the loop, so a channel tap locks all buttons until the
            // scheduled unblock, including on the early return below.
            if (!isInputBlocked()) {
                blockInput();
                // Only the first PayType with the chosen id is paid. If none matches, the tap does
                // nothing beyond blocking input.
                for (final PayType type : session.getPayTypes()) {
                    if (type.getPayChannelId() == channelId) {
                        // Channel 5 needs the WeChat package. Without it the user gets a toast and
                        // no payment starts.
                        if (type.getPayChannelId() == 5 && !isWeChatInstalled(AppContext.context)) {
                            ToastUtil.show("请安装微信");
                            return;
                        }
                        if(type.getPayChannelId() == 5){
                            SdkEventReporter.reportWechatPayClick();
                        }else if(type.getPayChannelId()==1){
                            SdkEventReporter.reportAlipayClick();
                        }
                        session.getPayTypeListener().pay(PayActivity.this, type);
                        break;
                    }
                }
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!isInputBlocked()) {
                blockInput();
                // Each of these four views dismisses the payment through the listener, and the
                // success back button only dismisses without reporting anything.
                if (v==closeButton ||v==failedBackButton ||v==successBackButton || v==waitFinishView) {
                    session.getPayTypeListener().dismiss();
                    if(v==closeButton){
                        if(session!=null) {
                            // The close report depends on the current screen: progress, channel
                            // list and error each have their own event, and any other type reports
                            // as an order close.
                            switch (session.getViewState().payState.showType) {
                                case PayViewModel.SHOW_TYPE_PROGRESS:
                                    SdkEventReporter.reportRechargeCheckCloseClick();
                                    break;
                                case PayViewModel.SHOW_TYPE_CHANNELS:
                                    SdkEventReporter.reportRechargeOrderCloseClick();
                                    break;
                                case PayViewModel.SHOW_TYPE_ERROR:
                                    SdkEventReporter.reportRechargeFailCloseClick();
                                    break;
                                default:
                                    SdkEventReporter.reportRechargeOrderCloseClick();
                                    break;
                            }
                        }else
                            SdkEventReporter.reportRechargeOrderCloseClick();
                    }else if(v==failedBackButton){
                        SdkEventReporter.reportReturnGameClick();
                    }else if (v==waitFinishView) {
                        SdkEventReporter.reportPaymentDoneClick();
                    }

                } else if (v==failedRetryButton) {
                    // Retry resets progress to 0 and redraws the channel list from the current
                    // payState, so the user can choose a channel again.
                    getPayState().progress = 0;
                    payView.showPayInfo(getPayState());
                    if (v == failedRetryButton) {
                        SdkEventReporter.reportRechargeRetryClick();
                    }
                } else if (v == waitNoticeView || v == failedNoticeView) {
                    // Both notice views lead to customer service, which first dismisses the
                    // payment.
                    openCustomerService();
                }
            }
        }
    };

    /**
     * The payment is dismissed first. Customer service opens only if a login item exists for
     * sessionId, and then uses that item's uid.
     */
    private void openCustomerService() {
        session.getPayTypeListener().dismiss();
        if (LoginHistoryManager.getInstance().getAppLoginItem(sessionId) != null) {
            ActivityLauncher.showCustomerService(sessionId, LoginHistoryManager.getInstance().getAppLoginItem(sessionId).uid);
        }
    }

    /**
     * Scans every installed package for the WeChat package name, and a null list counts as not
     * installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showProgressMessage(String progress) {
        payView.loadUrl(progress);
    }

    @KvoAnnotation(name = "show",targetClass = PayViewModel.class,thread = 1)
    public void setShowState(Kvo.KvoEvent event) {
        // Only an explicit false closes the screen, while null and true leave it open.
        Boolean shown = event.getNewValue(Boolean.class);
        if (shown != null && !shown) {
            finish();
        }
    }

    @KvoAnnotation(name = "progressText",targetClass = PayViewModel.class,thread = 1)
    public void setProgressText(Kvo.KvoEvent event) {
        String progressText = event.getNewValue(String.class);
        // Null or empty text is ignored, so the progress view keeps its last message.
        if (!TextUtils.isEmpty(progressText)) {
            payView.showWaiting(progressText);
        }
    }

    @KvoAnnotation(name = "channels",targetClass = PayViewModel.class,thread = 1)
    public void setPayChannels(Kvo.KvoEvent event) {
        // The event's raw newValue is cast to a PayType list and given to payView as it is.
        List<PayType> channels = (List<PayType>)event.newValue;
        payView.setShowTypes(channels);
    }

    @KvoAnnotation(name = "showType",targetClass = PayViewModel.class,thread = 1)
    public void setShowType(Kvo.KvoEvent event) {
        // Each branch reads its texts and amounts from payState rather than from the event, so
        // those fields must already be set when showType changes.
        Integer showType = event.getNewValue(Integer.class);
        if(showType == null){
            Logger.error(this, "PayActivity setShowType got type null.");
        }else{
            switch (showType) {
                case PayViewModel.SHOW_TYPE_PROGRESS:
                    payView.showWaiting(getPayState().progressText);
                    break;
                case PayViewModel.SHOW_TYPE_CHANNELS:
                    payView.showPayInfo(getPayState());
                    break;
                case PayViewModel.SHOW_TYPE_SUCCESS:
                    payView.showSuccess(getPayState().prodName,getPayState().amount);
                    break;
                case PayViewModel.SHOW_TYPE_ERROR:
                    payView.showFailed(getPayState().errorMessage);
                    break;
                default:
                    Logger.error(this, "PayActivity setShowType got invalid type:" +showType);
                    break;
            }
        }
    }

    /**
     * Looked up afresh on each call from the session's view state.
     */
    private PayViewModel getPayState() {
        return session.getViewState().payState;
    }

}
