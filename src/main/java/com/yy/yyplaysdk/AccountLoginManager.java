/*
 * Manages player login for the SDK. It keeps saved login histories in a shared LoginState, which
 * holds the per-game account lists, an all-games list and the current item. Account, phone-SMS,
 * device and registration logins get a User from AccountClient and pass it to
 * loginWithUnionAccount. QQ and Weixin send their token or code through ConfigRequest.thirdLogin,
 * and saved-cookie login runs two requests at once and waits for both. Every successful route ends
 * in onLoginSuccess, which moves the item to the front of the lists, posts a UserLogin event and
 * checks real-name status; that check leads either to the real-name dialog or to refreshSid, which
 * hands the new session id to the app. Logout and exit arrive as LocalProto messages, and the
 * constructor fills loginState from the history table before registering for them.
 */
package com.yy.yyplaysdk;

import static com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem.PlatformState_QQ;
import static com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem.PlatformState_Self_Channel;
import static com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem.PlatformState_UDB;
import static com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem.PlatformState_WEIXIN;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.yyplaysdk.model.BaseModel;
import com.yy.yyplaysdk.model.DefaultModel;
import com.yy.yyplaysdk.model.InitInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfoModel;
import com.yy.yyplaysdk.model.ThirdLoginInfo;
import com.yy.yyplaysdk.model.ThirdLoginInfoModel;
import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalExitRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;
import com.yy.yyplaysdk.serversdk.protocol.LocalLogoutReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalExit;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalLogin;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements LoginService on top of AppContext, whose static context supplies the Android context
 * used here for the loading dialog, the toast text and the UDB setup.
 */
public class AccountLoginManager extends AppContext implements LoginService {


    private final String loginMacAddressKey = "com.duowan.key_login_mac_address";

    /**
     * Tag passed to Logger for this class's debug and error lines; it is created in the
     * constructor.
     */
    private Logger.LogTag logTag;
    /**
     * Shared in-memory login model: per-game account lists in gameStates, the all-games accounts
     * list, current, autoLoginItem, hasLoggedOut and platformItem. The constructor hands it to
     * LoginHistoryManager, so that code works on the same object.
     */
    private LoginState loginState;
    /**
     * Lets refreshSid show the guest bind dialog at most once per login session; onLogoutComplete
     * sets it back to false.
     */
    private boolean guestNoticeShown=false;
    /**
     * Same once-per-session guard for the login success toast in refreshSid, also cleared in
     * onLogoutComplete.
     */
    private boolean loginToastShown=false;
    /**
     * Set when a self-channel, non-guest item logs in or is found in the history at startup;
     * nothing in this class sets it back to false.
     */
    private boolean hasNonGuestLogin=false;


    /**
     * Returns the per-game state, creating and storing an empty one on first request so callers
     * never get null. The lookup and the insert run under the map's lock, so two threads asking
     * for a new game share one instance.
     */
    @Override
    public LoginState.GameAccountState getGameState(String game) {
        LoginState.GameAccountState state;
        synchronized (loginState.gameStates) {
            state = loginState.gameStates.get(game);
            if (state == null) {
                state = new LoginState.GameAccountState();
                loginState.gameStates.put(game, state);
            }
        }
        return state;
    }


    /**
     * Returns the newest self-channel account for the game, skipping QQ and Weixin entries, or
     * null when there is none. getSortedAccounts sorts the list in place first, so the first match
     * is the one with the largest ts.
     */
    @Override
    public JLoginHistoryItem getLocalAccount(String appId) {
        List<JLoginHistoryItem> loginItems = getSortedAccounts(appId);
        if (loginItems != null) {
            for (JLoginHistoryItem info : loginItems) {
                //普通登录账户
                if(info.loginPlatform==PlatformState_Self_Channel){
                    return info;
                }
            }
        }
        return null;
    }


    /**
     * Reads from LoginHistoryDao, not from loginState. It takes the game's rows, or all UDB rows
     * when the game has none, and returns the first row of whichever query gave results, or null
     * when both are empty.
     */
    @Override
    public JLoginHistoryItem getLastLoginHistory(String appId) {
        List<JLoginHistoryItem> loginItems = LoginHistoryDao.queryByGame(appId);
        if(loginItems == null || loginItems.size()<=0){
            loginItems =LoginHistoryDao.queryAllUdbLoginHistory();
        }
        if(loginItems!=null && loginItems.size()>0){
            return loginItems.get(0);
        }
        return null;
    }

    /**
     * Sorts the game's shared list in place by ts, newest first, and returns that same list, so
     * the new order stays for every later reader. An empty list is returned unsorted.
     */
    private List<JLoginHistoryItem> getSortedAccounts(String appId) {
        LoginState.GameAccountState state = getGameState(appId);
        if (state.accounts != null && !state.accounts.isEmpty()) {
            Collections.sort(state.accounts, new Comparator<JLoginHistoryItem>() {
                @Override
                public int compare(JLoginHistoryItem lhs, JLoginHistoryItem rhs) {
                    // Descending order: for ts 200 and 100 this returns -1 and puts 200 first.
                    // Equal ts return 0 and keep their relative order, because Collections.sort is
                    // stable.
                    return lhs.ts > rhs.ts ? -1 : (lhs.ts == rhs.ts ? 0 : 1);
                }
            });
        }
        return state.accounts;
    }

    /**
     * Returns the item the registered AppObject holds as logged in, or null when no app is
     * registered under appId.
     */
    @Override
    public JLoginHistoryItem getAppLoginItem(String appId) {
        AppObject app = AppObject.findByAppId(appId);
        if (app != null) {
            return app.getLoginItem();
        }
        return null;
    }


