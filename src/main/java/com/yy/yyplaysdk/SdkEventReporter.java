/*
 * Sends page-view and button-click analytics events for the SDK's screens through one shared
 * YYPasAnalyseAgent. init must run first. It stores a weak reference to the context, gets the
 * agent and sets its channel, product, platform and default strategy, and builds the game-ID and
 * advert-ID extras attached to each event. Each public report method hands one fixed pair of event
 * id and label, set in the static initializer, to the agent. The event goes out only while the
 * context is still reachable. All state is static, shared by every caller and not guarded by any
 * lock.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.YYAnalyseProxy;
import com.yy.sdk.report.YYPasAnalyseAgent;
import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.entity.StrategyEnum;

import java.lang.ref.WeakReference;

/**
 * Every member is static, so the reporter acts as one process-wide instance whose state is set by
 * init.
 */
public class SdkEventReporter {

    /**
     * The static initializer copies this into instanceType, and init passes it to
     * YYAnalyseProxy.getPasInstance. Because init casts the result to YYPasAnalyseAgent, a value
     * that yields another agent type would make that cast throw ClassCastException.
     */
    private static final int ANALYSE_VERSION = 2;

    private static final StrategyEnum DEFAULT_STRATEGY = StrategyEnum.STRATEGY_OF_IMMEDITALY;
    /**
     * Product and platform names go to the agent once, in init, not with each event.
     */
    private static final String PRODUCT_NAME = "mgamesdk";
    private static final String PLATFORM_NAME = "Android";

    /**
     * Held weakly so the reporter does not keep the context alive; once the context is collected,
     * reportEvent and reportBindSuccess drop events silently. It is null until init runs, and both
     * of those methods dereference it, so a report call before init throws NullPointerException.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Created in init. Every report, plain or with extra data, goes through this one agent.
     */
    private static YYPasAnalyseAgent analyseAgent;

    /**
     * Set to ANALYSE_VERSION in the static initializer and read only in init.
     */
    private static int instanceType;

