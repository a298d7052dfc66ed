/*
 * Turns a UDB login into a union-account session stored in the login history. loginWithUdb
 * exchanges a fresh UDB ack for union user info, and refreshLoginSession logs in again with a
 * saved row's cookie. Each success path first gives every history row of the uid the new sid and
 * cookie; loginWithUdb, or a refresh of another game's row, then saves a row for this app, and the
 * item is reported to LoginHistoryManager as an auto-login. Failures show a toast and dismiss the
 * loading dialog; a failed refresh also sends an auto-logging-in app back to its login view.
 */
package com.yy.yyplaysdk;

import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;

import java.io.IOException;

import okhttp3.Request;

/**
 * UDB 登陆帮助类
 */
public class UdbLoginHelper {

    /**
     * Exchanges a UDB login ack for a union user. The loading dialog is dismissed on every path.
     * On success, history rows are updated, a row for this app is saved, and the app is
     * notified.
     */
    public void loginWithUdb(final String appId, final String sdkKeyPair, final LoginAck2 loginAck2, final String otps,
                             final String imei, final String account) {
        ApiClient apiClient = new ApiClient();
        // Both UDB ids from the ack are sent as decimal strings.
        apiClient.requestUnionLogin(appId, sdkKeyPair, otps, String.valueOf(loginAck2.yyuid),
                String.valueOf(loginAck2.loginData.udbuid), imei, new ApiCallback(UnionUserInfoModel.class) {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showToast("请求超时");
                        DialogManager.getInstance().dismissLoading();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The dialog is dismissed before the data check, so bad data still closes
                        // it.
                        DialogManager.getInstance().dismissLoading();
                        UnionUserInfoModel userInfoModel = (UnionUserInfoModel) response;
                        if (userInfoModel == null || userInfoModel.getData() == null) {
                            ToastUtils.showToast("数据异常");
                            return;
                        }

                        updateHistoryRows(userInfoModel.getData(), appId);

                        // The row for this app is keyed by the union guid and appId, then filled
                        // and saved below.
                        JLoginHistoryItem item = JLoginHistoryItem.info(userInfoModel.getData().getGuid(), appId);

                        // Arguments are matched by position: account fills fillLoginHistory's
                        // account slot and the passport fills its nickName slot.
                        fillLoginHistory(item, userInfoModel.getData(), account, loginAck2.loginData.passport);

                        notifyLoginSuccess(appId, item);
                    }

                    @Override
                    public void onReceivedError(int retCode, String retMsg, String tag) {
                        DialogManager.getInstance().dismissLoading();
                        ToastUtils.showToast(retMsg);
                    }
                });

    }

    public void refreshLoginSession(final String appId, final JLoginHistoryItem item) {

        ApiClient apiClient = new ApiClient();
        // The saved row's cookie is the only credential sent; appId names the app being logged in.
        apiClient.loginByUnionCookie(appId, item.cookie, new ApiCallback(UnionUserInfoModel.class) {

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showToast("请求超时");
                DialogManager.getInstance().dismissLoading();

                // Only an app in the middle of auto-login is reset; otherwise the user just sees
                // the toast.
                AppObject app = AppObject.findByAppId(appId);
                if (app != null && app.isAutoLoginNow()) {
                    app.clearLoginState();
                    app.showLoginView();
                }
            }

            @Override
            public void onResponse(Object response) {
                UnionUserInfoModel userInfoModel = (UnionUserInfoModel) response;
                if (userInfoModel == null || userInfoModel.getData() == null) {
                    // Missing data takes the failure path, including the auto-login reset.
                    onFailure(null, null);
                    return;
                }
                // The passed item gets the new sid, cookie, state 0 and timestamp in memory before
                // it is reported.
                updateLoginHistory(appId, item, userInfoModel.getData());
                notifyLoginSuccess(appId, item);
            }

            @Override
            public void onReceivedError(int retCode, String retMsg, String tag) {
                ToastUtils.showToast(retMsg);
                DialogManager.getInstance().dismissLoading();
                // Unlike a network failure, a server error also posts a "UdbLoginFail" event
                // carrying the request tag.
                FwEventRegistry.post(EventCenter.Event.create(null, "UdbLoginFail", tag));
                AppObject app = AppObject.findByAppId(appId);
                if (app != null && app.isAutoLoginNow()) {
                    app.clearLoginState();
                    app.showLoginView();
                }
            }
        });
    }

    /**
     * The union info is converted first and the fields below override it; both nick and account
     * take the account argument, loginName takes the nickName argument, and state 0 is written
     * before saving. The same item is returned.
     */
    private JLoginHistoryItem fillLoginHistory(final JLoginHistoryItem item, final UnionUserInfo userInfo, final String account,
                                               final String nickName) {
        item.convert(userInfo);
        item.nick = account;
        item.loginPlatform = JLoginHistoryItem.PlatformState_UDB;
        item.accounttype = LocalLoginType.Type_YY.getValue();
        item.loginType = LoginType.LoginType_UDB.getValue();
        item.account = account;
        item.loginName = nickName;
        item.state = 0;
        JLoginHistoryItem.save(item);

        return item;
    }

    private void updateLoginHistory(String appId, JLoginHistoryItem item, UnionUserInfo userInfo) {
        updateHistoryRows(userInfo, appId);

        item.sid = userInfo.getSid();
        item.cookie = userInfo.getCredit();
        item.state = 0;
        item.ts = System.currentTimeMillis();

        // item.game must be non-null. When the row belongs to another game, a new row for appId is
        // saved with the same account and loginName: refreshing game A's row from app B updates
        // A's row and adds one for B.
        if (!item.game.equals(appId)) {
            // 除了更新当前app之外，还需要为当前app增加一个数据
            fillLoginHistory(JLoginHistoryItem.info(userInfo.getGuid(), appId), userInfo, item.account, item.loginName);
        }
    }

    /**
     * Every row with this uid, across all games, gets the new sid and cookie and state 0. Only the
     * row whose game matches appId, ignoring case, gets a fresh timestamp.
     */
    private void updateHistoryRows(UnionUserInfo data, String appId) {
        // Rows are matched on the uid column against the guid as a string, so a uid with no rows
        // saves nothing.
        for (JLoginHistoryItem lhItem : JLoginHistoryItem.queryRows(new String[]{"uid"}, new String[]{String.valueOf(data.getGuid())})) {
            lhItem.sid = data.getSid();
            lhItem.cookie = data.getCredit();
            lhItem.state = 0;

            if (appId.equalsIgnoreCase(lhItem.game)) {
                lhItem.ts = System.currentTimeMillis();

            }
            // Each matched row is saved whether or not its timestamp changed.
            JLoginHistoryItem.save(lhItem);
        }
    }

    /**
     * An AppObject must be registered for appId, because its result is used without a null
     * check.
     */
    private void notifyLoginSuccess(String appId, JLoginHistoryItem item) {
        // as every other login: first in the saved accounts (the next Login refreshes it), then real-name and sid
        LoginHistoryManager.getInstance().onLoginSuccess(appId, item, LocalLoginType.Type_YY, SourceState.AutoLogin);
    }
}