    /**
     * Restores a saved session with two requests in flight at once. AccountClient.loginByCookie
     * refreshes the owned account record, and loginByUnionCookie gets a new sid and credit for
     * this game. The shared callback below completes the login only after both have succeeded.
     */
    @Override
    public void loginWithSavedCookie(final String appId, final JLoginHistoryItem item, final LoginType loginType, final SourceState sourceState) {

        // Joins the two replies. successCount must reach 2. The first failure sets active to
        // false, and every later call is then ignored, so onLoginSuccess runs at most once.
        final LoginCallback callback = new LoginCallback() {
            private int successCount = 0;
            private boolean active = true;
            private User user;
            private JLoginHistoryItem resultItem;

            @Override
            public void onFinish(int result, JLoginHistoryItem info) {
                // active is read before taking the lock. The switch, the count and the completion
                // check then run under the lock, so the two network callbacks cannot both see a
                // count of 2.
                if (active) {
                    synchronized (this) {
                        switch (result) {
                            case RESULT_SUCCESS:
                                successCount += 1;
                                break;
                            case RESULT_FAILURE:
                                active = false;
                                break;
                            default:
                                break;
                        }

                        // Only the union reply passes an item. The account reply passes null, so
                        // it never overwrites resultItem.
                        if (info != null) {
                            resultItem = info;
                        }

                        // Example: the account reply arrives first, giving a count of 1 and
                        // setting user. The union reply then gives a count of 2 and sets
                        // resultItem, so the item is filled from user, saved, and the login
                        // completes. If the union call had failed first, active would be false and
                        // the account reply would be dropped.
                        if (successCount == 2) {
                            active = false;
                            // When there is no user, because the account reply carried null data,
                            // the item is neither updated nor saved, but onLoginSuccess still runs
                            // with resultItem.
                            if (user != null && resultItem != null) {
                                resultItem.account = resultItem.loginName = user.getAccount();
                                resultItem.mobile = user.getMobile();
                                resultItem.loginType = user.getAccountType();

                                // An empty or null mobile is stored as "" rather than null.
                                if (TextUtils.isEmpty(user.getMobile())) {
                                    resultItem.mobile = "";
                                }

                                JLoginHistoryItem.save(resultItem);
                            }
                            onLoginSuccess(appId, resultItem, loginType.toLocalLoginType(), sourceState);
                        }
                    }
                }
            }

            @Override
            public void setUser(User user) {
                if (user != null) {
                    this.user = user;
                }
            }

            @Override
            public boolean isActive() {
                return active;
            }
        };

        // Re-reads the saved history row, then the owned-account row for its uid. The cookie login
        // uses the owned row's uid and cookie, while the union login below uses the history row's
        // cookie.
        final JLoginHistoryItem savedItem = JLoginHistoryItem.info(item.uid, item.game);
        final JOwnedItem owned = JOwnedItem.info(savedItem.uid);
        AccountClient.getInstance().loginByCookie(String.valueOf(owned.uid), owned.cookie,  new DefaultCallback<User>() {

            @Override
            public void onFailure(final Request request, final IOException e) {
                callback.onFinish(LoginCallback.RESULT_FAILURE, null);
                reportLoginError(item, appId, savedItem.account, "", "\u767b\u5f55\u5931\u8d25", sourceState);
            }

            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    User user = (User) ((DefaultModel) response).getData();
                    // Updates every owned row that has the returned uid. When the reply has no
                    // cookie, its token is stored in the cookie field instead.
                    List<JOwnedItem> items = JOwnedItem.queryRows(new String[]{"uid"}, new String[]{String.valueOf(user.getUid())});
                    for (JOwnedItem info : items) {
                        info.account = user.getAccount();
                        info.cookie = user.getCookie();
                        if (TextUtils.isEmpty(user.getCookie())) {
                            info.cookie = user.getToken();
                        }
                        info.mobile = user.getMobile();

                        if (TextUtils.isEmpty(user.getMobile())) {
                            info.mobile = "";
                        }

                        JOwnedItem.save(info);
                    }

                    callback.setUser(user);
                    callback.onFinish(LoginCallback.RESULT_SUCCESS, null);
                } else {
                    // A null reply is handled as a network failure: the error is reported and the
                    // join ends as failed.
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                callback.onFinish(LoginCallback.RESULT_FAILURE, null);
                reportLoginError(item, appId, savedItem.account, "", errorMsg, sourceState);

                // On error code -617 the saved session is dropped. The caller's item loses its
                // cookie and sid and gets state 1, the owned row loses its cookie, and the login
                // view reopens with whatever active account remains.
                if (errorCode == -617) {
                    item.setValue("cookie", "");
                    item.setValue("sid", "");
                    item.setValue("state", 1);
                    JLoginHistoryItem.save(item);

                    JOwnedItem ownedItem = JOwnedItem.info(item.uid);
                    ownedItem.setValue("cookie", "");
                    JOwnedItem.save(ownedItem);

                    showLoginView(appId);
                }
            }
        });