    /**
     * Event ids and labels come in pairs named xxxEvent and xxxLabel. Each pair is assigned only
     * in the static initializer and is sent together by exactly one report method.
     */
    private static String splashPageEvent;
    private static String splashPageLabel;
    private static String loginGuidePageEvent;
    private static String loginGuidePageLabel;
    private static String phoneLoginPageEvent;
    private static String phoneLoginPageLabel;
    private static String accountLoginPageEvent;
    private static String accountLoginPageLabel;
    private static String accountRegisterPageEvent;
    private static String accountRegisterPageLabel;
    private static String guestGuidePageEvent;
    private static String guestGuidePageLabel;
    private static String forgotPasswordPageEvent;
    private static String forgotPasswordPageLabel;
    private static String contactServicePageEvent;
    private static String contactServicePageLabel;
    private static String rechargeOrderPageEvent;
    private static String rechargeOrderPageLabel;
    private static String rechargeCheckPageEvent;
    private static String rechargeCheckPageLabel;
    private static String rechargeSuccessPageEvent;
    private static String rechargeSuccessPageLabel;
    private static String rechargeFailPageEvent;
    private static String rechargeFailPageLabel;
    private static String guestForcedRechargePageEvent;
    private static String guestForcedRechargePageLabel;
    private static String guestOptionalRechargePageEvent;
    private static String guestOptionalRechargePageLabel;
    private static String accountInfoPageEvent;
    private static String accountInfoPageLabel;
    private static String bindPhonePageEvent;
    private static String bindPhonePageLabel;
    private static String unbindPhoneVerifyPageEvent;
    private static String unbindPhoneVerifyPageLabel;
    private static String changePasswordVerifyPageEvent;
    private static String changePasswordVerifyPageLabel;
    private static String changePasswordBindPageEvent;
    private static String changePasswordBindPageLabel;
    private static String changePasswordPageEvent;
    private static String changePasswordPageLabel;
    private static String customerServiceCenterPageEvent;
    private static String customerServiceCenterPageLabel;
    private static String guestLoginGuideClickEvent;
    private static String guestLoginGuideClickLabel;
    private static String phoneLoginGuideClickEvent;
    private static String phoneLoginGuideClickLabel;
    private static String accountLoginGuideClickEvent;
    private static String accountLoginGuideClickLabel;
    private static String wechatLoginGuideClickEvent;
    private static String wechatLoginGuideClickLabel;
    private static String qqLoginGuideClickEvent;
    private static String qqLoginGuideClickLabel;
    private static String phoneLoginButtonClickEvent;
    private static String phoneLoginButtonClickLabel;
    private static String phoneOtherLoginClickEvent;
    private static String phoneOtherLoginClickLabel;
    private static String accountLoginButtonClickEvent;
    private static String accountLoginButtonClickLabel;
    private static String accountRegisterClickEvent;
    private static String accountRegisterClickLabel;
    private static String forgetPasswordClickEvent;
    private static String forgetPasswordClickLabel;
    private static String accountOtherLoginClickEvent;
    private static String accountOtherLoginClickLabel;
    private static String registerAndLoginClickEvent;
    private static String registerAndLoginClickLabel;
    private static String registerReturnClickEvent;
    private static String registerReturnClickLabel;
    private static String directLoginClickEvent;
    private static String directLoginClickLabel;
    private static String registerCloseClickEvent;
    private static String registerCloseClickLabel;
    private static String guestBindPhoneClickEvent;
    private static String guestBindPhoneClickLabel;
    private static String guestLaterClickEvent;
    private static String guestLaterClickLabel;
    private static String guestGuideCloseClickEvent;
    private static String guestGuideCloseClickLabel;
    private static String alipayClickEvent;
    private static String alipayClickLabel;
    private static String wechatPayClickEvent;
    private static String wechatPayClickLabel;
    private static String rechargeOrderCloseClickEvent;
    private static String rechargeOrderCloseClickLabel;
    private static String paymentDoneClickEvent;
    private static String paymentDoneClickLabel;
    private static String repayClickEvent;
    private static String repayClickLabel;
    private static String rechargeCheckCloseClickEvent;
    private static String rechargeCheckCloseClickLabel;
    private static String rechargeRetryClickEvent;
    private static String rechargeRetryClickLabel;
    private static String returnGameClickEvent;
    private static String returnGameClickLabel;
    private static String rechargeFailCloseClickEvent;
    private static String rechargeFailCloseClickLabel;
    private static String guestOptionalBindClickEvent;
    private static String guestOptionalBindClickLabel;
    private static String guestDirectRechargeClickEvent;
    private static String guestDirectRechargeClickLabel;
    private static String guestOptionalCloseClickEvent;
    private static String guestOptionalCloseClickLabel;
    private static String switchAccountClickEvent;
    private static String switchAccountClickLabel;
    private static String accountBindPhoneClickEvent;
    private static String accountBindPhoneClickLabel;
    private static String accountChangePasswordClickEvent;
    private static String accountChangePasswordClickLabel;
    private static String faqClickEvent;
    private static String faqClickLabel;
    private static String contactServiceClickEvent;
    private static String contactServiceClickLabel;
    private static String firstLaunchPageEvent;
    private static String firstLaunchPageLabel;
    private static String realNameCloseClickEvent;
    private static String realNameCloseClickLabel;
    private static String realNameSwitchClickEvent;
    private static String realNameSwitchClickLabel;
    private static String realNameContinueClickEvent;
    private static String realNameContinueClickLabel;
    private static String realNameDoneClickEvent;
    private static String realNameDoneClickLabel;
    private static String guestForcedRechargeCloseClickEvent;
    private static String guestForcedRechargeCloseClickLabel;
    private static String guestForcedBindClickEvent;
    private static String guestForcedBindClickLabel;
    private static String bindSuccessClickEvent;
    private static String bindSuccessClickLabel;
    private static String exitConfirmClickEvent;
    private static String exitConfirmClickLabel;
    private static String exitCancelClickEvent;
    private static String exitCancelClickLabel;
    private static String exitAdClickEvent;
    private static String exitAdClickLabel;
    private static String gameNoticePageEvent;
    private static String gameNoticePageLabel;
    /**
     * Built by initExtraInfo from SdkSession's appId when init runs. It keeps that value if appId
     * changes later, until init is called again.
     */
    private static ExtraInfo gameExtraInfo;
    /**
     * Built by initExtraInfo from ChannelHelper.getAdvertId. It stays null if that step throws
     * during the first init.
     */
    private static ExtraInfo advertExtraInfo;

