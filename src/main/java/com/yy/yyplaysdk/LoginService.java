/*
 * Declares the account operations the login screens call: reading saved accounts per app id,
 * logging in by cookie, Weixin, QQ, IMEI, SMS or password, account upkeep through SMS codes, and
 * logout and session refresh. Per-game results come back as LoginState's GameAccountState and as
 * JLoginHistoryItem records. The DefaultCallback methods answer asynchronously with the model
 * named in their comments.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;

/**
 * The account login service (AccountLoginManager), found through LoginHistoryManager.getInstance().
 */
public interface LoginService {

    LoginState.GameAccountState getGameState(String appId);

    JLoginHistoryItem getLocalAccount(String appId);

    JLoginHistoryItem getLastLoginHistory(String appId);

    JLoginHistoryItem getAppLoginItem(String appId);

    /** A login done: the account first in the lists, the app's login item, then real-name and sid. */
    void onLoginSuccess(String appId, JLoginHistoryItem item, LocalLoginType loginType, SourceState sourceState);

    void loginWithSavedCookie(String appId, JLoginHistoryItem item, LoginType loginType, SourceState sourceState);

    void reloginWithUnionCookie(String appId, JLoginHistoryItem item, LoginType loginType, SourceState sourceState);

    void loginByWeixin(String appId);

    void onWeixinLoginResp(String appId, int errorCode, String code);

    void loginByQQ(String appId);

    void onQQLoginResp(String appId, String accessToken, String openId);

    void setAccountLoginPopPicListener(CaptchaListener listener);

    void setAccountRegisterPopPicListener(CaptchaListener listener);

    /**
     * ResetPasswordFragment calls this with the User from resetPassword, LoginType_Account and
     * SourceState.SetPasswordPage.
     */
    void loginWithUser(String appId, User user, LoginType loginType, SourceState sourceState);

    void loginByImei();

    void loginByPhoneSms(String phone, String smsCode);

    void loginByAccount(String account, String password);

    void registerAccount(String account, String password);

    /** type: "2" bind phone, "3" forgot password, "4" phone login, "6" verify the bound phone. */
    void sendSmsCode(String mobile, String type, PageLifecycle pageLifecycle, CaptchaListener captchaListener);

    /** Changes the password of a logged-in account: uid, cookie, new password; answers a User. */
    void changePassword(String uid, String cookie, String password, DefaultCallback callback);

    /** Verifies the SMS code sent to the bound phone: uid, cookie, code; answers a String. */
    void verifyBoundMobile(String uid, String cookie, String smsCode, DefaultCallback callback);

    /** Binds a phone: uid, cookie, phone, SMS code; answers a User. */
    void bindMobile(String uid, String cookie, String phone, String smsCode, DefaultCallback callback);

    /** Sets a new password after a forgotten one: phone, new password; answers a User. */
    void resetPassword(String phone, String password, DefaultCallback callback);

    /** Verifies a forgotten password's SMS code: phone, code; answers a BaseModel. */
    void verifySmsCode(String phone, String smsCode, DefaultCallback callback);

    void saveOwnedAccount(User user, long guid);

    boolean isNonGuestLoggedIn();

    void requestLogout(String appId);

    void sendLogoutRequest(String appId);

    void refreshSid(String appId);

    void removeAccount(String appId, long uid);

    void invalidateAccount(String appId, JLoginHistoryItem item);

    void invalidateAccountAndShowView(String appId, JLoginHistoryItem item);
}