        ApiClient t = new ApiClient();
        t.loginByUnionCookie(appId, savedItem.cookie, new ApiCallback(UnionUserInfoModel.class) {
            @Override
            public void onFailure(final Request request, final IOException e) {
                callback.onFinish(LoginCallback.RESULT_FAILURE, null);
                reportLoginError(item, appId, savedItem.account, "", "\u767b\u5f55\u5931\u8d25", sourceState);
            }

            @Override
            public void onResponse(Object o) {
                UnionUserInfoModel response = (UnionUserInfoModel) o;
                if (response != null && response.getData() != null) {
                    // If the account request has already failed, the new credit is not saved.
                    // Reporting failure again has no effect, because the joined callback is
                    // already inactive.
                    if (callback.isActive()) {
                        UnionUserInfo unionUserInfo = response.getData();
                        // The history row is keyed by the guid from the union reply plus this
                        // appId. It gets the new sid and credit and state 0, and cloneRest is
                        // applied with the caller's item before the row is saved.
                        JLoginHistoryItem loginItem = JLoginHistoryItem.info(unionUserInfo.getGuid(), appId);
                        loginItem.sid = unionUserInfo.getSid();
                        loginItem.cookie = unionUserInfo.getCredit();
                        loginItem.state = 0;

                        loginItem.cloneRest(item);

                        JLoginHistoryItem.save(loginItem);
                        callback.onFinish(LoginCallback.RESULT_SUCCESS, loginItem);
                    } else {
                        callback.onFinish(LoginCallback.RESULT_FAILURE, null);
                    }
                } else {
                    onFailure(null, null);
                }
            }


            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                callback.onFinish(LoginCallback.RESULT_FAILURE, null);
                reportLoginError(item, appId, savedItem.account, "", errorMsg, sourceState);
            }
        });
    }

    /**
     * Runs only the union half of loginWithSavedCookie, with no account-server request and no
     * join, so a successful reply goes straight to onLoginSuccess. Errors only report; the saved
     * item keeps its cookie.
     */
    @Override
    public void reloginWithUnionCookie(final String appId,final JLoginHistoryItem item,final LoginType loginType, final SourceState sourceState){
        final JLoginHistoryItem savedItem = JLoginHistoryItem.info(item.uid, item.game);
        ApiClient t = new ApiClient();
        t.loginByUnionCookie(appId, savedItem.cookie, new ApiCallback(UnionUserInfoModel.class) {
            @Override
            public void onFailure(final Request request, final IOException e) {
                reportLoginError(item, appId, savedItem.account, "", "\u767b\u5f55\u5931\u8d25", sourceState);
            }

            @Override
            public void onResponse(Object o) {
                UnionUserInfoModel response = (UnionUserInfoModel) o;
                if (response != null && response.getData() != null) {
                    UnionUserInfo unionUserInfo = response.getData();
                    JLoginHistoryItem loginItem = JLoginHistoryItem.info(unionUserInfo.getGuid(), appId);
                    loginItem.sid = unionUserInfo.getSid();
                    loginItem.cookie = unionUserInfo.getCredit();
                    loginItem.state = 0;

                    loginItem.cloneRest(item);

                    JLoginHistoryItem.save(loginItem);
                    onLoginSuccess(appId, loginItem, loginType.toLocalLoginType(), sourceState);
                } else {
                    onFailure(null, null);
                }
            }


            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                reportLoginError(item, appId, savedItem.account, "", errorMsg, sourceState);
            }
        });
    }



    /**
     * Reopens the login view (showView 2), prefilled from the game's newest state-0 account, which
     * also becomes current, and notifies observers of "current". Without such an account both
     * input fields are cleared. Nothing happens when no app is registered.
     */
    private void showLoginView(String appId) {

        JLoginHistoryItem item = getActiveAccount(appId);

        AppObject app = AppObject.findByAppId(appId);
        if (app != null) {
            app.getViewState().loginState.setValue("showView", 2);

            if (item != null) {
                app.refreshAccounts();
                loginState.current = item;
                loginState.notifyKvoEvent("current");
                // Shows the login name, or the nick when the login name is empty.
                app.getViewState().loginState.setValue("inputAccount", TextUtils.isEmpty(item.loginName) ? item.nick : item.loginName);

                // item comes from getActiveAccount, so its state is already 0 here. In effect
                // inputPwd gets the fixed string only when a cookie is saved.
                if (item.state == 0 && item.cookie != null) {
                    app.getViewState().loginState.setValue("inputPwd", "E_O_0_");
                }

            } else {
                app.getViewState().loginState.setValue("inputAccount", "");
                app.getViewState().loginState.setValue("inputPwd", "");
            }
        }
    }

    /**
     * Time of the last Weixin request actually sent, in milliseconds. The field is static, so the
     * throttle is shared by all instances and apps.
     */
    private static long lastWeixinLoginTime = 0;
    /**
     * Minimum gap, in milliseconds, between two Weixin requests.
     */
    private static long weixinLoginIntervalMs = 3000;

    /**
     * Sends a Weixin authorization request, at most one per weixinLoginIntervalMs. The code comes
     * back later through onWeixinLoginResp.
     */
    @Override
    public void loginByWeixin(final String appId) {
        long intervalTime = System.currentTimeMillis() - lastWeixinLoginTime;

        // Example: with the last send at 10000 ms, a call at 11500 gives a gap of 1500 and is
        // ignored, while one at 13000 gives 3000 and proceeds. The first call compares with 0 and
        // proceeds. A gap of zero or less, as after the clock moves back, is also let through.
        if (intervalTime >= weixinLoginIntervalMs || intervalTime <= 0) {
            lastWeixinLoginTime = System.currentTimeMillis();

            IWXAPI api;
            try {
                final AppObject app = AppObject.findByAppId(appId);
                String weixinId = app.getWxId();
                // The Weixin id is also stored in the static AppObject.wxAppId, which every app
                // shares.
                AppObject.wxAppId = weixinId;
                api = WXAPIFactory.createWXAPI(app.getActivity(), weixinId);

                if (AppObject.findByAppId(appId).getActivity() == null) {
                    Log.d("3333", "AppObject.getApp(appId).getCurrentActivity()");
                }

                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_noinstall"));
                } else if (!api.isWXAppSupportAPI()) {
                    ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_nosupport"));
                } else {
                    // The request asks for the snsapi_userinfo scope. SendAuth returns state in
                    // its response, so appId travels with the request.
                    api.registerApp(weixinId);
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = appId;
                    api.sendReq(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "weixinLogin Exception:" + e.getMessage());
                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_exception"));
            }
        }
    }

    /**
     * Only errorCode 0 goes on, exchanging the code with the server. -2 and -4, the Weixin SDK's
     * cancel and denied codes, each show their own toast; any other value is dropped without
     * feedback.
     */
    @Override
    public void onWeixinLoginResp(final String appId, final int errorCode, String code) {
        switch (errorCode) {
            case 0:
                exchangeWeixinCode(appId, code);
                break;
            case -2:
                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_cancel"));
                break;
            case -4:
                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_denied"));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the Tencent QQ login with the app's QQ id, its activity and the listed scopes. The
     * listener singleton is tagged with appId, and the result arrives through onQQLoginResp.
     * Exceptions, including the one from a missing app, end in a toast.
     */
    @Override
    public void loginByQQ(final String appId) {
        try {
            AppObject app = AppObject.findByAppId(appId);
            Tencent mTencent = Tencent.createInstance(app.getQqId(), app.getActivity());
            mTencent.login(AppObject.findByAppId(appId).getActivity(), "get_simple_userinfo,get_user_info,add_topic,upload_pic,add_share", QqLoginListener.getInstance().setLoginTag(appId));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_qq_exception"));
        }
    }


    /**
     * Sends the QQ token and openid to the server as the extra JSON of thirdLogin under configQQ,
     * with a loading dialog shown while it waits.
     */
    @Override
    public void onQQLoginResp(final String appId, final String accessToken, final String openId) {
        DialogManager.getInstance().showLoading(context, "\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019");
        // Example: token abc and openid 123 give {"access_token":"abc","openid":"123"}.
        String extra = String.format("{\"access_token\":\"%s\",\"openid\":\"%s\"}", accessToken, openId);
        final ConfigRequest request = new ConfigRequest();
        request.thirdLogin(appId, "configQQ", PrefixUtils.getSdkKeyPair(), extra, new ApiCallback(ThirdLoginInfoModel.class) {
            @Override
            public void onFailure(final Request request, final IOException e) {
                DialogManager.getInstance().dismissLoading();
                ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...");
            }

            @Override
            public void onResponse(final Object o) {
                ThirdLoginInfoModel response = (ThirdLoginInfoModel) o;
                if (response != null && response.getData() != null) {
                    ThirdLoginInfo info = response.getData();
                    // Command 2 only ends the wait and shows loginTips. Command 1 shows them
                    // and still logs in, and 0 logs in without a message. Any other value goes
                    // to onFailure.
                    if (info.getCommand() == 2) {
                        DialogManager.getInstance().dismissLoading();
                        ToastUtils.showToast(info.getLoginTips());
                    } else if (info.getCommand() == 0 || info.getCommand() == 1) {
                        if (info.getCommand() == 1) {
                            ToastUtils.showToast(info.getLoginTips());
                        }

                        // The row is keyed by the server's uid, parsed as a long, plus appId.
                        // convert fills it from the reply before the platform and state are set.
                        // The loading dialog is not closed on this path; checkRealNameAuth and
                        // refreshSid close it on some of their paths.
                        JLoginHistoryItem item = JLoginHistoryItem.info(Long.parseLong(info.getUid()), appId);
                        item.convert(info);
                        item.loginPlatform = PlatformState_QQ;
                        item.state = 0;
                        JLoginHistoryItem.save(item);
                        onLoginSuccess(appId, item, LoginType.LoginType_QQ.toLocalLoginType(), SourceState.AccountLoginPage);
                    } else {
                        onFailure(null, null);
                    }
                } else {
                    onFailure(null, null);
                }
            }

            // A server error closes the dialog and shows the server's message, and nothing is
            // saved.
            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                DialogManager.getInstance().dismissLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * Weixin counterpart of onQQLoginResp: it posts the auth code under configWX and applies the
     * same command rules. The row is saved as PlatformState_WEIXIN and the login finishes with
     * LoginType_WeiXin.
     */
    public void exchangeWeixinCode(final String appId, String code) {
        DialogManager.getInstance().showLoading(context, "\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019");
        // Example: code xyz gives {"code":"xyz"}.
        String extra = String.format("{\"code\":\"%s\"}", code);
        final ConfigRequest request = new ConfigRequest();
        request.thirdLogin(appId, "configWX", PrefixUtils.getSdkKeyPair(), extra, new ApiCallback(ThirdLoginInfoModel.class) {
            @Override
            public void onFailure(final Request request, final IOException e) {
                ToastUtils.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...");
                DialogManager.getInstance().dismissLoading();
            }

            @Override
            public void onResponse(final Object o) {
                ThirdLoginInfoModel response = (ThirdLoginInfoModel) o;
                if (response != null && response.getData() != null) {
                    ThirdLoginInfo info = response.getData();
                    if (info.getCommand() == 2) {
                        DialogManager.getInstance().dismissLoading();
                        ToastUtils.showToast(info.getLoginTips());
                    } else if (info.getCommand() == 0 || info.getCommand() == 1) {
                        if (info.getCommand() == 1) {
                            ToastUtils.showToast(info.getLoginTips());
                        }

                        JLoginHistoryItem item = JLoginHistoryItem.info(Long.parseLong(info.getUid()), appId);
                        item.convert(info);
                        item.loginPlatform = PlatformState_WEIXIN;
                        item.state = 0;
                        JLoginHistoryItem.save(item);
                        onLoginSuccess(appId, item, LoginType.LoginType_WeiXin.toLocalLoginType(), SourceState.AccountLoginPage);
                    } else {
                        onFailure(null, null);
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                DialogManager.getInstance().dismissLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * Gets onCaptchaRequired when a device, phone-SMS or account login fails with error -600.
     * While it is null that call is skipped and only the error is reported.
     */
    private CaptchaListener accountLoginPopPicListener;
    /**
     * Plays the same role for registerAccount's -600 error.
     */
    private CaptchaListener accountRegisterPopPicListener;


    @Override
    public void setAccountLoginPopPicListener(CaptchaListener listener) {
        accountLoginPopPicListener = listener;
    }

    @Override
    public void setAccountRegisterPopPicListener(CaptchaListener listener) {
        accountRegisterPopPicListener = listener;
    }


    /**
     * Skips the account-server step and goes straight to the union login with a User the caller
     * already holds.
     */
    @Override
    public void loginWithUser(final String appId, final User user, final LoginType loginType, final SourceState sourceState) {
        loginWithUnionAccount(appId, user, loginType, sourceState);
    }


    /**
     * Device login. Like the three methods below, it takes the app id from SdkSession and passes a
     * User reply on to loginWithUnionAccount.
     */
    @Override
    public void loginByImei() {
        AccountClient.getInstance().loginByImei(new DefaultCallback<User>() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // A network failure reports a null account; the server-error handler below passes
                // "" instead.
                reportLoginError(null, SdkSession.getInstance().appId, null, null, "\u767b\u5f55\u5931\u8d25", SourceState.ImeiLoginPage);
            }

            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    User user = (User) ((DefaultModel) response).getData();
                    loginWithUnionAccount(SdkSession.getInstance().appId, user, LoginType.LoginType_IMEI, SourceState.ImeiLoginPage);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                // On -600 the login captcha listener is called first, and the error is still
                // reported afterwards.
                if (errorCode == -600 && accountLoginPopPicListener != null) {
                    accountLoginPopPicListener.onCaptchaRequired();
                }
                reportLoginError(null, SdkSession.getInstance().appId, "", "", errorMsg, SourceState.ImeiLoginPage);
            }
        });
    }

    /**
     * Same flow as loginByImei, with LoginType_Phone and PhoneSmsLoginPage.
     */
    @Override
    public void loginByPhoneSms(final String phone, final String sms) {
        AccountClient.getInstance().loginByPhoneSms(phone, sms, new DefaultCallback<User>() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                reportLoginError(null, SdkSession.getInstance().appId, null, null, "\u767b\u5f55\u5931\u8d25", SourceState.PhoneSmsLoginPage);
            }

            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    User user = (User) ((DefaultModel) response).getData();
                    loginWithUnionAccount(SdkSession.getInstance().appId, user, LoginType.LoginType_Phone, SourceState.PhoneSmsLoginPage);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                if (errorCode == -600 && accountLoginPopPicListener != null) {
                    accountLoginPopPicListener.onCaptchaRequired();
                }
                reportLoginError(null, SdkSession.getInstance().appId, "", "", errorMsg, SourceState.PhoneSmsLoginPage);
            }
        });
    }

    /**
     * Same flow, with LoginType_Account. The password goes only to AccountClient; this class does
     * not store it.
     */
    @Override
    public void loginByAccount(final String account, final String password) {
        AccountClient.getInstance().loginByAccount(account, password,  new DefaultCallback<User>() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                reportLoginError(null, SdkSession.getInstance().appId, null, null, "\u767b\u5f55\u5931\u8d25", SourceState.AccountLoginPage);
            }

            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    User user = (User) ((DefaultModel) response).getData();
                    loginWithUnionAccount(SdkSession.getInstance().appId, user, LoginType.LoginType_Account, SourceState.AccountLoginPage);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                if (errorCode == -600 && accountLoginPopPicListener != null) {
                    accountLoginPopPicListener.onCaptchaRequired();
                }
                reportLoginError(null, SdkSession.getInstance().appId, "", "", errorMsg, SourceState.AccountLoginPage);
            }
        });
    }


    /**
     * A successful registration logs in at once through loginWithUnionAccount, like an account
     * login. It is reported under AccountRegisterPage and calls the register captcha listener on
     * -600.
     */
    @Override
    public void registerAccount(final String account, final String password) {
        AccountClient.getInstance().register(account, password,  new DefaultCallback<User>() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                reportLoginError(null, SdkSession.getInstance().appId, null, null, "\u6ce8\u518c\u5931\u8d25", SourceState.AccountRegisterPage);
            }

            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    User user = (User) ((DefaultModel) response).getData();
                    loginWithUnionAccount(SdkSession.getInstance().appId, user, LoginType.LoginType_Account, SourceState.AccountRegisterPage);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                if (errorCode == -600 && accountRegisterPopPicListener != null) {
                    accountRegisterPopPicListener.onCaptchaRequired();
                }
                reportLoginError(null, SdkSession.getInstance().appId, "", "", errorMsg, SourceState.AccountRegisterPage);
            }
        });
    }


    /**
     * Drives the page's lifecycle around the request: onShow before sending, onHide on success,
     * onDestroy on a network failure or a server error. A server error also shows its message, and
     * on -600 picCodeListener is called first.
     */
    @Override
    public void sendSmsCode(String mobile, String type, final PageLifecycle pageLifecycle, final CaptchaListener picCodeListener) {
        if (pageLifecycle != null) {
            pageLifecycle.onShow();
        }
        AccountClient.getInstance().sendSmsCode(mobile, type, new DefaultCallback<BaseModel>() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                if (pageLifecycle != null) {
                    pageLifecycle.onDestroy();
                }
            }

            @Override
            public void onResponse(final Object response) {
                if (pageLifecycle != null) {
                    pageLifecycle.onHide();
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                if (errorCode == -600 && picCodeListener != null) {
                    picCodeListener.onCaptchaRequired();
                }
                if (pageLifecycle != null) {
                    pageLifecycle.onDestroy();
                }
                ToastUtil.show(errorMsg);
            }
        });
    }



    /**
     * This and the four methods below pass straight to AccountClient. The caller's callback gets
     * the result, and nothing here updates saved rows.
     */
    @Override
    public void verifyBoundMobile(String uid, String cookie, String smsCode, DefaultCallback base) {
        AccountClient.getInstance().verifyMobile(uid,cookie,smsCode,base);
    }

    @Override
    public void changePassword(String uid, String cookie, String password, DefaultCallback base) {
        AccountClient.getInstance().changePassword(uid,cookie,password,base);

    }

    @Override
    public void bindMobile(String uid, String cookie, String phone, String smsCode, DefaultCallback callback) {
        AccountClient.getInstance().bindMobile(uid,cookie,phone,smsCode,callback);
    }

    @Override
    public void resetPassword(String phone, String password,  final DefaultCallback callback) {
        AccountClient.getInstance().resetPassword(phone,password,callback);
    }
    @Override
    public void verifySmsCode(String phone, String smsCode,  final DefaultCallback callback) {
        AccountClient.getInstance().verifySms(phone,smsCode,callback);
    }


    /**
     * Stores a User as the owned record for uid and marks the account's history rows as a
     * logged-in account login.
     */
    @Override
    public void saveOwnedAccount(final User user, final long uid) {
        JOwnedItem ownedItem = JOwnedItem.info(uid);
        ownedItem.convert(user);
        JOwnedItem.save(ownedItem);

        // The row for the current session's app is created or updated first, so the query below
        // includes it.
        JLoginHistoryItem item = JLoginHistoryItem.info(uid, SdkSession.getInstance().appId);
        item.accounttype = LoginType.LoginType_Account.toLocalLoginType().getValue();
        item.loginType = user.getAccountType();
        item.loginName = item.account = user.getAccount();
        item.mobile = user.getMobile();
        item.state = 0;
        JLoginHistoryItem.save(item);

        // Every history row of this uid, in any game, gets the same fields and state 0, and all
        // are saved in one saveRows call.
        List<JLoginHistoryItem> list = JLoginHistoryItem.queryRows(new String[] {"uid"}, new String[] {String.valueOf(uid)});
        for (JLoginHistoryItem info : list) {
            info.accounttype = LoginType.LoginType_Account.toLocalLoginType().getValue();
            info.loginType = user.getAccountType();
            info.loginName = info.account = user.getAccount();
            info.mobile = user.getMobile();
            info.state = 0;
        }
        JLoginHistoryItem.saveRows(list);
    }
    /**
     * True once a self-channel, non-guest account has logged in or appeared in the loaded history.
     */
    @Override
    public boolean isNonGuestLoggedIn() {
        return hasNonGuestLogin;
    }

    /**
     * Exchanges a User for a union identity. The User is sent as Gson JSON with the SDK key pair,
     * and the guid in the reply keys the saved rows. The owned row is updated, and onLoginSuccess
     * runs, only after a reply that has data.
     */
    private void loginWithUnionAccount(final String appId, final User user, final LoginType loginType, final SourceState sourceState) {
        ApiClient t = new ApiClient();
        String sdk = PrefixUtils.getSdkKeyPair();
        t.loginByUnionUser(appId, sdk, new Gson().toJson(user), new ApiCallback(UnionUserInfoModel.class) {
            @Override
            public void onFailure(final Request request, final IOException e) {
                reportLoginError(null, appId, user.getAccount(), "", "\u767b\u5f55\u5931\u8d25", sourceState);
            }

            @Override
            public void onResponse(Object o) {
                UnionUserInfoModel response = (UnionUserInfoModel) o;
                if (response != null && response.getData() != null) {
                    UnionUserInfo unionUserInfo = response.getData();
                    // This game's row gets the union info, the local value of loginType, the
                    // User's account type, name and mobile (empty becomes ""), and state 0.
                    JLoginHistoryItem item = JLoginHistoryItem.info(unionUserInfo.getGuid(), appId);
                    item.convert(unionUserInfo);
                    item.accounttype = loginType.toLocalLoginType().getValue();
                    item.loginType = user.getAccountType();
                    item.loginName = item.account = user.getAccount();
                    item.mobile = user.getMobile();
                    if (TextUtils.isEmpty(user.getMobile())) {
                        item.mobile = "";
                    }
                    item.state = 0;
                    JLoginHistoryItem.save(item);

                    // Every saved row of the same guid, in any game, then gets the same update, so
                    // rows of other games match this one.
                    List<JLoginHistoryItem> list = JLoginHistoryItem.queryRows(new String[]{"uid"}, new String[]{String.valueOf(unionUserInfo.getGuid())});
                    for (JLoginHistoryItem info : list) {
                        info.convert(unionUserInfo);
                        info.accounttype = loginType.toLocalLoginType().getValue();
                        info.loginName = info.account = user.getAccount();
                        info.loginType = user.getAccountType();
                        info.mobile = user.getMobile();

                        if (TextUtils.isEmpty(user.getMobile())) {
                            info.mobile = "";
                        }

                        info.state = 0;
                    }
                    JLoginHistoryItem.saveRows(list);

                    // The owned row is saved last, from the User.
                    JOwnedItem ownedItem = JOwnedItem.info(unionUserInfo.getGuid());
                    ownedItem.convert(user);
                    JOwnedItem.save(ownedItem);

                    onLoginSuccess(appId, item, loginType.toLocalLoginType(), sourceState);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                reportLoginError(null, appId, user.getAccount(), "", errorMsg, sourceState);
            }
        });
    }


    /**
     * A given item is set to state 1 and saved. The app, if registered, then receives account,
     * errorCode and errorMsg in that order.
     */
    private void reportLoginError(JLoginHistoryItem item, String appId, String account, String errorCode, String errorMsg, SourceState sourceState) {
        // Every caller in this class passes "" or null as errorCode, so the app learns what went
        // wrong only from errorMsg.
        if (item != null) {
            item.setValue("state", 1);
            JLoginHistoryItem.save(item);
        }

        AppObject app = AppObject.findByAppId(appId);
        if (app != null) {
            app.onYYLoginError(account, errorCode, errorMsg, sourceState);
        }
    }

    /**
     * Handles the login message (cmd 2, opMsg 1). autoLoginItem is the game's newest account
     * unless logout has set hasLoggedOut, which nothing in this class clears.
     */
    @LocalProtoAnnotation(
            cmd = 2,
            opMsg = 1
    )

    public void login(LocalProto localProto) {
        String appId = localProto.head.appId;
        JLoginHistoryItem item = getFirstAccount(appId);
        if (!loginState.hasLoggedOut) {
            loginState.autoLoginItem = item;
        } else {
            loginState.autoLoginItem = null;
        }

        // When isYyPrefixed returns true, the app gets this game's UDB entry from
        // loginState.accounts instead of the newest account; that entry may be null.
        boolean isThird = PrefixUtils.isYyPrefixed("");
        JLoginHistoryItem udbAccount = item;
        if (isThird) {
            udbAccount = getUdbAccount(appId);


        }
        // app is used without a null check, so an app must be registered for appId.
        AppObject app = AppObject.findByAppId(appId);
        app.onLogin(localProto, udbAccount);
    }

    /**
     * Handles the exit message (cmd 7, opMsg 1). It shows the logout dialog through the task
     * scheduler and answers with an exit response once the user picks an option.
     */
    @LocalProtoAnnotation(
            cmd = 7,
            opMsg = 1
    )
    public void exit(LocalProto req) {
        final String appId = req.head.appId;
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {

                InitInfo initResp = AppObject.findByAppId(appId).getInitInfo();
                String logoutAd= null;
                String logoutAdUrl = null;
                // The ad text and link stay null when the init info has no app config.
                if(initResp.getAppCfg()!=null) {
                    logoutAd = initResp.getAppCfg().getLogoutAd();
                    logoutAdUrl = initResp.getAppCfg().getLogoutAdUrl();
                }
                DialogManager.getInstance().showDialog(
                        LogoutAdDialog.create(PlayManager.getInstance().getContext(), logoutAd, logoutAdUrl, "\u9000\u51fa\u6e38\u620f", "\u518d\u73a9\u4e00\u4f1a\u513f", new DialogActionListener() {
                            @Override
                            public void onOptionOne() {
                                // The first option answers isExit true; the second builds the same
                                // PExit response with isExit false.
                                LocalProtoBody body = new LocalProtoBody.Builder()
                                        .exitRes(new LocalExitRes.Builder().isExit(true).build())
                                        .build();
                                LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PExit.getValue(), SPLocalExit.PExitRes.getValue(), body);
                                LocalProtoUtils.dispatchProto(proto);
                            }

                            @Override
                            public void onOptionTwo() {
                                LocalProtoBody body = new LocalProtoBody.Builder()
                                        .exitRes(new LocalExitRes.Builder().isExit(false).build())
                                        .build();
                                LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PExit.getValue(), SPLocalExit.PExitRes.getValue(), body);
                                LocalProtoUtils.dispatchProto(proto);
                            }
                        }));
            }
        });
    }


    /**
     * Full logout: builds a PLogin logout request and runs logout, which also clears auto-login
     * and calls the server.
     */
    @Override
    public void requestLogout(String appId) {
        LocalProto req = LocalProtoUtils.buildProto(PLocalType.PLogin.getValue(), SPLocalLogin.PLogoutReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().logoutReq(new LocalLogoutReq.Builder().build()).build());
        logout(req);
    }

    /**
     * Local-only logout: runs onLogoutComplete with the same kind of request, skipping logout's
     * flag changes and the server call.
     */
    @Override
    public void sendLogoutRequest(String appId) {

        LocalProto req = LocalProtoUtils.buildProto(PLocalType.PLogin.getValue(), SPLocalLogin.PLogoutReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().logoutReq(new LocalLogoutReq.Builder().build()).build());
        onLogoutComplete(req, getAppLoginItem(req.head.appId));
    }

    /**
     * Handles the logout message (cmd 2, opMsg 3).
     */
    @LocalProtoAnnotation(
            cmd = 2,
            opMsg = 3
    )
    public void logout(LocalProto req) {
        // Clearing autoLoginItem and setting hasLoggedOut means the next login message passes no
        // auto-login item.
        loginState.autoLoginItem = null;
        loginState.hasLoggedOut = true;
        JLoginHistoryItem item = getAppLoginItem(req.head.appId);
        // Local state and the reply are handled before the server call, so they do not wait on the
        // network. The server's result is dropped by the empty callbacks below.
        onLogoutComplete(req, item);
        if (item == null) {
            Logger.error(this, "logout null == item");
        } else {
            // The server logout uses the owned row's cookie and uid for the logged-in item.
            JOwnedItem owned = JOwnedItem.info(item.uid);
            AccountClient.getInstance().logout(owned.cookie, owned.uid + "",   new DefaultCallback<String>() {

                @Override
                public void onFailure(final Request request, final IOException e) {

                }

                @Override
                public void onResponse(final Object response) {

                }

                @Override
                public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {

                }
            });
        }
    }


    /**
     * Order matters. loginState must exist before it is registered with LoginHistoryManager and
     * filled by loadLoginHistories. Registration with LocalProtoBus comes last, so any message
     * handled after it finds the histories loaded.
     */
    public AccountLoginManager() {
        logTag = Logger.LogTag.of("Account");
        loginState = new LoginState();
        //注册登录历史的监听
        LoginHistoryManager.instance.register(this, loginState);
        initUdbSdk();
        loadLoginHistories();
        LocalProtoBus.register(this);
    }

    /**
     * Completes every successful login route. appId must name a registered app and item must be
     * non-null, since both are used without checks.
     */
    @Override
    public void onLoginSuccess(String appId, JLoginHistoryItem item, LocalLoginType loginType, SourceState sourceState) {
        if(item != null && item.loginPlatform == PlatformState_Self_Channel && !item.isGuest()) {
            hasNonGuestLogin=true;
        }
        AppObject app = AppObject.findByAppId(appId);
        app.getViewState().loginState.setValue("notifyDataSetChange", 1);
        // Moves the item to the front of the lists with a fresh ts before the app records its uid.
        markCurrentAccount(item);
        app.setLoginItem(item.uid);

        // The UserLogin event is posted before the real-name check. checkRealNameAuth then either
        // shows the real-name dialog or calls refreshSid, which finishes the login with the app.
        postEvent("UserLogin", appId, item.uid, item);
        checkRealNameAuth(appId,item.uid);
    }


    /**
     * UDB logins refresh through the app, and all others ask the server for a new sid. The app
     * must be registered and hold a login item.
     */
    @Override
    public void refreshSid(final String appId) {
        AppObject app = AppObject.findByAppId(appId);
        if(app.getLoginItem().loginPlatform==PlatformState_UDB){
            app.refreshSid(appId);
        }else {
            ApiClient t = new ApiClient();
            t.refreshSid(appId, new ApiCallback(String.class) {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    ToastUtil.show("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                    DialogManager.getInstance().dismissLoading();
                    AppObject appObject = AppObject.findByAppId(appId);
                    if(appObject!=null && appObject.isAutoLoginNow()) {
                        appObject.clearLoginState();
                        appObject.showLoginView();
                    }
                }

                @Override
                public void onResponse(Object response) {
                    // sid stays "" unless the reply holds data.sid. org.json's getJSONObject
                    // throws on a missing key, so such a reply goes to the catch and then to the
                    // failure branch below.
                    String sid = "";
                    try {
                        JSONObject jsonObject = new JSONObject((String) response);
                        if (jsonObject.getJSONObject("data") != null) {
                            sid = jsonObject.getJSONObject("data").getString("sid");
                        }
                    } catch (Exception exc) {
                        ClientLogger.debug("freshsidfail");
                    }
                    if (!TextUtils.isEmpty(sid)) {
                        AppObject app = AppObject.findByAppId(appId);
                        JLoginHistoryItem item = app.getLoginItem();
                        item.sid = sid;
                        // The new sid is set on the in-memory item and handed to the app with
                        // onLoginRes; this method does not save it.
                        app.onLoginRes(true, item.loginType, item);
                        ActivityLauncher.dismissDialogs(appId);

                        // The success toast, naming the account, shows once per login session.
                        if (!loginToastShown) {
                            loginToastShown = true;
                            ToastUtils.showCustomToast(String.format(AppContext.context.getResources().getString(ResourceUtil.getStringId("ynew_toast_login_success")), item.account));
                        }

                        // A guest is offered the bind dialog unless the time stored under
                        // DELAY_SHOW_KEY falls on today. The default "0" is the epoch, which is
                        // never today, so with nothing stored the dialog shows, once per session.
                        if(item.isGuest() && !DateUtils.isSameDay(System.currentTimeMillis(),Long.parseLong(KeyProvider.get(GuestBindDialog.DELAY_SHOW_KEY, "0")))) {
                            if(!guestNoticeShown) {
                                guestNoticeShown = true;
                                new GuestBindDialog(PlayManager.getInstance().getContext()).show();
                            }
                        }
                    } else {
                        // An empty sid counts as failure: a toast, the loading dialog closed, and,
                        // if an auto-login is in progress, the app's login state cleared and its
                        // login view reopened.
                        ToastUtil.show("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                        DialogManager.getInstance().dismissLoading();
                        AppObject appObject = AppObject.findByAppId(appId);
                        if(appObject!=null && appObject.isAutoLoginNow()) {
                            appObject.clearLoginState();
                            appObject.showLoginView();
                        }
                    }
                }

                // Same failure handling as for an empty sid.
                @Override
                public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                    ToastUtil.show("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                    DialogManager.getInstance().dismissLoading();
                    AppObject appObject = AppObject.findByAppId(appId);
                    if(appObject!=null && appObject.isAutoLoginNow()) {
                        appObject.clearLoginState();
                        appObject.showLoginView();
                    }
                }
            });
        }
    }

    // 查询实名信息，需要登录前实名时跳转实名，否则刷新sid
    private void checkRealNameAuth(String appId,long uid){
        ConfigRequest request = new ConfigRequest();
        request.queryRealNameAuth(appId, uid, new ApiCallback(RealNameAuthInfoModel.class) {
            // A failed or errored query does not block the login: the app gets a fresh default
            // RealNameAuthInfo and the sid refresh goes ahead.
            @Override
            public void onFailure(final Request request, final IOException e) {
                AppObject app = AppObject.findByAppId(appId);
                if(app != null) {
                    app.setRealNameAuthInfo(RealNameAuthInfo.createIntance());
                    refreshSid(appId);
                }
            }
            @Override
            public void onResponse(final Object o) {
                RealNameAuthInfoModel response = (RealNameAuthInfoModel) o;
                if (response != null && response.getData() != null) {
                    AppObject app = AppObject.findByAppId(appId);
                    // Without a registered app the flow stops here, with no sid refresh.
                    if(app == null)  return;
                    RealNameAuthInfo item=response.getData();
                    app.setRealNameAuthInfo(item);
                    // When real-name is required before login, refreshSid is not called here; the
                    // real-name dialog, tagged "login", takes over.
                    if(item.hasRealNameBeforeLogin()) {
                        DialogManager.getInstance().dismissLoading();
                        ActivityLauncher.showRealNameDialog(appId,uid,"login");
                    }else{
                        refreshSid(appId);
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(final int errorCode, final String errorMsg, final String responseString) {
                AppObject app = AppObject.findByAppId(appId);
                if(app != null) {
                    app.setRealNameAuthInfo(RealNameAuthInfo.createIntance());
                    refreshSid(appId);
                }
            }
        });
    }



    /**
     * Invalidates item when one is given. Then, only if the app is registered, it resets the toast
     * and guest-notice flags, tells the app, and dispatches a reply built from the request.
     */
    private void onLogoutComplete(LocalProto logoutReq, JLoginHistoryItem item) {
        if (item != null) {
            invalidateAccountAndShowView(logoutReq.head.appId, item);
        }
        AppObject app = AppObject.findByAppId(logoutReq.head.appId);
        if (app != null) {
            guestNoticeShown=false;
            loginToastShown=false;
            app.onLogout();
            LocalProto rsp = LocalProtoReply.create(logoutReq, LocalProtoReply.newResponseBuilder().build());
            LocalProtoUtils.dispatchProto(rsp);
        }
    }


    /**
     * Stamps the item with the current time and saves it, so getSortedAccounts ranks it newest. It
     * then moves the item to index 0 of both the game list and the global list.
     */
    private void markCurrentAccount(JLoginHistoryItem info) {
        info.ts = System.currentTimeMillis();
        JLoginHistoryItem.save(info);

        LoginState.GameAccountState state = getGameState(info.game);
        // An entry found by indexOf is removed first, so the item is not listed twice.
        int index = state.accounts.indexOf(info);
        if (index >= 0) {
            state.accounts.remove(index);
        }

        state.accounts.add(0, info);

        index = loginState.accounts.indexOf(info);
        if (index >= 0) {
            loginState.accounts.remove(index);
        }

        loginState.accounts.add(0, info);
        // current is set directly, without the notifyKvoEvent call that showLoginView makes.
        loginState.current = info;
    }


    /*
     * Remove saved account
     */
    @Override
    public void removeAccount(String appId, long uid) {
        // Removes the row from both lists. If it is the current item by reference, current is
        // cleared and observers are notified. The row is then deleted from the table.
        JLoginHistoryItem item = JLoginHistoryItem.info(uid, appId);
        LoginState.GameAccountState state = getGameState(appId);
        state.accounts.remove(item);

        loginState.accounts.remove(item);

        if (loginState.current == item) {
            loginState.current = null;
            loginState.notifyKvoEvent("current");
        }

        JLoginHistoryItem.delete(uid, appId);
    }


    /*
     * Mark every saved record of the account as failed
     * and show the login view
     */
    @Override
    public void invalidateAccount(String appId, JLoginHistoryItem target) {
        // Runs only for an item that is not already in state 1 and still has a cookie; otherwise
        // nothing happens, not even the login view.
        if (target.state != 1 && !TextUtils.isEmpty(target.cookie)) {
            for (JLoginHistoryItem info : loginState.accounts) {
                if (info.uid == target.uid) {
                    info.setValue("state", 1);
                    JLoginHistoryItem.save(info);
                }
            }

            //invalidate the rest game cookie
            List<JLoginHistoryItem> items = JLoginHistoryItem.queryRows(new String[] {"uid"}, new String[] {String.valueOf(target.uid)});
            // Example: a uid saved for games A and B has both rows set to state 1, not just the
            // row for appId.
            for (JLoginHistoryItem info : items) {
                info.setValue("state", 1);
            }
            JLoginHistoryItem.saveRows(items);

            // Reopens the login view with refreshed inputs.
            showLoginView(appId);
        }
    }


    /**
     * Same invalidation as invalidateAccount, but it only switches the view to showView 2 without
     * refilling the inputs. The app must be registered.
     */
    @Override
    public void invalidateAccountAndShowView(String appId, JLoginHistoryItem target) {
        if (target.state != 1 && !TextUtils.isEmpty(target.cookie)) {
            for (JLoginHistoryItem info : loginState.accounts) {
                if (info.uid == target.uid) {
                    info.setValue("state", 1);
                    JLoginHistoryItem.save(info);
                }
            }
            //invalidate the rest game cookie
            List<JLoginHistoryItem> items = JLoginHistoryItem.queryRows(new String[] {"uid"}, new String[] {String.valueOf(target.uid)});
            for (JLoginHistoryItem info : items) {
                info.setValue("state", 1);
            }
            JLoginHistoryItem.saveRows(items);

            AppObject app = AppObject.findByAppId(appId);
            app.getViewState().loginState.setValue("showView", 2);
        }
    }

    /**
     * Starts the UDB SDK with the application context, a fixed app id and timeouts; the
     * constructor calls it once per instance.
     */
    private void initUdbSdk() {
        OpenUdbSdk.INSTANCE.init(AppContext.context.getApplicationContext());
        UdbConfig.INSTANCE.setAppId(String.valueOf(5633));
        UdbConfig.INSTANCE.setConnetTimeout(60);
        UdbConfig.INSTANCE.setRcvTimeOut(15000L);
    }

    /**
     * Fills loginState from all saved histories, in the order the query returns them.
     */
    private void loadLoginHistories() {
        List<JLoginHistoryItem> list = JLoginHistoryItem.queryLoginHistories();

        if (list.size() > 0) {
            JLoginHistoryItem head = list.get(0);
            Logger.debug(logTag, "Init Login History (%d) %s", list.size(), head.toString());
            // The first row becomes current if it is usable: state 0, a cookie, and a
            // self-channel, Weixin or QQ platform.
            if (head.state == 0 && head.cookie != null && (head.loginPlatform == PlatformState_Self_Channel || head.loginPlatform == PlatformState_WEIXIN|| head.loginPlatform == PlatformState_QQ)) {
                loginState.setValue("current", head);
            }

            for (JLoginHistoryItem item : list) {
                // If the first row was not usable, the first usable row further down becomes
                // current.
                if (loginState.current == null && item.state == 0 && item.cookie != null && (item.loginPlatform == PlatformState_Self_Channel || item.loginPlatform == PlatformState_WEIXIN|| item.loginPlatform == PlatformState_QQ)) {
                    loginState.setValue("current", item);
                }
                // Per-game lists hold only self-channel, Weixin and QQ rows; UDB rows stay out of
                // them.
                if (item.loginPlatform == PlatformState_Self_Channel || item.loginPlatform == PlatformState_WEIXIN|| item.loginPlatform == PlatformState_QQ) {

                    getGameState(item.game).accounts.add(item);
                }

                if(item.loginPlatform == PlatformState_Self_Channel && !item.isGuest()){
                    hasNonGuestLogin=true;
                }

                // The first UDB row becomes platformItem.
                if(loginState.platformItem == null && item.loginPlatform == PlatformState_UDB ) {
                    loginState.platformItem = item;
                }
            }
        }

        // The global list gets every row, UDB rows included. Example: rows [UDB u, QQ q with state
        // 0 and a cookie] give current q and platformItem u, put q in its game's list, and put
        // both in accounts.
        loginState.accounts.addAll(list);
    }


    /**
     * Returns the game's newest state-0 account, or null.
     */
    private JLoginHistoryItem getActiveAccount(String appId) {
        List<JLoginHistoryItem> loginItems = getSortedAccounts(appId);
        if (loginItems != null) {
            for (JLoginHistoryItem info : loginItems) {
                if (info.state == 0) {
                    return info;
                }
            }
        }

        return null;
    }


    /**
     * Returns the game's newest account whatever its state, or null.
     */
    private JLoginHistoryItem getFirstAccount(String appId) {
        List<JLoginHistoryItem> loginItems = getSortedAccounts(appId);
        if (loginItems != null && loginItems.size() > 0) {
            return loginItems.get(0);
        }

        return null;
    }


    /**
     * Returns the first UDB entry for the game in the global list. An exception, such as the one
     * from a null game, is printed and gives null.
     */
    private JLoginHistoryItem getUdbAccount(String appId) {
        try {
            for (JLoginHistoryItem item : loginState.accounts) {
                if (item.game.equals(appId) && item.loginPlatform == PlatformState_UDB) {
                    return item;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }



    /**
     * Contract between the two requests of loginWithSavedCookie and the callback that joins them.
     */
    interface LoginCallback {
        /**
         * onFinish acts only on these two values; any other result is ignored.
         */
        int RESULT_SUCCESS = 0x1;
        int RESULT_FAILURE = 0x2;

        void setUser(User user);

        void onFinish(int result, JLoginHistoryItem item);

        boolean isActive();
    }

}
