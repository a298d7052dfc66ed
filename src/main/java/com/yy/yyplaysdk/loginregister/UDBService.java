/*
 * Runs YY account login through the OpenUdbSdk singleton and reports the outcome to the UI. Each
 * login entry point treats result code 0 as a first-stage success and moves on to exchangeTicket,
 * which hands the resulting jump code to UdbLoginHelper. Other codes and most failure texts go
 * through handleLoginFailure, which picks a localized message, and then onYYLoginError, which may
 * ask the login listener for a second verification step and always shows a toast. The two listener
 * fields are the only shared state. Callers set them beforehand, the async callbacks read them,
 * and a null listener just skips its notification.
 */
package com.yy.yyplaysdk.loginregister;

import android.text.TextUtils;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.utils.Base64Tools;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.yyplaysdk.DialogManager;
import com.yy.yyplaysdk.UdbLoginListener;
import com.yy.yyplaysdk.ImageLoadListener;
import com.yy.yyplaysdk.UdbLoginHelper;
import com.yy.yyplaysdk.AppContext;
import com.yy.yyplaysdk.CollectionUtil;
import com.yy.yyplaysdk.Md5Util;
import com.yy.yyplaysdk.ToastUtils;
import com.yy.yyplaysdk.PrefixUtils;
import com.yy.yyplaysdk.ResourceUtil;

public enum UDBService {
    INSTACNE;

    /**
     * Receives either the picture captcha or the second-step verification type chosen in
     * onYYLoginError. It must be set before a login starts, because the callbacks read it when
     * they fire.
     */
    private UdbLoginListener udbListener;
    /**
     * Receives the new captcha image bytes and id from refreshPicCode.
     */
    private ImageLoadListener udbRefreshListener;

    public void setUdbListener(UdbLoginListener udbLoginListener){
        this.udbListener = udbLoginListener;
    }