    static {
        // Runs once at class load, before init can be called, so every id and label is set before
        // any report can use it.
        instanceType = ANALYSE_VERSION;

        // Page-entry ids follow "login/sdkv2/<page>" and their labels "进入/sdkv2/<page name>". For
        // example, "login/sdkv2/sp" pairs with "进入/sdkv2/闪屏页". Recharge and account pages use the
        // same "login/" prefix as the login pages.
        splashPageEvent = "login/sdkv2/sp";
        splashPageLabel = "进入/sdkv2/闪屏页";
        loginGuidePageEvent = "login/sdkv2/dlyd";
        loginGuidePageLabel = "进入/sdkv2/登录引导页";
        phoneLoginPageEvent = "login/sdkv2/sjdl";
        phoneLoginPageLabel = "进入/sdkv2/手机登录页";
        accountLoginPageEvent = "login/sdkv2/zhdl";
        accountLoginPageLabel = "进入/sdkv2/账号登录页";
        accountRegisterPageEvent = "login/sdkv2/zhzc";
        accountRegisterPageLabel = "进入/sdkv2/账号注册页";
        guestGuidePageEvent = "login/sdkv2/ykyd";
        guestGuidePageLabel = "进入/sdkv2/游客引导页";
        forgotPasswordPageEvent = "login/sdkv2/wjmm";
        forgotPasswordPageLabel = "进入/sdkv2/忘记密码页";
        // This page id ends in "lxkf", like contactServiceClickEvent "click/sdkv2/kfzx/lxkf"
        // further down. The different prefix and the extra page segment keep the two events apart.
        contactServicePageEvent = "login/sdkv2/lxkf";
        contactServicePageLabel = "进入/sdkv2/联系客服页";
        rechargeOrderPageEvent = "login/sdkv2/czxd";
        rechargeOrderPageLabel = "进入/sdkv2/充值下单页";
        rechargeCheckPageEvent = "login/sdkv2/czddjc";
        rechargeCheckPageLabel = "进入/sdkv2/充值订单检测页";
        rechargeSuccessPageEvent = "login/sdkv2/czcg";
        rechargeSuccessPageLabel = "进入/sdkv2/充值成功提示页";
        rechargeFailPageEvent = "login/sdkv2/czsb";
        rechargeFailPageLabel = "进入/sdkv2/充值失败提示页";
        guestForcedRechargePageEvent = "login/sdkv2/ykczqzyd";
        guestForcedRechargePageLabel = "进入/sdkv2/游客充值强制引导页";
        guestOptionalRechargePageEvent = "login/sdkv2/ykczfqzyd";
        guestOptionalRechargePageLabel = "进入/sdkv2/游客充值非强制引导页";
        accountInfoPageEvent = "login/sdkv2/zhxx";
        accountInfoPageLabel = "进入/sdkv2/账号信息页";
        bindPhonePageEvent = "login/sdkv2/bdsj";
        bindPhonePageLabel = "进入/sdkv2/绑定手机页";
        unbindPhoneVerifyPageEvent = "login/sdkv2/jbsjyz";
        unbindPhoneVerifyPageLabel = "进入/sdkv2/解绑手机验证页";
        changePasswordVerifyPageEvent = "login/sdkv2/xgmmyz";
        changePasswordVerifyPageLabel = "进入/sdkv2/修改密码验证手机页";
        changePasswordBindPageEvent = "login/sdkv2/xgmmbd";
        changePasswordBindPageLabel = "进入/sdkv2/修改密码绑定手机页";
        changePasswordPageEvent = "login/sdkv2/xgmm";
        changePasswordPageLabel = "进入/sdkv2/修改密码页";
        customerServiceCenterPageEvent = "login/sdkv2/kfzx";
        customerServiceCenterPageLabel = "进入/sdkv2/客服中心页";
        // Click ids follow "click/sdkv2/<page>/<button>", where <page> reuses the segment of the
        // matching page-entry id. For example, "dlyd" from loginGuidePageEvent reappears in
        // "click/sdkv2/dlyd/yk", and the label "点击/sdkv2/登录引导页/游客" mirrors the same three levels.
        guestLoginGuideClickEvent = "click/sdkv2/dlyd/yk";
        guestLoginGuideClickLabel = "点击/sdkv2/登录引导页/游客";
        phoneLoginGuideClickEvent = "click/sdkv2/dlyd/sj";
        phoneLoginGuideClickLabel = "点击/sdkv2/登录引导页/手机";
        accountLoginGuideClickEvent = "click/sdkv2/dlyd/zh";
        accountLoginGuideClickLabel = "点击/sdkv2/登录引导页/账号";
        wechatLoginGuideClickEvent = "click/sdkv2/dlyd/wx";
        wechatLoginGuideClickLabel = "点击/sdkv2/登录引导页/微信";
        qqLoginGuideClickEvent = "click/sdkv2/dlyd/qq";
        qqLoginGuideClickLabel = "点击/sdkv2/登录引导页/qq";
        phoneLoginButtonClickEvent = "click/sdkv2/sjdl/login";
        phoneLoginButtonClickLabel = "点击/sdkv2/手机登录页/登录";
        phoneOtherLoginClickEvent = "click/sdkv2/sjdl/other";
        phoneOtherLoginClickLabel = "点击/sdkv2/手机登录页/其他登录方式";
        accountLoginButtonClickEvent = "click/sdkv2/zhdl/login";
        accountLoginButtonClickLabel = "点击/sdkv2/账号登录页/登录";
        accountRegisterClickEvent = "click/sdkv2/zhdl/register";
        accountRegisterClickLabel = "点击/sdkv2/账号登录页/新用户注册";
        forgetPasswordClickEvent = "click/sdkv2/zhdl/forget";
        forgetPasswordClickLabel = "点击/sdkv2/账号登录页/忘记密码";
        accountOtherLoginClickEvent = "click/sdkv2/zhdl/other";
        accountOtherLoginClickLabel = "点击/sdkv2/账号登录页/其他登录方式";
        // Register-page clicks reuse "zhzc" from accountRegisterPageEvent, so they group under
        // that page in reports.
        registerAndLoginClickEvent = "click/sdkv2/zhzc/zcbdl";
        registerAndLoginClickLabel = "点击/sdkv2/账号注册页/注册并登录";
        registerReturnClickEvent = "click/sdkv2/zhzc/return";
        registerReturnClickLabel = "点击/sdkv2/账号注册页/返回";
        directLoginClickEvent = "click/sdkv2/zhzc/zjdl";
        directLoginClickLabel = "点击/sdkv2/账号注册页/直接登录";
        registerCloseClickEvent = "click/sdkv2/zhzc/close";
        registerCloseClickLabel = "点击/sdkv2/账号注册页/关闭";
        guestBindPhoneClickEvent = "click/sdkv2/ykyd/bdsj";
        guestBindPhoneClickLabel = "点击/sdkv2/游客引导页/绑定手机";
        guestLaterClickEvent = "click/sdkv2/ykyd/shzs";
        guestLaterClickLabel = "点击/sdkv2/游客引导页/稍后再说";
        guestGuideCloseClickEvent = "click/sdkv2/ykyd/close";
        guestGuideCloseClickLabel = "点击/sdkv2/游客引导页/关闭";
        alipayClickEvent = "click/sdkv2/czxd/zfb";
        alipayClickLabel = "点击/sdkv2/充值下单页/支付宝";
        wechatPayClickEvent = "click/sdkv2/czxd/wxzf";
        wechatPayClickLabel = "点击/sdkv2/充值下单页/微信支付";
        rechargeOrderCloseClickEvent = "click/sdkv2/czxd/close";
        rechargeOrderCloseClickLabel = "点击/sdkv2/充值下单页/关闭";
        // repayClickEvent ("czddjc/cxzf") and rechargeRetryClickEvent ("czsb/cxzf") share the
        // button segment. They stay distinct only through the page segment.
        paymentDoneClickEvent = "click/sdkv2/czddjc/zfwc";
        paymentDoneClickLabel = "点击/sdkv2/充值订单检测页/支付完成";
        repayClickEvent = "click/sdkv2/czddjc/cxzf";
        repayClickLabel = "点击/sdkv2/充值订单检测页/重新支付";
        rechargeCheckCloseClickEvent = "click/sdkv2/czddjc/close";
        rechargeCheckCloseClickLabel = "点击/sdkv2/充值订单检测页/关闭";
        rechargeRetryClickEvent = "click/sdkv2/czsb/cxzf";
        rechargeRetryClickLabel = "点击/sdkv2/充值失败提示页/重新支付";
        returnGameClickEvent = "click/sdkv2/czsb/fhyx";
        returnGameClickLabel = "点击/sdkv2/充值失败提示页/返回游戏";
        rechargeFailCloseClickEvent = "click/sdkv2/czsb/close";
        rechargeFailCloseClickLabel = "点击/sdkv2/充值失败提示页/关闭";
        // Optional-guide clicks use "ykczfqzyd", matching guestOptionalRechargePageEvent. The
        // forced-guide clicks set further down use "ykczqzyd", so the two guides never share an
        // id.
        guestOptionalBindClickEvent = "click/sdkv2/ykczfqzyd/bdsj";
        guestOptionalBindClickLabel = "点击/sdkv2/游客充值非强制引导页/绑定手机";
        guestDirectRechargeClickEvent = "click/sdkv2/ykczfqzyd/zjcz";
        guestDirectRechargeClickLabel = "点击/sdkv2/游客充值非强制引导页/直接充值";
        guestOptionalCloseClickEvent = "click/sdkv2/ykczfqzyd/close";
        guestOptionalCloseClickLabel = "点击/sdkv2/游客充值非强制引导页/关闭";
        switchAccountClickEvent = "click/sdkv2/zhxx/qhzh";
        switchAccountClickLabel = "点击/sdkv2/账号信息页/切换账号";
        accountBindPhoneClickEvent = "click/sdkv2/zhxx/bdsj";
        accountBindPhoneClickLabel = "点击/sdkv2/账号信息页/绑定手机";
        accountChangePasswordClickEvent = "click/sdkv2/zhxx/xgmm";
        accountChangePasswordClickLabel = "点击/sdkv2/账号信息页/修改密码";
        faqClickEvent = "click/sdkv2/kfzx/cjwt";
        faqClickLabel = "点击/sdkv2/客服中心页/常见问题";
        contactServiceClickEvent = "click/sdkv2/kfzx/lxkf";
        contactServiceClickLabel = "点击/sdkv2/客服中心页/联系客服";

        // The remaining pairs follow the same two schemes: firstLaunch and gameNotice are
        // page-entry ids, and the rest are clicks.
        firstLaunchPageEvent = "login/sdkv2/firstlaunch";
        firstLaunchPageLabel = "进入/sdkv2/sdk首启";
        gameNoticePageEvent = "login/sdkv2/yxgg";
        gameNoticePageLabel = "进入/sdkv2/游戏公告页";
        realNameCloseClickEvent = "click/sdkv2/smrz/close";
        realNameCloseClickLabel = "点击/sdkv2/实名认证/关闭";
        realNameSwitchClickEvent = "click/sdkv2/smrz/qhzh";
        realNameSwitchClickLabel = "点击/sdkv2/实名认证/切换账户";
        realNameContinueClickEvent = "click/sdkv2/smrz/jxsm";
        realNameContinueClickLabel = "点击/sdkv2/实名认证/继续实名";
        realNameDoneClickEvent = "click/sdkv2/smrz/wcsm";
        realNameDoneClickLabel = "点击/sdkv2/实名认证/完成实名";
        guestForcedRechargeCloseClickEvent = "click/sdkv2/ykczqzyd/close";
        guestForcedRechargeCloseClickLabel = "点击/sdkv2/游客充值强制引导页/关闭";
        guestForcedBindClickEvent = "click/sdkv2/ykczqzyd/bdsj";
        guestForcedBindClickLabel = "点击/sdkv2/游客充值强制引导页/绑定手机";
        // The "success" button sits under the "bdsj" segment shared with bindPhonePageEvent. Only
        // reportBindSuccess sends this pair.
        bindSuccessClickEvent = "click/sdkv2/bdsj/success";
        bindSuccessClickLabel = "点击/sdkv2/绑定手机/成功";
        // The "exitdialog" segment has no matching page-entry id in this class, so exit-dialog
        // activity is recorded only as clicks.
        exitConfirmClickEvent = "click/sdkv2/exitdialog/sure";
        exitConfirmClickLabel = "点击/sdkv2/退出框/确定";
        exitCancelClickEvent = "click/sdkv2/exitdialog/cancle";
        exitCancelClickLabel = "点击/sdkv2/退出框/取消";
        exitAdClickEvent = "click/sdkv2/exitdialog/adv";
        exitAdClickLabel = "点击/sdkv2/退出框/广告";
    }

