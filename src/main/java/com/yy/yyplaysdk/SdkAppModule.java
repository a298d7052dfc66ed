/*
 * Runs the service-side app module that registers client apps, answers their local protocol
 * requests, and tracks which app is in the foreground. Client apps are held in appManager.apps
 * keyed by appId; registration creates or refreshes an entry and starts a loop that pings every
 * app every 3 seconds. Attach and detach of the remote service, app termination and the ping loop
 * all run on scheduler queue 6, so the remoteService and checkStarted fields are set on that
 * queue. Losing the service stops the loop and releases all apps, and initSdk fetches init info
 * with up to three delayed retries before pushing a failure result to the app.
 */
package com.yy.yyplaysdk;

import android.os.Message;
import android.os.Messenger;

import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.statis.XGameSDKStatisModule;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppTerminateReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalRegister;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

public class SdkAppModule extends AppContext implements IAppModule {
    public static final Logger.LogTag TAG = Logger.LogTag.of("XGameSdkAppModule");

    /**
     * Set and cleared only on queue 6; while it is null, replies and pings are not sent.
     */
    private LocalRemoteService remoteService;
    /**
     * Guards against scheduling checkRunnable twice; read and written only inside queue 6 tasks.
     */
    private boolean checkStarted = false;
    // Pings every registered app, then reschedules itself every 3 seconds.
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            notifyAllApps();
            TaskScheduler.getInstance().postDelayed(6, checkRunnable, 3000L);
        }
    };

    private AppManager appManager = new AppManager();

    /**
     * Registers this module with appManager and both annotation buses so the annotated handlers
     * below receive events and protocol messages.
     */
    public SdkAppModule() {
        ModuleHub.instance.register(this, appManager);
        FwEventRegistry.register(this);
        LocalProtoBus.register(this);

        // Creates the float window singleton 100 ms later on queue 1 instead of in the
        // constructor.
        TaskScheduler.getInstance().postDelayed(1, new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance();
            }
        }, 100L);
    }

    @FwEventAnnotation(event = "AppDead", thread = 6)
    public void onAppDead(EventCenter.Event eventData) {
        AppObject appObject = eventData.get(AppObject.class);
        Logger.debug(TAG, "onAppDead app:" + appObject);
        // The app is marked inactive before it leaves the map, so appManager can drop it as
        // current app while it is still known.
        appManager.onAppInactive(appObject);
        if (appObject != null) {
            appManager.apps.remove(appObject.getAppId());
            appObject.release();
        }
    }

    @Override
    public void attachRemoteService(final LocalRemoteService mRemoteService) {
        Logger.debug(TAG, "attachRemoteService");
        TaskScheduler.getInstance().runOn(6, new Runnable() {
            @Override
            public void run() {
                remoteService = mRemoteService;
            }
        });
    }

    @Override
    public void detachRemoteService(final LocalRemoteService mRemoteService) {
        Logger.debug(TAG, "detachRemoteService");
        TaskScheduler.getInstance().runOn(6, new Runnable() {
            @Override
            public void run() {
                // Only the instance being detached is cleared, so a late detach of an older
                // service cannot wipe a newer one already attached.
                if (remoteService == mRemoteService) {
                    remoteService = null;
                    onServiceDestroyed();
                }
            }
        });
    }

    @LocalProtoAnnotation(cmd = 1, opMsg = 1, thread = 6)
    public void onLocalProtoRegister(final LocalProto proto, Messenger messenger) {
        // The app is created or refreshed even when the version check below rejects it.
        final AppObject app = getOrCreateApp(proto.body.registerReq.appData, messenger);
        Logger.info(AppObject.initTag, "SdkInit AppModule onLocalProtoRegister");

        // A request with protoVer 128 gets a ServiceVerLow error result; 127 or lower is
        // registered.
        if (proto.body.registerReq.protoVer > 127) {
            LocalProto response = LocalProtoUtils.buildResultProto(proto, SPLocalRegister.PRegisterRes.getValue(), false, LocalErrCode.ServiceVerLow.getValue(), context.getString(ResourceUtil.getStringId("ynew_service_proto_version_is_too_low")));
            LocalProtoUtils.dispatchProto(response);
        } else {
            LocalResult result = new LocalResult.Builder()
                    .success(true)
                    .code(0)
                    .build();
            LocalRegisterRes registerRes = new LocalRegisterRes.Builder()
                    .seed(SeedUtil.getSeed())
                    .appSeq(app.getSessionSeq())
                    .build();
            LocalProto response = LocalProtoReply.create(proto, new LocalProtoBody.Builder(proto.body)
                    .result(result)
                    .registerRes(registerRes)
                    .build());
            LocalProtoUtils.dispatchProto(response);
            // Posted after the reply is dispatched, so the app gets its seed and sequence before
            // onRegister and the foreground update run on queue 2.
            TaskScheduler.getInstance().post(2, new Runnable() {
                @Override
                public void run() {
                    applyRegisteredApp(app, proto);
                }
            });
        }
    }

    @LocalProtoAnnotation(cmd = 1, opMsg = 3)
    public void onLocalProtoUnregister(LocalProto proto) {
        Logger.debug(TAG, "onLocalProtoUnregister client:" + proto.head.appId);
    }

    @LocalProtoAnnotation(cmd = 1, opMsg = 16, thread = 6)
    public void onLocalProtoAppTerminate(LocalProto proto) {
        AppObject appObject = appManager.apps.get(proto.head.appId);
        Logger.debug(TAG, "onLocalProtoAppTerminate client:" + proto.head.appId + "; app:" + appObject);

        LocalAppTerminateReq terminateReq = proto.body.terminateReq;
        if (terminateReq != null && appObject != null) {
            // Both appId and session sequence must match, so a terminate from an earlier session
            // of the same app leaves the current object in place.
            if (appObject.getAppId().equals(terminateReq.appId) && appObject.getSessionSeq() == terminateReq.appSeq) {
                appManager.apps.remove(terminateReq.appId);
                appObject.release();
            }
            // Checked separately from the map removal, so the current app is cleared even if the
            // map no longer holds that app.
            if (appManager.currentApp != null && appManager.currentApp.getAppData().appId.equals(terminateReq.appId) &&
                    appManager.currentApp.getSessionSeq() == terminateReq.appSeq) {
                appManager.setCurrentApp(null);
            }
        }
    }

    @LocalProtoAnnotation(cmd = 1, opMsg = 5)
    public void updateAppData(LocalProto proto) {
        Logger.debug(TAG, "updateAppData: " + proto.toString());

        JAppData.info(proto.body.appDataChangeReq.appData);
    }

    @LocalProtoAnnotation(cmd = 1, opMsg = 32)
    public void onLocalProtoForegroundChanged(LocalProto proto) {
        Logger.debug(TAG, "onLocalProtoForegroundChanged: " + proto.toString());

        // isForeground may be null, meaning no change; 1 is foreground and any other value is
        // background.
        if (proto.body.foregroundReq.isForeground != null) {
            setAppForeground(proto.head.appId, proto.body.foregroundReq.isForeground == 1);
        }
    }

    @Override
    public void sendProtoRes(final LocalProto proto) {
        // The app is looked up on the calling thread; the send itself is queued on queue 6, where
        // remoteService is set.
        final AppObject app = appManager.apps.get(proto.head.appId);

        TaskScheduler.getInstance().runOn(6, new Runnable() {
            @Override
            public void run() {
                if (null != remoteService) {
                    remoteService.sendToApp(app, LocalProtoUtils.toMessage(proto));
                } else {
                    Logger.error(LocalRemoteService.logConfig, "sendProtoRes null mRemoteService");
                }
            }
        });
    }

    @Override
    public void initSdk(final String appId, final int retryCount) {
        Logger.info(AppObject.initTag, "SdkInit AppModule initSdk retryCount:" + retryCount);

        JAppData localAppData = JAppData.info(appId);

        // The local version code and name from JAppData are sent with the appId and SDK key pair.
        new ConfigRequest().requestInitInfo(appId, PrefixUtils.getSdkKeyPair(), String.valueOf(localAppData.versionCode), localAppData.versionName, new ApiCallback(InitInfoModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                Logger.info(AppObject.initTag, "SdkInit AppModule initSdk failed:" + (e == null ? "unknow" : e) + "; count:" + retryCount);
                // Starting at retryCount 0, failures retry at counts 1, 2 and 3 with 3 seconds
                // between them, so at most four requests are made before the failure is pushed.
                if (retryCount < 3) {
                    TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                        @Override
                        public void run() {
                            SdkAppModule.this.initSdk(appId, retryCount + 1);
                        }
                    }, 3000L);
                } else {
                    Logger.info(AppObject.initTag, "SdkInit AppModule initSdk failed notify");
                    pushInitResult(appId, false, LocalErrCode.InitFailed, 0, "网络错误");
                    ToastUtils.showToast("初始化失败:[code=0;reson=网络错误]");
                }
            }

            @Override
            public void onResponse(Object response) {
                InitInfoModel initInfoModel = (InitInfoModel) response;
                // A missing model or data block is treated like a network failure and enters the
                // same retry path.
                if (initInfoModel == null || initInfoModel.getData() == null) {
                    onFailure(null, null);
                    return;
                }

                AppObject app = AppObject.findByAppId(appId);
                app.onInitSuccess(initInfoModel.getData());
                XGameSDKStatisModule.refreshCurrentUid();
            }

            @Override
            public void onReceivedError(int code, String reason, String msg) {
                Logger.info(AppObject.initTag, "SdkInit AppModule initSdk failed notify");
                pushInitResult(appId, false, LocalErrCode.InitFailed, code, reason);
                ToastUtils.showToast("初始化失败:[code=" + code + ";reson=" + reason + "]");
            }
        });
    }

    @FwEventAnnotation(event = "UserLogin")
    public void onUserLogin(EventCenter.Event eventData) {
    }

    /**
     * An existing AppObject is reused for the same appId, so re-registration keeps its state but
     * updates app data and messenger.
     */
    private AppObject getOrCreateApp(LocalAppData appData, Messenger messenger) {
        AppObject app = appManager.apps.get(appData.appId);
        if (app == null) {
            app = new AppObject(appData.appId);
            appManager.apps.put(appData.appId, app);
        }
        app.updateAppData(appData);
        app.setMessenger(messenger);
        // Called on every registration; the checkStarted flag makes repeat calls harmless.
        startCheck();
        return app;
    }

    private void applyRegisteredApp(final AppObject app, final LocalProto proto) {
        app.onRegister(proto);

        // Foreground state sent with registration is applied the same way as a later
        // foreground-change request.
        if (proto.body.registerReq.appData.isForeground != null) {
            setAppForeground(proto.head.appId, proto.body.registerReq.appData.isForeground == 1);
        }
    }

    private void setAppForeground(String appId, boolean isForeground) {
        // An unknown appId yields null, which is passed on to appManager unchanged.
        AppObject appObject = appManager.apps.get(appId);
        if (isForeground) {
            appManager.setCurrentApp(appObject);
        } else {
            appManager.onAppInactive(appObject);
        }
    }

    private void onServiceDestroyed() {
        Logger.debug(this, "onServiceDestroyed");

        stopCheck();

        // The current app is cleared before release so it does not point at a released object.
        appManager.setCurrentApp(null);

        if (!CollectionUtil.isEmpty(appManager.apps)) {
            // Iterates over a copy so release cannot disturb the iteration; the live map is
            // cleared afterwards.
            Iterator<Map.Entry<String, AppObject>> it = new HashMap<>(appManager.apps).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AppObject> entry = it.next();
                AppObject appObject = entry.getValue();
                appObject.release();
            }

            appManager.apps.clear();
        }
    }

    private void startCheck() {
        TaskScheduler.getInstance().runOn(6, new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "startCheck run:" + checkStarted);

                // Only the first call schedules the loop; after stopCheck resets the flag, the
                // next registration starts it again.
                if (!checkStarted) {
                    checkStarted = true;
                    // Drop any pending run before scheduling a fresh one.
                    TaskScheduler.getInstance().removeCallbacks(6, checkRunnable, null);
                    TaskScheduler.getInstance().postDelayed(6, checkRunnable, 3000L);
                }
            }
        });
    }

    private void stopCheck() {
        TaskScheduler.getInstance().runOn(6, new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "stopCheck run:" + checkStarted);
                if (checkStarted) {
                    // Removing the pending run stops the loop, because checkRunnable reschedules
                    // only when it runs.
                    TaskScheduler.getInstance().removeCallbacks(6, checkRunnable, null);
                    checkStarted = false;
                }
            }
        });
    }

    private void notifyAllApps() {
        // Skips the ping when there are no apps or no service attached.
        if (!CollectionUtil.isEmpty(appManager.apps) && remoteService != null) {
            Message msg = Message.obtain();
            // Sends to each app in a snapshot of the map, so map changes during sending do not
            // affect the loop.
            Iterator<Map.Entry<String, AppObject>> it = new HashMap<String, AppObject>(appManager.apps).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AppObject> entry = it.next();
                remoteService.sendToApp(entry.getValue(), msg);
            }
        }
    }

    /**
     * Builds an InitResult push carrying success, error code, server inner code and reason,
     * addressed to the given appId and dispatched like the other protocol messages.
     */
    public void pushInitResult(String appId, boolean isInited, LocalErrCode code, int innerCode, String reason) {
        LocalPush push = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_InitResult)
                .result(new LocalResult.Builder().success(isInited).code(code.getValue()).reason(reason).code(code.getValue()).innerCode(innerCode).build())
                .build();

        LocalProto pushProto = LocalProtoUtils.buildProto(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(), 0L,
                appId,
                new LocalProtoBody.Builder()
                        .push(push)
                        .build());
        LocalProtoUtils.dispatchProto(pushProto);
    }
}