    public void setUdbRefreshListener(ImageLoadListener refreshListener){
        this.udbRefreshListener = refreshListener;
    }
    /**
     * 账号密码登录YY账号
     */
    public void loginByPassword(final String sessionId, final String acount, final String pwd, String imei, String pphCode){
        // On result code 0 this moves on to the ticket exchange with the same account and
        // password. Any other code sends the ack to handleLoginFailure, and an SDK failure sends
        // only its text.
        OpenUdbSdk.INSTANCE.LoginWithPassword(acount, pwd, imei, pphCode, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult){
                LoginAck2 loginAck = (LoginAck2) udbResult;
                if (loginAck.resCode == 0){
                    exchangeTicket(loginAck, sessionId, acount, pwd);
                } else {
                    handleLoginFailure(sessionId, acount, pwd, loginAck,  null);
                }
            }

            @Override
            public void onFail(String string){
                handleLoginFailure(sessionId, acount, pwd, null,  string);
            }
        });

    }

    /**
     * accountinfo登录YY账号
     */
    public void loginByAccountInfo(final String sessionId, final String acount, String accountInfo, String otps){
        // Passes null as the password throughout, so a second-step prompt from this path reaches
        // the listener with a null password.
        OpenUdbSdk.INSTANCE.LoginWithAccountInfo(accountInfo, otps, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                LoginAck2 loginAck = (LoginAck2) udbResult;
                if(loginAck.resCode == 0){
                    exchangeTicket(loginAck, sessionId, acount, null);
                } else {
                    handleLoginFailure(sessionId, acount, null, loginAck,  null);
                }
            }

            @Override
            public void onFail(String string) {
                handleLoginFailure(sessionId, acount, null, null,  string);
            }
        });
    }

    /**
     * Second stage of every successful first-stage login: it exchanges the ack's yyuid for a jump
     * code. A JumpCode result has its otps bytes Base64-encoded and passed to
     * UdbLoginHelper.loginWithUdb, together with the SDK key pair, device IMEI, first-stage ack
     * and account. A null result or a result of another type is reported with the unknown-error
     * message.
     */
    private void exchangeTicket(final LoginAck2 loginAck, final String sessionId, final String acount, final String pwd){
        OpenUdbSdk.INSTANCE.ExchangeTicket(loginAck.yyuid, String.valueOf(5633), new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                if(udbResult!=null&& udbResult instanceof JumpCode){
                    JumpCode jumpCode = (JumpCode) udbResult;
                    String sdkKeyPair = PrefixUtils.getSdkKeyPair();
                    String otps = Base64Tools.encode(jumpCode.getOtps());
                    UdbLoginHelper udbHelper = new UdbLoginHelper();
                    udbHelper.loginWithUdb(sessionId, sdkKeyPair, loginAck, otps, CommonUtils.getImei(), acount);
                } else {
                    handleLoginFailure(sessionId, acount, pwd, null, AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_unknown_error")));
                }
            }

            @Override
            public void onFail(String string) {
                handleLoginFailure(sessionId, acount, pwd, null, string);
            }
        });
    }


    /**
     * Dismisses the loading dialog first, then picks the message. With an ack, each listed result
     * code maps to a fixed string resource, and codes 1 and 2 share the need-verify text. Other
     * codes use the ack's description, or its reason when the description is empty. Without an
     * ack, the passed-in text is kept unchanged.
     */
    private void handleLoginFailure(String sessionId,String acount, String pwd, LoginAck2 loginAck, String result){
        DialogManager.getInstance().dismissLoading();
        if(loginAck != null){
            switch (loginAck.resCode) {
                case 97:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_user_not_exist"));
                    break;
                case 3:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_pwd_error"));
                    break;
                case 18:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_yid_banned"));
                    break;
                case 100:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_yid_invalidparam"));
                    break;
                case 7:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_reject"));
                    break;
                case 5:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_locked"));
                    break;
                case 6:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_frozen"));
                    break;
                case 99:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_retry"));
                    break;
                case 1:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_need_verify"));
                    break;
                case 2:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_need_verify"));
                    break;
                case 13:
                    result = AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_yid_login_limit"));
                    break;
                // For example, an unlisted code whose description is empty shows the ack's reason
                // as is.
                default:
                    if (!TextUtils.isEmpty(loginAck.description)) {
                        result = loginAck.description;
                    } else {
                        result = loginAck.reason;
                    }
                    break;
            }
        }
        // The ack is passed along so onYYLoginError can still act on codes 1 and 2 after the
        // message has been chosen.
        onYYLoginError(acount, pwd, loginAck, result);
    }


    /**
     * Acts on two result codes before the toast; every other case only toasts. The toast shows
     * msg, or the unknown-error text when msg is null, as it always is for a bare SDK failure that
     * had no text.
     */
    public void onYYLoginError(String pAcount, String pPwd, LoginAck2 loginAck2, String msg) {
        if (loginAck2 != null) {
            loginAck2.getResCodeInfo();
            switch (loginAck2.resCode) {
                // Code 1 sends the picture id and data so the listener can show a captcha, and the
                // need-verify text from handleLoginFailure is still toasted.
                case 1: {
                    if(udbListener!=null){
                        udbListener.onDataReceived(loginAck2.picId, loginAck2.picData);
                    }
                    break;
                }
                case 2: {
                    // 根据绑定类型决定采用哪种二次验证方式
                    if(CollectionUtil.isEmpty(loginAck2.dynamicTokenReqs)){
                        msg = null;
                        if(udbListener!=null) {
                            udbListener.onUdbLoginResult(UdbLoginType.YY_ACK_TYPE_UNKNOWN, pAcount, pPwd);
                        }
                        break;
                    }
                    // Only the first token request's type is read: 8 selects SMS, 4 selects HW, 2
                    // selects MOB, and any other value selects UNKNOWN.
                    switch (loginAck2.dynamicTokenReqs.get(0).tokenType) {
                        case 8: {
                            if(udbListener!=null){
                                udbListener.onUdbLoginResult(UdbLoginType.YY_ACK_TYPE_SMS, pAcount, pPwd);
                            }
                            break;
                        }
                        case 4: {
                            if(udbListener!=null){
                                udbListener.onUdbLoginResult(UdbLoginType.YY_ACK_TYPE_HW, pAcount, pPwd);
                            }
                            break;
                        }
                        case 2: {
                            if(udbListener!=null){
                                udbListener.onUdbLoginResult(UdbLoginType.YY_ACK_TYPE_MOB, pAcount, pPwd);
                            }
                            break;
                        }
                        default: {
                            if(udbListener!=null){
                                udbListener.onUdbLoginResult(UdbLoginType.YY_ACK_TYPE_UNKNOWN, pAcount, pPwd);
                            }
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        if (null != msg) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(AppContext.context.getString(ResourceUtil.getStringId("ynew_yy_login_unknown_error")));
        }
    }
    /**
     * 获取验证码
     */
    public void sendSmsCodeByPwd(String account, String pwd){
        // Requests an SMS code with account and password. Success toasts the sent-message text, a
        // non-zero code toasts the ack's description, and a failure toasts the raw text. No
        // listener is told.
        OpenUdbSdk.INSTANCE.GetSMSCodeByPwd(account, pwd, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                SendSmsCodeAck2 codeAck = (SendSmsCodeAck2) udbResult;
                if(codeAck.resCode==0){
                    ToastUtils.showToast(AppContext.context.getString(ResourceUtil.getStringId("ynew_send_sms_success")));
                } else {
                    ToastUtils.showToast(codeAck.description);
                }
            }

            @Override
            public void onFail(String string) {
                ToastUtils.showToast(string);
            }
        });
    }

    /**
     * hwtoken 登录
     */

    public void loginByHwToken(final String sessionId, final String acount, final String pwd, String hwToken){
        // Same flow as the password login, but the first stage checks a hardware token. Account
        // and password are only carried along for the ticket exchange and failure reports.
        OpenUdbSdk.INSTANCE.LoginWithHWToken(hwToken, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                LoginAck2 loginAck2 = (LoginAck2) udbResult;
                if(loginAck2.resCode == 0){
                    exchangeTicket(loginAck2, sessionId, acount, pwd);
                } else {
                    handleLoginFailure(sessionId, acount, pwd, loginAck2,  null);
                }
            }

            @Override
            public void onFail(String string) {
                handleLoginFailure(sessionId, acount, pwd, null,  string);
            }
        });
    }

    /**刷新图形验证码*/

    public void refreshPicCode(String sessionId){
        // Fetches a new picture code. The image bytes and internal id go to the refresh listener,
        // and a failure only shows a toast.
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                GetPicCodeAck picCodeAck = (GetPicCodeAck) udbResult;
                if(udbRefreshListener!=null){
                    udbRefreshListener.onImageLoaded(picCodeAck.imgByte, picCodeAck.strInternalId);
                }
            }

            @Override
            public void onFail(String string) {
                ToastUtils.showToast(string);
            }
        });
    }

    /**
     * 短信验证码登录
     */
    public void loginBySmsCode(final String sessionId, final String acount, final String pwd, String smsCode){
        // Same success path as the other logins. Only this path filters its failure text before
        // handling it.
        OpenUdbSdk.INSTANCE.LoginWithSMSCode(smsCode, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                LoginAck2 loginAck2 = (LoginAck2) udbResult;
                if(loginAck2.resCode == 0){
                    exchangeTicket(loginAck2, sessionId, acount, pwd);
                } else {
                    handleLoginFailure(sessionId, acount, pwd, loginAck2,  null);
                }
            }

            @Override
            public void onFail(String string) {
                // Failure text starting with -120 is dropped without a toast, and
                // handleLoginFailure is not called for it. Text starting with -131 is swapped for
                // a fixed network-error message. Any other text goes on unchanged.
                if (string.startsWith("-120")) {
                    return;
                } else {
                    String temp = string;
                    if (string.startsWith("-131")) {
                        temp = "当前网络异常，请切换网络重试";
                    }

                    handleLoginFailure(sessionId, acount, pwd, null,  temp);
                }
            }
        });
    }

    /**手机令牌登录*/
    public void loginByMobileToken(final String sessionId, final String acount, final String pwd, String mobileToken){
        // Same flow as the hardware-token login, with a mobile token checked in the first stage.
        OpenUdbSdk.INSTANCE.LoginWithMobileToken(mobileToken, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult udbResult) {
                LoginAck2 loginAck2 = (LoginAck2) udbResult;
                if(loginAck2.resCode == 0){
                    exchangeTicket(loginAck2, sessionId, acount, pwd);
                } else {
                    handleLoginFailure(sessionId, acount, pwd, loginAck2,  null);
                }
            }

            @Override
            public void onFail(String string) {
                handleLoginFailure(sessionId, acount, pwd, null,  string);
            }
        });
    }
}
