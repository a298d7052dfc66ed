/*
 * Runs one game app's session inside the SDK: init, the in-game update check, login, real-name and
 * pay-type state, and it reports each outcome back as a local proto. A register request in state 1
 * starts SDK init. onInitSuccess saves the init data and runs checkGameUpdate, which either
 * reports init success at once or starts a TinyUpgrade task whose listener drives the download
 * panel until it reports success or failure. Login either shows the login panel or auto-logs in
 * from saved history. A UDB success goes through the real-name query and a sid refresh to
 * onLoginRes, which answers the saved request or sends a new proto. UI-facing values live in
 * viewState and appData, and release unregisters the object once.
 */
package com.yy.yyplaysdk;

import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yy.yyplaysdk.loginregister.UDBService;
import com.yy.yyplaysdk.loginregister.activity.BaseActivity;
import com.yy.yyplaysdk.model.InitInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfoModel;
import com.yy.yyplaysdk.model.ThirdChannelInfo;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.TinyUpgrade;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.AppUpdateRes;
import com.yy.yyplaysdk.serversdk.protocol.DownloadInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoHead;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.LocalUserInfo;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalLogin;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;
import com.yy.yyplaysdk.serversdk.protocol.UpdateFullPackageInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class AppObject {
    private static final Logger.LogTag logTag = Logger.LogTag.of("XGameSdkAppObj");
    public final static Logger.LogTag initTag = Logger.LogTag.of("SdkInit");

    private String appId;
    private JAppData appData;

    /**
     * Holds the values the panels read, keyed by strings such as "show" and "showView". It is
     * cleared by reset() but kept for the object's lifetime.
     */
    private PanelStates viewState;
    private Messenger messenger;
    /**
     * Taken from LocalProtoUtils.nextSequence() once, at construction, so it stays fixed for this
     * object.
     */
    private int sessionSeq;
    private PayFlow payTypeListener;  //用于在list拉取成功时 刷新界面
    /**
     * Held weakly, so this object does not keep a closed activity alive; getActivity() can
     * therefore return null even after setActivity.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Set once by release(). After that, upgrade errors in onError are ignored, and a second
     * release() call only logs.
     */
    private boolean released = false;

    /**
     * Returns the value copied from the app config by saveInitInfo, or "0" before init and after
     * reset().
     */
    public String getIsVistorPay2() {
        return isVistorPay;
    }

    public void setIsVistorPay(String isVistorPay) {
        this.isVistorPay = isVistorPay;
    }

    private String isVistorPay = "0";

    public JAppData getAppData() {
        return appData;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    private List<PayType> payTypes;
    private InitInfo initInfo;

    private boolean autoLoginNow = false;   //是否以已保存的用户信息 直接尝试登录

    public boolean isAutoLoginNow() {
        return autoLoginNow;
    }

    public void setAutoLoginNow(boolean autoLoginNow) {
        this.autoLoginNow = autoLoginNow;
    }

    /**
     * Loads the stored app data for appId and registers with both LocalProtoBus and
     * FwEventRegistry. release() is the only place that undoes both registrations.
     */
    public AppObject(String appId) {
        this.appId = appId;
        this.sessionSeq = LocalProtoUtils.nextSequence();
        this.viewState = new PanelStates();
        this.appData = JAppData.info(appId);
        LocalProtoBus.register(this);
        FwEventRegistry.register(this);
    }

    /**
     * Looks the id up in AppManager's apps map and gives null when no app is registered under it.
     */
    public static AppObject findByAppId(String appId) {
        return AppManager.getInstance().apps.get(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int getSessionSeq() {
        return sessionSeq;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * Clears login, pay-type, init and view state back to the defaults. The messenger, activity,
     * appData and the bus registrations are left as they are, so the object stays usable for a new
     * init.
     */
    public void reset() {
        clearLoginState();

        this.payTypeListener = null;
        this.payTypes = null;
        this.initInfo = null;
        this.isVistorPay = "0";
        this.viewState.reset();
    }

    /**
     * Synchronized so that two concurrent callers cannot both pass the released check and
     * unregister or report twice.
     */
    public synchronized void release() {
        Logger.debug(SdkAppModule.TAG, "appObject release :" + released);
        if (!released) {
            released = true;
            LocalProtoBus.unregister(this);
            FwEventRegistry.unregister(this);
            Analytics.tracker.report("AppRelease", new Object[]{appId});
        }
    }

    public void updateAppData(LocalAppData protoAppData) {
        this.appData = JAppData.info(protoAppData);
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public PanelStates getViewState() {
        return viewState;
    }

    public void setActivity(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Clears only when the given activity is the one held, so an older activity being torn down
     * after a newer one was set does not drop the newer reference.
     */
    public void clearActivity(BaseActivity activity) {
        if (this.activityRef != null && activity == this.activityRef.get()) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    public BaseActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Sends a CheckForeground push with uid 0 and no result. buildProto fills the head from the
     * group, sub, uid and appId given here.
     */
    public void sendCheckForeground() {
        LocalPush push = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_CheckForeground)
                .build();
        LocalProtoUtils.dispatchProto(LocalProtoUtils.buildProto(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().push(push).build()));
    }

    /**
     * Reports init as failed when a forced update is declined. It hides every panel and shows a
     * toast, then sends an InitResult push with success false and the InitFailed code, carrying
     * the app's heartbeat interval.
     */
    public void forceUpdateCancel() {
        viewState.hideAll();
        ToastUtils.showToast("该版本是强更版本,不更新无法更好的玩游戏");
        LocalPush push = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_InitResult)
                .heartBeatInterval(appData.heartBeatInterval)
                .result(new LocalResult.Builder().success(false).code(LocalErrCode.InitFailed.getValue()).reason("强更新版本取消升级").build())
                .build();
        LocalProtoUtils.dispatchProto(LocalProtoUtils.buildProto(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().push(push).build()));
    }

    /**
     * updateLoginItem runs first so that states 3 and 4 restore the logged-in user before the
     * state is handled. The register states 1 and 2 trigger work, 3 and 4 only log, and any other
     * value does nothing.
     */
    public void onRegister(LocalProto proto) {
        updateLoginItem(proto);

        switch (proto.body.registerReq.state) {
            case 1: {
                reset();
                Logger.debug(initTag, "SdkInit AppObject onRegister state init");
                // initSdk runs only when checkPermissions returns true for both permissions.
                // Otherwise this call starts nothing further.
                if (PermissionUtils.checkPermissions(AppContext.context,
                        new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        8388865, appId)) {
                    AppManager.getSdkModule().initSdk(appId, 0);
                }
                break;
            }
            case 2: {
                // Builds an empty login request with fresh seq and xseq numbers. It is cached and
                // posted on the bus as if it had come in, which leads to the onLogin handling.
                LocalProtoBody body = new LocalProtoBody.Builder().loginReq(new LocalLoginReq.Builder().build()).build();
                LocalProtoHead head = new LocalProtoHead.Builder()
                        .group(PLocalType.PLogin.getValue())
                        .sub(SPLocalLogin.PLoginReq.getValue())
                        .uid(0L)
                        .appId(appId)
                        .seq(LocalProtoUtils.nextSequence())
                        .xseq(LocalProtoUtils.nextSequence())
                        .build();
                LocalProto proto1 = new LocalProto.Builder().head(head).body(body).build();
                LocalProtoUtils.cacheProto(proto1);
                LocalProtoBus.post(proto1);
                Logger.error(initTag, "SdkInit AppObject onRegister state needNextVerify");
                break;
            }
            case 3:
                Logger.info(initTag, "SdkInit AppObject onRegister state running");
                break;
            case 4:
                Logger.info(initTag, "SdkInit AppObject onRegister state pay");
                break;
        }
    }

    /**
     * Only states 3 and 4 with a positive uid load the saved login item; uid 0 or other states
     * leave loginItem unchanged.
     */
    private void updateLoginItem(LocalProto proto) {
        int registerState = proto.body.registerReq.state;
        switch (registerState) {
            case 3:
            case 4: {
                if (proto.head.uid > 0) {
                    setLoginItem(proto.head.uid);
                }
                break;
            }
        }

    }

    /**
     * Static, so it is shared by every AppObject. clearLoginState() on any instance resets it to
     * "".
     */
    public static String wxAppId = "";

    /**
     * Runs on TaskScheduler queue 1. The id that is checked is tag when yyCpsSdk is true and appId
     * otherwise; checkGameUpdate passes false, so appId is used there. Progress and results come
     * back through upgradeListener.
     */
    private void startUpgrade(final boolean yyCpsSdk, final String appId, final String tag, final String packageName, final String channel, final int versionCode, final AppUpdateRes appUpdateRes) {
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                String checkingAppId;
                if (yyCpsSdk) {
                    checkingAppId = tag;
                } else {
                    checkingAppId = appId;
                }
                // Shows the checking panel before the task starts, so the update activity is
                // already open when the listener's first callback changes the panel.
                showUpdateChecking(appId, checkingAppId);

                TinyUpgrade.Task task = TinyUpgrade.createTask(
                        checkingAppId, packageName, channel, versionCode,
                        appUpdateRes,
                        upgradeListener,
                        appId
                );
                task.start();
            }
        });
    }

    /**
     * The "YYCPSSDK" id closes the download panel and ends init as a success. Any other id puts
     * the panel back to view 1, the view onNewVersion uses to offer a version.
     */
    public void resumeView(String temporaryId) {
        Logger.info(initTag, "SresumeView===" + temporaryId);
        if ("YYCPSSDK".equals(temporaryId)) {
            viewState.downloadState.setValue("show", false);
            notifyInitSuccess();
        } else {
            viewState.downloadState.setValue("showView", 1);
        }
    }

    /**
     * The update check is posted to queue 1, while saveInitInfo runs at once on the caller's
     * thread without waiting for that check.
     */
    public void onInitSuccess(final InitInfo initInfo) {
        final JAppData appData = JAppData.info(appId);
        JAppData.save(appData);
        TaskScheduler.getInstance().post(1, new Runnable() {
            @Override
            public void run() {
                checkGameUpdate(initInfo, appData);
            }
        });
        //添加初始化返回数据
        saveInitInfo(initInfo);
    }

    /**
     * Writes to the instance that AppManager maps to appId. That entry and initInfo.getAppCfg()
     * must be non-null, or this throws NullPointerException.
     */
    private void saveInitInfo(InitInfo initInfo) {
        AppObject appObj = AppObject.findByAppId(appId);
        appObj.initInfo = initInfo;
        appObj.setIsVistorPay(initInfo.getAppCfg().getIsVistorPay());
    }

    /**
     * An update is offered only when the installed code is lower. For example, versionCode 5
     * against an update of 7 starts the upgrade, while 7 against 7, or no update info, goes
     * straight to notifyInitSuccess.
     */
    private void checkGameUpdate(InitInfo initInfo, JAppData appData) {
        if (initInfo.getGameUpdateInfo() != null) {
            if (appData.versionCode < initInfo.getGameUpdateInfo().getVersionCode()) {
                // Copies the update info into the protocol shapes TinyUpgrade takes: download info
                // inside the full-package info, inside the update response.
                DownloadInfo downloadInfo = new DownloadInfo.Builder()
                        .url(initInfo.getGameUpdateInfo().getDownloadUrl())
                        .versionCode(initInfo.getGameUpdateInfo().getVersionCode())
                        .md5(initInfo.getGameUpdateInfo().getMd5())
                        .size(initInfo.getGameUpdateInfo().getSize())
                        .build();
                UpdateFullPackageInfo fullPackageInfo = new UpdateFullPackageInfo.Builder()
                        .channelId(initInfo.getGameUpdateInfo().getChannel())
                        .downloadInfo(downloadInfo)
                        .build();
                AppUpdateRes appUpdateRes = new AppUpdateRes.Builder()
                        .gameId(initInfo.getGameUpdateInfo().getAppId())
                        .channelId(initInfo.getGameUpdateInfo().getChannel())
                        .curVersionCode(initInfo.getGameUpdateInfo().getVersionCode())
                        .curVersionName(initInfo.getGameUpdateInfo().getVersionName())
                        .description(initInfo.getGameUpdateInfo().getDescription())
                        .forceUpdate(initInfo.getGameUpdateInfo().isForceUpdae())
                        .fullPackageInfo(fullPackageInfo)
                        .build();
                // The return matters: init success is not sent here, because the upgrade listener
                // sends it or the init failure once the update flow ends.
                startUpgrade(false, this.appData.appId, "YYCPSSDK", this.appData.packageName, this.appData.channel, this.appData.versionCode, appUpdateRes);
                return;
            }
        }
        notifyInitSuccess();
    }

    /**
     * Drives the download panel from upgrade callbacks. Every path that gives up on the update, or
     * finishes without an install, ends in notifyInitSuccess, so the game is not left waiting on
     * init.
     */
    TinyUpgrade.Listener upgradeListener = new TinyUpgrade.Listener() {
        // Caps both the download retry and the check retry at one extra attempt each.
        private static final int maxRetries = 1;


        @Override
        public void onError(final TinyUpgrade.Task task, final TinyUpgrade.ErrCode errCode, String reason) {
            Logger.debug(logTag, "onError: " + errCode.name());
            if (!released) {
                // These errors end the update at once and let init succeed. A plain download
                // failure and the check timeouts get one retry first.
                switch (errCode) {
                    case ErrCode_TimeOut:
                    case ErrCode_WrongMd5:
                    case ErrCode_FilePathEmpty:
                    case ErrCode_InstallFailed:
                    case ErrCode_BsPatchError:
                    case ErrCode_DownloadFailed_Rename:
                    case ErrCode_DownloadFailed_CopyFile:
                    case ErrCode_UnknownError:
                    case ErrCode_DownloadCanceled:
                    case ErrCode_StorageNotEnough:
                        Logger.info(initTag, "SdkInit AppObject upgrade done error:" + errCode);
                        viewState.downloadState.setValue("show", false);

                        notifyInitSuccess();

                        break;
                    case ErrCode_DownloadFailed:

                        Logger.info(initTag, "SdkInit AppObject upgrade done failed");
                        handleDownloadFailed(task);
                        break;
                    case ErrCode_CheckTimeOut:
                    case ErrCode_CheckSvrError:
                        Logger.info(initTag, "SdkInit AppObject upgrade done timeout");
                        handleTimeout(task);
                        break;
                }
            }
        }

        // With retryCount at 0, the first failure raises it to 1 and reruns stage 4. A second
        // failure finds 1 >= 1, closes the panel and reports init success.
        private void handleDownloadFailed(TinyUpgrade.Task task) {
            if (task.info.downloadInfo.retryCount >= maxRetries) {
                viewState.downloadState.setValue("show", false);
                notifyInitSuccess();
            } else {
                task.info.downloadInfo.retryCount++;
                task.runStage(4);
            }
        }

        // Counts check retries in a CheckRetry created on the first timeout with count 1, then
        // reruns stage 1. The next timeout finds 1 >= 1 and gives up, so the server is asked again
        // exactly once.
        private void handleTimeout(TinyUpgrade.Task task) {
            if (task.info.checkRetry != null && task.info.checkRetry.count >= maxRetries) {
                viewState.downloadState.setValue("show", false);
                notifyInitSuccess();
            } else {
                if (task.info.checkRetry == null) {
                    task.info.checkRetry = new TinyUpgrade.TaskInfo.CheckRetry();
                    task.info.checkRetry.count = 1;
                }else {
                    task.info.checkRetry.count++;
                }
                task.runStage(1);
            }
        }

        // Always moves the panel to view 6 first. doneType 0 then closes it and finishes init, and
        // any other value sets "install" and leaves the panel shown.
        @Override
        public void onDone(final TinyUpgrade.Task task, final int doneType) {
            System.out.println("onDone==" + doneType);
            viewState.downloadState.setValue("showView", 6);

            Logger.error(initTag, "SdkInit AppObject upgrade done");
            if (doneType == 0) {
                viewState.downloadState.setValue("show", false);
                notifyInitSuccess();
            } else {
                viewState.downloadState.setValue("install", true);
            }
        }


        // Keeps the task for startUpdateDownload and resets forceUpdate for this offer. It then
        // shows view 1 with the new version code and description.
        @Override
        public void onNewVersion(TinyUpgrade.Task task, long newVersionCode, String describe) {
            upgradeTask = task;
            forceUpdate = false;
            Logger.debug(logTag, "onNewVersion:  appId@" + task.info.appInfo.appId + " channelId@" + task.info.appInfo.channelId);
            viewState.downloadState.setValue("show", true);
            viewState.downloadState.setValue("showView", 1);
            viewState.downloadState.setValue("versionCode", newVersionCode);
            viewState.downloadState.setValue("description", describe);
        }

        // Only this callback sets forceUpdate, which makes cancelUpdate fail init instead of going
        // on.
        @Override
        public void onForceUpdate(final TinyUpgrade.Task task, final String description) {
            forceUpdate = true;
            viewState.downloadState.setValue("description", description);
        }


        @Override
        public void onDownloadProgress(TinyUpgrade.Task task, long curBytes, long totalBytes) {
            viewState.downloadState.setValue("showView", 4);
            viewState.downloadState.setValue("curBytes", curBytes);
            viewState.downloadState.setValue("totalBytes", totalBytes);
            // Example: 512 of 2048 bytes gives 0.25. A totalBytes of 0 yields 0, so the rate is
            // never NaN or Infinity.
            viewState.downloadState.setValue("downloadRate", totalBytes == 0 ? new Double(0) : ((double) curBytes) / totalBytes);
        }

        @Override
        public void onInstall(TinyUpgrade.Task task) {
            Logger.debug(logTag, "onInstall:  appId@" + task.info.appInfo.appId + " channelId@" + task.info.appInfo.channelId);
        }
    };

    /** The update on offer, and whether it is forced: the update screen's buttons act on it. */
    private TinyUpgrade.Task upgradeTask;
    private boolean forceUpdate;

    /**
     * Needs onNewVersion to have run first; until then upgradeTask is null and this throws
     * NullPointerException.
     */
    public void startUpdateDownload() {
        upgradeTask.runStage(TinyUpgrade.STAGE_DOWNLOAD);
    }

    /** A forced update cancelled fails init (code 4); any other goes on without it. */
    public void cancelUpdate() {
        if (forceUpdate) {
            forceUpdateCancel();
        } else {
            viewState.downloadState.setValue("show", false);
            notifyInitSuccess();
        }
    }

    /**
     * This is where every successful init path meets: no update needed, update errors, exhausted
     * retries, a finished update without install, a declined optional update, and resumeView with
     * "YYCPSSDK". It sends an InitResult push with success true and code 0.
     */
    private void notifyInitSuccess() {
        Logger.info(initTag, "SdkInit AppObject notifyInitSuccess");
        LocalPush push = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_InitResult)
                .heartBeatInterval(appData.heartBeatInterval)
                .result(new LocalResult.Builder().success(true).code(0).build())
                .build();
        LocalProtoUtils.dispatchProto(LocalProtoUtils.buildProto(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().push(push).build()));
    }

    /**
     * Sets the panel to view 0 with the localized checking text and the id being checked, then
     * opens the update activity for the app with uid 0.
     */
    private void showUpdateChecking(String appId, String checkingAppId) {
        viewState.downloadState.setValue("show", true);
        viewState.downloadState.setValue("showView", 0);
        viewState.downloadState.setValue("progressText", getStringRes(ResourceUtil.getStringId("ynew_update_checking")));
        viewState.downloadState.setValue("appId", checkingAppId);
        ActivityLauncher.startUpdateActivity(appId, 0L);
    }


    /**
     * Parses the JSON into a Passport and logs in with its passport, uname and acctInfo. Malformed
     * JSON is logged and no login starts.
     */
    public void onYYRegisterSuccess(String yyInfo) {
        LoginState.Passport passport;
        try {
            passport = new Gson().fromJson(yyInfo, LoginState.Passport.class);
        } catch (JsonSyntaxException e) {
            Logger.error(logTag, "onRegisterSuccess exception:" + e.getMessage());
            return;
        }
        UDBService.INSTACNE.loginByAccountInfo(appId, passport.passport, passport.uname, passport.acctInfo);
    }

    /**
     * Auto-login applies only to a saved item for this same app whose state is 0. Any other case,
     * including a null item, clears autoLoginNow and opens the login panel.
     */
    public void onLogin(final LocalProto proto, final JLoginHistoryItem item) {
        if (item == null || !item.game.equals(appId) || item.state != 0) {
            //没有之前被记录的登录 用户 显示登录界面
            setAutoLoginNow(false);
            showLoginView();
        } else {
            // autoLoginNow tells the error handlers in refreshSid and onYYLoginError to clear
            // state and reopen the login panel when this silent attempt fails. The loading dialog
            // is shown on queue 1, and a failure there is only printed.
            setAutoLoginNow(true);

            //有之前被记录的厂商登录的 用户 尝试登录缓存用户
            TaskScheduler.getInstance().post(1, new Runnable() {
                @Override
                public void run() {
                    try {
                        DialogManager.getInstance().showLoading(PlayManager.getInstance().getContext(),"正在登录，请稍候");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The saved platform picks the route. Own-channel items log in with the saved cookie,
            // UDB items refresh their session, and every other platform re-logs in with the union
            // cookie.
            if (item.loginPlatform == JLoginHistoryItem.PlatformState_Self_Channel) {
                LoginHistoryManager.getInstance().loginWithSavedCookie(proto.head.appId, item, LoginType.LoginType_Cookie, SourceState.AutoLogin);
            } else if (item.loginPlatform == JLoginHistoryItem.PlatformState_UDB) {
                new UdbLoginHelper().refreshLoginSession(appId, item);
            } else {
                LoginHistoryManager.getInstance().reloginWithUnionCookie(proto.head.appId, item, LoginType.LoginType_Cookie, SourceState.AutoLogin);
            }
        }
        // When the PrefixUtils check is false, the request is kept so onLoginRes can answer it as
        // a reply.
        if (!PrefixUtils.isYyPrefixed("")) {
            viewState.loginState.localProto = proto;
        }
    }


    /**
     * Starts the post-login chain: the real-name query, then the sid refresh, then onLoginRes.
     */
    public void onUdbLoginSuccess(JLoginHistoryItem serverRes) {
        checkRealNameAuth(appId, serverRes.uid);
    }

    /**
     * Answers a login. Success carries the user info, the item's sid as session id and its cookie
     * as token; failure sends code 5 with innerCode 0. Either way the app then becomes
     * AppManager's current app.
     */
    public void onLoginRes(boolean result, int loginType, JLoginHistoryItem item) {
        LocalResult.Builder resultBuilder = new LocalResult.Builder();
        LocalLoginRes.Builder loginResBuilder = new LocalLoginRes.Builder();
        if (result) {
            resultBuilder.success(true).code(0);
            loginResBuilder.userinfo(buildLocalUserInfo(item))
                    .sessionId(item.sid)
                    .token(item.cookie)
                    .loginType(loginType);
            viewState.loginState.setValue("show", false);
        } else {
            // A failure keeps the login panel up on view 2 and shows the localized failure toast.
            resultBuilder.success(false).code(5).innerCode(0).reason("登录失败:未知");
            ToastUtils.showToast(getStringRes(ResourceUtil.getStringId("ynew_login_failed")));
            viewState.loginState.setValue("showView", 2);
        }

        LocalProtoBody body = new LocalProtoBody.Builder().loginRes(loginResBuilder.build()).result(resultBuilder.build()).build();
        // A login started through onLogin is answered as a reply to its saved request. Without
        // one, a new proto is sent. localProto is always cleared, so a second call sends a new
        // proto.
        if(viewState.loginState.localProto!=null) {
            LocalProtoUtils.dispatchProto(LocalProtoReply.create(viewState.loginState.localProto, body));
        }else{
            LocalProtoUtils.dispatchProto(LocalProtoUtils.buildProto(PLocalType.PLogin.getValue(), SPLocalLogin.PLoginRes.getValue(), 0L, appId,
                body));
        }

        viewState.loginState.localProto = null;
        AppManager.getInstance().setCurrentApp(this);
    }

    /**
     * Every failure path here acts the same: a toast, closing the loading dialog and showing the
     * login panel. Only an auto-login attempt also clears the login state and opens the login view
     * with the account list.
     */
    public void refreshSid(final String appId) {
        new ApiClient().refreshSid(appId, new ApiCallback(String.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.show("登录失败，请重新登录!");
                DialogManager.getInstance().dismissLoading();
                viewState.loginState.setValue("show", true);
                if (isAutoLoginNow()) {
                    clearLoginState();
                    showLoginView();
                }
            }

            @Override
            public void onResponse(Object response) {
                // sid stays "" when the body has no "data" object or no "sid", because those
                // JSONObject getters throw, and the catch turns that into the failure branch
                // below.
                String sid = "";
                try {
                    JSONObject jsonOb = new JSONObject((String) response);
                    if (jsonOb.getJSONObject("data") != null) {
                        sid = jsonOb.getJSONObject("data").getString("sid");
                    }
                } catch (Exception e) {
                    ClientLogger.warn("freshsidfail");
                }

                if (!TextUtils.isEmpty(sid)) {
                    // getLoginItem() must be non-null here. The new sid is written into the stored
                    // item before onLoginRes sends it, so later reads see it.
                    JLoginHistoryItem loginInfo = getLoginItem();
                    loginInfo.sid = sid;
                    onLoginRes(true, loginInfo.loginType, loginInfo);
                    ActivityLauncher.dismissDialogs(appId);
                } else {
                    ToastUtil.show("登录失败，请重新登录!");
                    DialogManager.getInstance().dismissLoading();
                    viewState.loginState.setValue("show", true);
                    if (isAutoLoginNow()) {
                        clearLoginState();
                        showLoginView();
                    }
                }
            }

            @Override
            public void onReceivedError(int statusCode, String errorMessage, String raw) {
                ToastUtil.show("登录失败，请重新登录!");
                DialogManager.getInstance().dismissLoading();
                viewState.loginState.setValue("show", true);
                if (isAutoLoginNow()) {
                    clearLoginState();
                    showLoginView();
                }
            }
        });
    }

    /**
     * A failed or errored query sets a default info from createIntance and still refreshes the
     * sid, so an outage of the query does not block login. A null model or null data counts as
     * failure.
     */
    private void checkRealNameAuth(final String appId, final long uid) {
        new ConfigRequest().queryRealNameAuth(appId, uid, new ApiCallback(RealNameAuthInfoModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                setRealNameAuthInfo(RealNameAuthInfo.createIntance());
                refreshSid(appId);
            }

            @Override
            public void onResponse(Object response) {
                RealNameAuthInfoModel model = (RealNameAuthInfoModel) response;
                if (model == null || model.getData() == null) {
                    this.onFailure(null, null);
                    return;
                }
                RealNameAuthInfo data = model.getData();
                setRealNameAuthInfo(data);
                // When real-name data is required before login, the sid refresh is not started
                // here. The loading dialog closes and the real-name dialog opens for this uid
                // instead.
                if (data.hasRealNameBeforeLogin()) {
                    DialogManager.getInstance().dismissLoading();
                    ActivityLauncher.showRealNameDialog(appId, uid, "login");
                } else {
                    refreshSid(appId);
                }
            }

            @Override
            public void onReceivedError(int statusCode, String errorMessage, String raw) {
                setRealNameAuthInfo(RealNameAuthInfo.createIntance());
                refreshSid(appId);
            }
        });
    }

    private JLoginHistoryItem loginItem;
    private RealNameAuthInfo realNameAuthInfo;

    /**
     * Same panel setup as showLoginView, but login state is cleared first, so the stored item and
     * real-name info go away.
     */
    public void onLogout() {
        clearLoginState();
        viewState.loginState.setValue("show", true);
        viewState.loginState.setValue("showView", 2);
        viewState.loginState.setValue("accounts", buildAccountList());
        ActivityLauncher.showLoginDialog(appId, 0L);
    }

    public void refreshAccounts() {
        viewState.loginState.setValue("accounts", buildAccountList());
    }

    /**
     * The panel returns to view 2 whatever the source. The message falls back to the localized
     * unknown-error text when errorMsg is null, and only an auto-login attempt clears state and
     * reopens the login view.
     */
    public void onYYLoginError(String account, String errorCode, String errorMsg, SourceState sourceState) {
        viewState.loginState.setValue("showView", 2);
        DialogManager.getInstance().dismissLoading();
        if (errorMsg != null) {
            ToastUtil.show(errorMsg);
        } else {
            ToastUtil.show(getStringRes(ResourceUtil.getStringId("ynew_yy_login_unknown_error")));
        }
        if (autoLoginNow) {
            clearLoginState();
            showLoginView();
        }
    }

    private String getStringRes(int resId) {
        return AppContext.context.getResources().getString(resId);
    }


    public void showLoginView() {
        viewState.loginState.setValue("show", true);
        viewState.loginState.setValue("showView", 2);
        viewState.loginState.setValue("accounts", buildAccountList());
        ActivityLauncher.showLoginDialog(appId, 0L);
    }

    /**
     * Keeps only non-guest accounts that are not WeChat, QQ or UDB. If none are left, for example
     * a history with one QQ and one guest entry, the last login for the app is used when it is not
     * a guest.
     */
    private List<JLoginHistoryItem> buildAccountList() {
        List<JLoginHistoryItem> accounts = new ArrayList<>();
        LoginState.GameAccountState accountStatus = LoginHistoryManager.getInstance().getGameState(appId);
        if (accountStatus.accounts != null && !accountStatus.accounts.isEmpty()) {
            for (JLoginHistoryItem item : accountStatus.accounts) {
                if (item.loginPlatform != JLoginHistoryItem.PlatformState_WEIXIN && item.loginPlatform != JLoginHistoryItem.PlatformState_QQ && item.loginPlatform != JLoginHistoryItem.PlatformState_UDB && !item.isGuest()) {
                    accounts.add(item);
                }
            }
        }
        if (accounts.isEmpty()) {
            JLoginHistoryItem login = LoginHistoryManager.getInstance().getLastLoginHistory(appId);
            if (login != null && !login.isGuest()) {
                accounts.add(login);
            }
        }
        return accounts;
    }

    /**
     * UDB accounts report loginName and every other platform reports account. The signature field
     * carries the cookie.
     */
    private LocalUserInfo buildLocalUserInfo(JLoginHistoryItem loginRes) {
        return new LocalUserInfo.Builder()
                .account(loginRes.loginPlatform == JLoginHistoryItem.PlatformState_UDB ? loginRes.loginName : loginRes.account)
                .uid(loginRes.uid)
                .nick(loginRes.nick)
                .portrait(loginRes.logo)
                .signature(loginRes.cookie)
                .gender(loginRes.sex)
                .build();
    }

    public JLoginHistoryItem getLoginItem() {
        return loginItem;
    }

    public RealNameAuthInfo getRealNameAuthInfo() {
        return realNameAuthInfo;
    }

    public void setRealNameAuthInfo(RealNameAuthInfo realNameAuthInfo) {
        this.realNameAuthInfo = realNameAuthInfo;
    }

    /**
     * Only an item whose state is 0 is stored. setValue on appData is used rather than a plain
     * field write, unlike clearLoginState, which writes the field and then notifies.
     */
    public void setLoginItem(long uid) {
        JLoginHistoryItem value = JLoginHistoryItem.info(uid, appId);
        if (value.state == 0) {
            loginItem = value;
            appData.setValue("loginItem", value);
        }
    }


    /**
     * appData.loginItem is nulled directly, so notifyKvoEvent is what tells observers of
     * "loginItem" about the change.
     */
    public void clearLoginState() {
        loginItem = null;
        realNameAuthInfo = null;
        appData.loginItem = null;
        appData.notifyKvoEvent("loginItem");
        wxAppId = "";
    }

    public PayFlow getPayTypeListener() {
        return payTypeListener;
    }

    public void setPayTypeListener(PayFlow payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    public void clearPayTypeListener() {
        this.payTypeListener = null;
    }

    public void onPayTypeListRes(List<PayType> payTypes) {
        this.payTypes = payTypes;
        // reset() and clearPayTypeListener() null the listener: a list arriving after the panel
        // closed is only kept.
        if (payTypeListener != null) {
            payTypeListener.onGetPayTypes();
        }
    }

    /**
     * Null until a list arrives, and again after reset().
     */
    public List<PayType> getPayTypes() {
        return this.payTypes;
    }

    /**
     * A fixed id is returned for one package name before appKey is read. Otherwise the id comes
     * from appKey parsed as ThirdChannelInfo JSON, and it is null when appData is null, appKey is
     * empty, or the parse gives null.
     */
    public String getWxId() {
        try {
            if (AppContext.context.getPackageName().equals("com.example.partnergame")) {
                return "YOUR_WX_APP_ID";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String wxId = null;
        if (appData != null && !TextUtils.isEmpty(appData.appKey)) {

            ThirdChannelInfo thirdChannelInfo = gson.fromJson(appData.appKey, ThirdChannelInfo.class);
            if (thirdChannelInfo != null) {
                wxId = thirdChannelInfo.getWxId();
            }
        }
        return wxId;
    }

    /**
     * Reads the QQ id the same way getWxId reads the WeChat id: the same fixed-package check
     * first, then the same appKey JSON, with null in the same cases.
     */
    public String getQqId() {
        try {
            if (AppContext.context.getPackageName().equals("com.example.partnergame")) {
                return "YOUR_QQ_APP_ID";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String qqId = null;
        if (appData != null && !TextUtils.isEmpty(appData.appKey)) {
            ThirdChannelInfo thirdChannelInfo = gson.fromJson(appData.appKey, ThirdChannelInfo.class);
            if (thirdChannelInfo != null) {
                qqId = thirdChannelInfo.getQqId();
            }
        }
        return qqId;
    }
}