    /**
     * Replaces both extras with new ExtraInfo objects on each run. It reads contextRef, so it must
     * run after init has set that reference, which is why init calls it only after assigning it.
     */
    private static void initExtraInfo() {
        try {
            String gameId = SdkSession.getInstance().appId;
            // TextUtils.isEmpty is true for both null and "", so a missing appId is sent as
            // "unknown" rather than as an empty value.
            if (TextUtils.isEmpty(gameId)) {
                gameId = "unknown";
            }
            gameExtraInfo = new ExtraInfo("gameid", gameId);
            // This runs after gameExtraInfo is assigned. If getAdvertId throws, the game extra is
            // already updated, while advertExtraInfo keeps its previous value (null on the first
            // run).
            String advertId = ChannelHelper.getAdvertId(contextRef.get());
            // A null or empty advert ID falls back to "0".
            if (TextUtils.isEmpty(advertId)) {
                advertId = "0";
            }
            advertExtraInfo = new ExtraInfo("advertid", advertId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run before any report method. Calling it again rebinds the context, re-fetches the
     * agent and rebuilds both extras from the current appId and advert ID, so later events use the
     * new values.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
        analyseAgent = (YYPasAnalyseAgent) YYAnalyseProxy.getPasInstance(instanceType, context);
        // A WeakReference just built from a non-null argument still returns it here, because the
        // parameter keeps it reachable. So the else branch is in effect the context == null case.
        if (contextRef.get() != null) {
            // The same ChannelHelper channel key is used for the channel, the external source and
            // its description. It is looked up once for each setter.
            analyseAgent.setChannel(ChannelHelper.getChannelKey(contextRef.get()));
            analyseAgent.setExternalSource(ChannelHelper.getChannelKey(contextRef.get()));
            analyseAgent.setExternalSourceDesc(ChannelHelper.getChannelKey(contextRef.get()));
            initExtraInfo();
        } else {
            // With no context, all three settings fall back to the fixed "YY_TEST" value.
            analyseAgent.setChannel("YY_TEST");
            analyseAgent.setExternalSource("YY_TEST");
            analyseAgent.setExternalSourceDesc("YY_TEST");
            // initExtraInfo still runs in this branch and reads contextRef.get(), which is null
            // here. Any exception that follows is caught inside initExtraInfo and does not stop
            // init.
            initExtraInfo();
        }

        // These settings come after the branch, so they are applied whether or not a context was
        // given.
        analyseAgent.setProduct(PRODUCT_NAME);
        analyseAgent.setPlatform(PLATFORM_NAME);
        analyseAgent.setDefaultStrategy(DEFAULT_STRATEGY);
    }

    /**
     * Common path for every plain reporter: it forwards the id, the label and both shared extras
     * to the agent with the live context. Each call sends one event and repeats are not merged, so
     * calling a reporter twice records two events. A collected context drops the event without any
     * signal to the caller.
     */
    private static void reportEvent(String event, String label) {
        if (contextRef.get() != null) {
            analyseAgent.onEvent(contextRef.get(), event, label, gameExtraInfo, advertExtraInfo);
        }
    }

    /**
     * Page-entry reporter. For example, this call sends "login/sdkv2/sp" with label
     * "进入/sdkv2/闪屏页", and showing the page twice with a call each time records two entries.
     */
    public static void reportSplashPage() {
        SdkEventReporter.reportEvent(splashPageEvent, splashPageLabel);
    }

    public static void reportLoginGuidePage() {
        SdkEventReporter.reportEvent(loginGuidePageEvent, loginGuidePageLabel);
    }

    public static void reportPhoneLoginPage() {
        SdkEventReporter.reportEvent(phoneLoginPageEvent, phoneLoginPageLabel);
    }

    public static void reportAccountLoginPage() {
        SdkEventReporter.reportEvent(accountLoginPageEvent, accountLoginPageLabel);
    }

    public static void reportAccountRegisterPage() {
        SdkEventReporter.reportEvent(accountRegisterPageEvent, accountRegisterPageLabel);
    }

    public static void reportGuestGuidePage() {
        SdkEventReporter.reportEvent(guestGuidePageEvent, guestGuidePageLabel);
    }

    public static void reportForgotPasswordPage() {
        SdkEventReporter.reportEvent(forgotPasswordPageEvent, forgotPasswordPageLabel);
    }

    public static void reportContactServicePage() {
        SdkEventReporter.reportEvent(contactServicePageEvent, contactServicePageLabel);
    }

    /**
     * The four recharge-page reporters, starting here, send ids ending czxd, czddjc, czcg and
     * czsb. The click reporters further down reuse czxd, czddjc and czsb as their page segment.
     */
    public static void reportRechargeOrderPage() {
        SdkEventReporter.reportEvent(rechargeOrderPageEvent, rechargeOrderPageLabel);
    }

    public static void reportRechargeCheckPage() {
        SdkEventReporter.reportEvent(rechargeCheckPageEvent, rechargeCheckPageLabel);
    }

    public static void reportRechargeSuccessPage() {
        SdkEventReporter.reportEvent(rechargeSuccessPageEvent, rechargeSuccessPageLabel);
    }

    public static void reportRechargeFailPage() {
        SdkEventReporter.reportEvent(rechargeFailPageEvent, rechargeFailPageLabel);
    }

    /**
     * The forced and optional guest recharge guides send "login/sdkv2/ykczqzyd" and
     * "login/sdkv2/ykczfqzyd". Their click reporters reuse these segments.
     */
    public static void reportGuestForcedRechargeGuidePage() {
        SdkEventReporter.reportEvent(guestForcedRechargePageEvent, guestForcedRechargePageLabel);
    }

    public static void reportGuestOptionalRechargeGuidePage() {
        SdkEventReporter.reportEvent(guestOptionalRechargePageEvent, guestOptionalRechargePageLabel);
    }

    public static void reportAccountInfoPage() {
        SdkEventReporter.reportEvent(accountInfoPageEvent, accountInfoPageLabel);
    }

    public static void reportBindPhonePage() {
        SdkEventReporter.reportEvent(bindPhonePageEvent, bindPhonePageLabel);
    }

    public static void reportUnbindPhoneVerifyPage() {
        SdkEventReporter.reportEvent(unbindPhoneVerifyPageEvent, unbindPhoneVerifyPageLabel);
    }

    /**
     * The three change-password pages send xgmmyz, xgmmbd and xgmm as separate events, so a flow
     * through all three records three entries.
     */
    public static void reportChangePasswordVerifyPage() {
        SdkEventReporter.reportEvent(changePasswordVerifyPageEvent, changePasswordVerifyPageLabel);
    }

    public static void reportChangePasswordBindPage() {
        SdkEventReporter.reportEvent(changePasswordBindPageEvent, changePasswordBindPageLabel);
    }

    public static void reportChangePasswordPage() {
        SdkEventReporter.reportEvent(changePasswordPageEvent, changePasswordPageLabel);
    }

    public static void reportCustomerServiceCenterPage() {
        SdkEventReporter.reportEvent(customerServiceCenterPageEvent, customerServiceCenterPageLabel);
    }

    /**
     * Login-guide clicks send one event per button, all under "click/sdkv2/dlyd/". For example,
     * this sends ".../dlyd/yk", and reportQqLoginGuideClick sends ".../dlyd/qq".
     */
    public static void reportGuestLoginGuideClick() {
        SdkEventReporter.reportEvent(guestLoginGuideClickEvent, guestLoginGuideClickLabel);
    }

    public static void reportPhoneLoginGuideClick() {
        SdkEventReporter.reportEvent(phoneLoginGuideClickEvent, phoneLoginGuideClickLabel);
    }

    public static void reportAccountLoginGuideClick() {
        SdkEventReporter.reportEvent(accountLoginGuideClickEvent, accountLoginGuideClickLabel);
    }

    public static void reportWechatLoginGuideClick() {
        SdkEventReporter.reportEvent(wechatLoginGuideClickEvent, wechatLoginGuideClickLabel);
    }

    public static void reportQqLoginGuideClick() {
        SdkEventReporter.reportEvent(qqLoginGuideClickEvent, qqLoginGuideClickLabel);
    }

    public static void reportPhoneLoginButtonClick() {
        SdkEventReporter.reportEvent(phoneLoginButtonClickEvent, phoneLoginButtonClickLabel);
    }

    /**
     * This and reportAccountOtherLoginClick both end in "other" but sit under "sjdl" and "zhdl",
     * so the same button is counted per page.
     */
    public static void reportPhoneOtherLoginClick() {
        SdkEventReporter.reportEvent(phoneOtherLoginClickEvent, phoneOtherLoginClickLabel);
    }

    public static void reportAccountLoginButtonClick() {
        SdkEventReporter.reportEvent(accountLoginButtonClickEvent, accountLoginButtonClickLabel);
    }

    public static void reportAccountRegisterClick() {
        SdkEventReporter.reportEvent(accountRegisterClickEvent, accountRegisterClickLabel);
    }

    public static void reportForgetPasswordClick() {
        SdkEventReporter.reportEvent(forgetPasswordClickEvent, forgetPasswordClickLabel);
    }

    public static void reportAccountOtherLoginClick() {
        SdkEventReporter.reportEvent(accountOtherLoginClickEvent, accountOtherLoginClickLabel);
    }

    /**
     * Register-page buttons, from here to reportRegisterCloseClick, all send ids under
     * "click/sdkv2/zhzc/".
     */
    public static void reportRegisterAndLoginClick() {
        SdkEventReporter.reportEvent(registerAndLoginClickEvent, registerAndLoginClickLabel);
    }

    public static void reportRegisterReturnClick() {
        SdkEventReporter.reportEvent(registerReturnClickEvent, registerReturnClickLabel);
    }

    public static void reportDirectLoginClick() {
        SdkEventReporter.reportEvent(directLoginClickEvent, directLoginClickLabel);
    }

    public static void reportRegisterCloseClick() {
        SdkEventReporter.reportEvent(registerCloseClickEvent, registerCloseClickLabel);
    }

    public static void reportGuestBindPhoneClick() {
        SdkEventReporter.reportEvent(guestBindPhoneClickEvent, guestBindPhoneClickLabel);
    }

    public static void reportGuestLaterClick() {
        SdkEventReporter.reportEvent(guestLaterClickEvent, guestLaterClickLabel);
    }

    /**
     * Eight reporters send a "close" button: the guest guide, register, recharge order, recharge
     * check, recharge fail, the optional and forced guest guides, and real-name. Only the page
     * segment before "close" tells them apart, as with "ykyd/close" here.
     */
    public static void reportGuestGuideCloseClick() {
        SdkEventReporter.reportEvent(guestGuideCloseClickEvent, guestGuideCloseClickLabel);
    }

    /**
     * This and reportWechatPayClick record the payment-method choice on the order page, as
     * "czxd/zfb" and "czxd/wxzf".
     */
    public static void reportAlipayClick() {
        SdkEventReporter.reportEvent(alipayClickEvent, alipayClickLabel);
    }

    public static void reportWechatPayClick() {
        SdkEventReporter.reportEvent(wechatPayClickEvent, wechatPayClickLabel);
    }

    public static void reportRechargeOrderCloseClick() {
        SdkEventReporter.reportEvent(rechargeOrderCloseClickEvent, rechargeOrderCloseClickLabel);
    }

    public static void reportPaymentDoneClick() {
        SdkEventReporter.reportEvent(paymentDoneClickEvent, paymentDoneClickLabel);
    }

    /**
     * Sends "czddjc/cxzf" from the order-check page. reportRechargeRetryClick sends "czsb/cxzf"
     * from the fail page, so the two retries are counted separately.
     */
    public static void reportRepayClick() {
        SdkEventReporter.reportEvent(repayClickEvent, repayClickLabel);
    }

    public static void reportRechargeCheckCloseClick() {
        SdkEventReporter.reportEvent(rechargeCheckCloseClickEvent, rechargeCheckCloseClickLabel);
    }

    public static void reportRechargeRetryClick() {
        SdkEventReporter.reportEvent(rechargeRetryClickEvent, rechargeRetryClickLabel);
    }

    /**
     * Sends "czsb/fhyx", the fail page's third button alongside retry and close.
     */
    public static void reportReturnGameClick() {
        SdkEventReporter.reportEvent(returnGameClickEvent, returnGameClickLabel);
    }

    public static void reportRechargeFailCloseClick() {
        SdkEventReporter.reportEvent(rechargeFailCloseClickEvent, rechargeFailCloseClickLabel);
    }

    /**
     * Four bind-phone buttons share the "bdsj" button segment: "ykyd/bdsj", "ykczfqzyd/bdsj" (this
     * one), "ykczqzyd/bdsj" and "zhxx/bdsj". Each is reported under its own page.
     */
    public static void reportGuestOptionalBindClick() {
        SdkEventReporter.reportEvent(guestOptionalBindClickEvent, guestOptionalBindClickLabel);
    }

    public static void reportGuestDirectRechargeClick() {
        SdkEventReporter.reportEvent(guestDirectRechargeClickEvent, guestDirectRechargeClickLabel);
    }

    public static void reportGuestOptionalCloseClick() {
        SdkEventReporter.reportEvent(guestOptionalCloseClickEvent, guestOptionalCloseClickLabel);
    }

    /**
     * Sends "zhxx/qhzh". reportRealNameSwitchClick sends "smrz/qhzh", so a switch from the account
     * page and one from the real-name dialog stay distinct.
     */
    public static void reportSwitchAccountClick() {
        SdkEventReporter.reportEvent(switchAccountClickEvent, switchAccountClickLabel);
    }

    public static void reportAccountBindPhoneClick() {
        SdkEventReporter.reportEvent(accountBindPhoneClickEvent, accountBindPhoneClickLabel);
    }

    public static void reportAccountChangePasswordClick() {
        SdkEventReporter.reportEvent(accountChangePasswordClickEvent, accountChangePasswordClickLabel);
    }

    /**
     * Customer-service-center clicks sit under "kfzx". The contact button here is a different
     * event from reportContactServicePage's "login/sdkv2/lxkf".
     */
    public static void reportFaqClick() {
        SdkEventReporter.reportEvent(faqClickEvent, faqClickLabel);
    }

    public static void reportContactServiceClick() {
        SdkEventReporter.reportEvent(contactServiceClickEvent, contactServiceClickLabel);
    }

    /**
     * Sends "login/sdkv2/firstlaunch" on each call. Any once-only limit depends on the caller,
     * since this method does not track earlier calls.
     */
    public static void reportFirstLaunchPage() {
        SdkEventReporter.reportEvent(firstLaunchPageEvent, firstLaunchPageLabel);
    }

    /**
     * The real-name dialog buttons, from here to reportRealNameDoneClick, all send ids under
     * "click/sdkv2/smrz/".
     */
    public static void reportRealNameCloseClick() {
        SdkEventReporter.reportEvent(realNameCloseClickEvent, realNameCloseClickLabel);
    }

    public static void reportRealNameSwitchClick() {
        SdkEventReporter.reportEvent(realNameSwitchClickEvent, realNameSwitchClickLabel);
    }

    public static void reportRealNameContinueClick() {
        SdkEventReporter.reportEvent(realNameContinueClickEvent, realNameContinueClickLabel);
    }

    public static void reportRealNameDoneClick() {
        SdkEventReporter.reportEvent(realNameDoneClickEvent, realNameDoneClickLabel);
    }

    public static void reportGuestForcedRechargeCloseClick() {
        SdkEventReporter.reportEvent(guestForcedRechargeCloseClickEvent, guestForcedRechargeCloseClickLabel);
    }

    public static void reportGuestForcedBindClick() {
        SdkEventReporter.reportEvent(guestForcedBindClickEvent, guestForcedBindClickLabel);
    }

    /**
     * The exit-dialog buttons, here and in the next two methods, send "exitdialog/sure",
     * "exitdialog/cancle" and "exitdialog/adv".
     */
    public static void reportExitConfirmClick() {
        SdkEventReporter.reportEvent(exitConfirmClickEvent, exitConfirmClickLabel);
    }

    public static void reportExitCancelClick() {
        SdkEventReporter.reportEvent(exitCancelClickEvent, exitCancelClickLabel);
    }

    public static void reportExitAdClick() {
        SdkEventReporter.reportEvent(exitAdClickEvent, exitAdClickLabel);
    }

    /**
     * Sends "login/sdkv2/yxgg" through the same null-context check as every other plain reporter.
     */
    public static void reportGameNoticePage() {
        SdkEventReporter.reportEvent(gameNoticePageEvent, gameNoticePageLabel);
    }

    /**
     * Bind success has no plain wrapper because it adds a third extra. isGuest is sent
     * under the key "isguest" as "true" or "false" via String.valueOf. It uses the same context
     * check as reportEvent.
     */
    public static void reportBindSuccess(boolean isGuest) {
        if (contextRef.get() != null) {
            // The isguest extra is built fresh on each call and comes after the two shared extras.
            analyseAgent.onEvent(contextRef.get(), bindSuccessClickEvent, bindSuccessClickLabel, gameExtraInfo, advertExtraInfo, new ExtraInfo("isguest", String.valueOf(isGuest)));
        }
    }
}
