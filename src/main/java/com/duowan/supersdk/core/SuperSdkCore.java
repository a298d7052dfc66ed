/*
 * Holds the one process-wide instance that the game calls for init, login, pay, exit, role data
 * and activity lifecycle, and forwards each call to a channel adapter picked at first init. The
 * application hooks load an optional extra-app object and run its before-attach and after-create
 * callbacks. initSdk keeps the activity weakly and wires the listener manager, and after the
 * permission step continueInit reports device and channel events and sends the init HTTP request.
 * An open init result is stored on the adapter and passed to its init. A repeating heartbeat runs
 * on the shared handler until onDestroy removes it.
 */
package com.duowan.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.supersdk.common.HandlerHolder;
import com.duowan.supersdk.common.SdkContextHelper;
import com.duowan.supersdk.channel.AbsChannelSdk;
import com.duowan.supersdk.channel.EmptyAppExtra;
import com.duowan.supersdk.channel.YyChannelSdk;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.permission.MPermission;
import com.duowan.supersdk.report.EventReporter;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.ui.AbsSplashActivity;
import com.duowan.supersdk.util.DebugLog;
import com.duowan.supersdk.util.InitUrlBuilder;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;
import com.duowan.supersdk.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SuperSdkCore {

    /**
     * Works only after initSdk has set activityRef, and returns null once the activity has been
     * garbage collected.
     */
    public Context getContext() {
        return activityRef.get();
    }

    private static Object logTag = SuperSdkCore.class;
    /**
     * Reports one heartbeat and then reposts itself on the shared handler, so once posted it
     * repeats every heartbeatInterval until removeCallbacks takes it off.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            EventReporter.heartbeat();
            HandlerHolder.getInstance().getHandler().postDelayed(heartbeatTask, heartbeatInterval);
        }
    };

    private SdkAppExtraInterface appExtra;
    private AbsChannelSdk channelSdk;
    private SuperSdkListenerMgr listenerMgr;
    private SdkInitInfo initInfo;
    private WeakReference<Activity> activityRef;

    /**
     * Static, so crash reporting is set up once per process, whichever of onAppCreate or initSdk
     * runs first.
     */
    private static AtomicBoolean buglyInited = new AtomicBoolean(false);
    private static SuperSdkCore instance;
    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes between heartbeats.
     */
    private static long heartbeatInterval = 5 * 60 * 1000;

    private SuperSdkCore() {

    }

    /**
     * Creates the instance lazily; synchronized so that two threads calling first still get one
     * shared object.
     */
    public synchronized static SuperSdkCore getInstance() {
        if (instance == null) {
            instance = new SuperSdkCore();
        }
        return instance;
    }

    /**
     * Reads the static field App_Config of ChannelConfig, treats its text as a class name and
     * creates it with the no-arg constructor. Any exception along the way, or a class that is not
     * an SdkAppExtraInterface, falls back to EmptyAppExtra.
     */
    private void loadAppConfig(Context context) {
        try {
            Class<?> clazz = Class.forName("com.duowan.supersdk.channel.ChannelConfig");
            Object channelConfig = clazz.getField("App_Config").get(clazz);
            // String.valueOf turns a null field into the text "null", so a missing value still
            // reaches Class.forName and ends in the catch fallback.
            String value = String.valueOf(channelConfig);
            if (value != null) {
                Class<?> c = Class.forName(value);
                Object app = c.newInstance();
                if (app instanceof SdkAppExtraInterface) {
                    appExtra = (SdkAppExtraInterface) app;
                } else {
                    appExtra = new EmptyAppExtra();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appExtra = new EmptyAppExtra();
        }
        DebugLog.log(logTag, "thirdApplication:" + (appExtra == null));
    }


    /**
     * Picks the adapter once, from the class named by the THIRD_SDK_ADAPTER manifest meta-data; an
     * empty value selects YyChannelSdk. It also creates listenerMgr and hands it to the adapter,
     * so the listener manager exists only after this has run.
     */
    private void initChannelSdk(Context context) {
        if (channelSdk == null) {
            String adapterClassName = SdkUtils.getMetaData(context, SdkConst.THIRD_SDK_ADAPTER);
            if (SdkUtils.isEmpty(adapterClassName)) {
                channelSdk = new YyChannelSdk();
            } else {
                try {
                    Class clazz = Class.forName(adapterClassName);
                    Object object = clazz.newInstance();
                    if (object instanceof AbsChannelSdk) {
                        channelSdk = (AbsChannelSdk) object;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DebugLog.log(logTag, "thirdSDk:" + (channelSdk == null));
            // An adapter that cannot be loaded or is no AbsChannelSdk falls back to YyChannelSdk too.
            if (channelSdk == null) {
                channelSdk = new YyChannelSdk();
            }

            listenerMgr = new SuperSdkListenerMgr();
            channelSdk.setListenerMgr(listenerMgr);
        }
    }

    /**
     * Sends the init request with the channel id and routes the reply to the adapter or to the
     * init listener. Without a network it only shows a toast; the request is still sent.
     */
    private void requestSdkInit(final Activity activity, final SdkInitInfo initInfo) {
        boolean isNetWorkValid = SdkUtils.isNetworkConnected(activity);
        if (!isNetWorkValid) {
            SdkUtils.showToast("网络不可用，请检查网络连接");
        }

        String cid = channelSdk.getChannelId();
        // A YyChannelSdk adapter is always sent as cid "YY", whatever its own getChannelId
        // returns.
        if (channelSdk instanceof YyChannelSdk) {
            cid = "YY";
        }

        HttpRequestManager.getInstance().submitStringHttpRequest(InitUrlBuilder.buildInitUrl(initInfo, cid), new ResponseListener() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                // A null or empty body counts as failure before any parsing is tried.
                if (SdkUtils.isEmpty(response)) {
                    listenerMgr.callBackInitListener(103, "初始化失败");
                    return;
                }
                SdkInitResult sdkInitResult;
                try {
                    sdkInitResult = new Gson().fromJson(response, SdkInitResult.class);
                } catch (JsonSyntaxException e) {
                    listenerMgr.callBackInitListener(103, "初始化失败:[数据解析失败]");
                    return;
                }
                // Example: status 200 with data whose open flag is false reports 103 with the
                // server's close tips; status 500 reports 103 with the server's message; only
                // status 200 with open data reaches channelSdk.init.
                if (sdkInitResult.getStatus() == 200) {
                    if (sdkInitResult.getData() != null) {
                        if (sdkInitResult.getData().getOpen()) {
                            // The result is stored before init, so pay can read the recharge flag
                            // from the adapter later.
                            channelSdk.setmSuperSdkInitResult(sdkInitResult);
                            channelSdk.init(activity, initInfo, sdkInitResult);
                        } else {
                            listenerMgr.callBackInitListener(103, "初始化失败:[" + sdkInitResult.getData().getCloseTips() + "]");
                        }
                    } else {
                        listenerMgr.callBackInitListener(103, "初始化失败:[ data is null ]");
                    }
                } else {
                    listenerMgr.callBackInitListener(103, "初始化失败:[" + sdkInitResult.getMessage() + "]");
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                listenerMgr.callBackInitListener(103, "初始化失败");
            }
        });

        // The install event is sent only while the stored "install" flag is not "true"; the flag
        // is written right after the first report.
        if (!Boolean.parseBoolean(SpUtils.getString("install", "false"))) {
            EventReporter.report(EventReporter.installEvent);
            SpUtils.putString("install", "true");
        }

        // Starts the heartbeat when the request is sent, not when it succeeds. Each call restarts
        // the one chain of the same Runnable.
        scheduleHeartbeat();

    }

    /**
     * The first heartbeat fires a full heartbeatInterval after this call, not at once.
     */
    private void scheduleHeartbeat() {
        if (heartbeatTask != null) {
            HandlerHolder.getInstance().getHandler().removeCallbacks(heartbeatTask);
            HandlerHolder.getInstance().getHandler().postDelayed(heartbeatTask, heartbeatInterval);
        }
    }

    /**
     * The extra-app object is loaded by whichever of onAppAttach or onAppCreate runs first; later
     * calls reuse it.
     */
    public void onAppAttach(Context context) {
        if (appExtra == null) {
            loadAppConfig(context);
        }
        logMonitor("method_beforeAppAttach");
        appExtra.beforeAppAttach(context);
    }

    public void onAppCreate(Context context) {
        if (appExtra == null) {
            loadAppConfig(context);
        }
        logMonitor("method_afterAppOnCreate");
        appExtra.afterAppOnCreate(context);
        // Crash reporting starts here from the application context, so it is on before initSdk
        // runs.
        initBugly(context);
    }

    /**
     * Must run before login, pay, exit and the lifecycle calls, because it creates channelSdk and
     * listenerMgr, which those calls use without null checks.
     */
    public void initSdk(Activity activity, SdkInitInfo initInfo, IResultListener initListener) {
        logMonitor("method_initSDK");

        SdkContextHelper.setInitInfo(initInfo);
        initBugly(activity.getApplicationContext());
        if (channelSdk == null) {
            initChannelSdk(activity);
        }
        // Held weakly so the SDK does not keep the activity alive; the adapter gets the same
        // reference.
        activityRef = new WeakReference<Activity>(activity);
        channelSdk.setContext(activityRef);

        listenerMgr.setResultListener(initListener);

        if (AbsSplashActivity.isStarted()) {
            logMonitor("useFlashSDK");
        }
        // Stored for continueInit, which may run later from the permission callback and reads this
        // field rather than a parameter.
        this.initInfo = initInfo;

        // On API 23 and above, MPermission calls continueInit with the outcome of request code
        // 190230: at once when the permissions are already granted, else from the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermission.with(activity)
                    .addRequestCode(190230)
                    .permissions(
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request();
        } else {
            continueInit(activity, true);
        }
    }

    /**
     * Public so that the permission result can resume init. When permission is granted, the
     * application is set on SdkContextHelper before EventReporter.init, because the reports below
     * read its appContext; the init request goes last. When it is denied, 103 is reported and no
     * request is sent.
     */
    public void continueInit(Activity activity, boolean granted) {
        if (granted) {
            SdkContextHelper.setApplication(activity.getApplication());
            EventReporter.init(SdkContextHelper.appContext);
            EventReporter.reportGameId(SdkContextHelper.getAppId());
            EventReporter.reportAdvert(channelSdk.getChannelId());
            EventReporter.reportDeviceId(SdkUtils.getDeviceId(SdkContextHelper.appContext));
            EventReporter.reportSource(channelSdk.getSDKSource());
            requestSdkInit(activity, initInfo);
        } else {
            listenerMgr.callBackInitListener(103, "初始化失败[未授予所需权限，sdk无法正常工作]");
        }
    }

    public void login(Activity activity) {
        logMonitor("method_loginSDK");

        channelSdk.login(activity);
    }

    /**
     * The order is paid through when no init result or data is stored, for example when pay comes
     * before init has finished, or when the recharge flag is set. Otherwise only a toast shows the
     * server's tips, or a default text when they are empty, and the adapter is not called.
     */
    public void pay(Activity activity, SdkPayOrder sdkPayOrder) {
        SdkInitResult sdkInitResult = channelSdk.getmSuperSdkInitResult();
        if (sdkInitResult == null || sdkInitResult.getData() == null) {
            logMonitor("method_paySDK");
            channelSdk.pay(activity, sdkPayOrder);
            return;
        }
        if (sdkInitResult.getData().isRecharge()) {
            logMonitor("method_paySDK");
            channelSdk.pay(activity, sdkPayOrder);
        } else {
            String closeMsg = sdkInitResult.getData().getRechargeTips();
            SdkUtils.showToast(TextUtils.isEmpty(closeMsg) ? "充值被关闭" : closeMsg);
        }
    }

    public void exitGame(Activity activity) {
        logMonitor("method_exitSDK");

        // Until listenerMgr counts init as done, the exit listener gets code 201 at once so the
        // game handles its own exit; after that the adapter runs its own exit flow.
        if (!listenerMgr.isInit()) {
            listenerMgr.callBackExitListener(201, "游戏自己退出");
        } else {
            channelSdk.exitGame(activity);
        }
    }

    public void logout(Activity activity) {
        logMonitor("method_logoutSDK");

        channelSdk.logout(activity);
    }

    /**
     * A null info is ignored. Any other info reports game info, then one event chosen by mAct
     * (level-up also sends mLevel), and is always passed on to the adapter's colGameData.
     */
    public void submitGameData(Activity activity, SdkGameDataInfo sdkGameDataInfo) {
        if (sdkGameDataInfo != null) {
            EventReporter.reportGameInfo(sdkGameDataInfo);
            if (sdkGameDataInfo.mAct == SdkGameDataInfo.GameDataAct.CREATE_ROLE) {
                EventReporter.report(EventReporter.createRoleEvent);
                logMonitor("method_createRoleSDK");
            } else if (sdkGameDataInfo.mAct == SdkGameDataInfo.GameDataAct.ROLE_UPDATE) {
                logMonitor("method_roleLevelUpdateSDK");
                EventReporter.report(EventReporter.levelUpEvent, sdkGameDataInfo.mLevel);
            } else if (sdkGameDataInfo.mAct == SdkGameDataInfo.GameDataAct.ENTRY_SERVER) {
                logMonitor("method_enterServerSDK");
                EventReporter.report(EventReporter.accessEvent);
            } else if (sdkGameDataInfo.mAct == SdkGameDataInfo.GameDataAct.CREATEROLE_SCENE) {
                EventReporter.report(EventReporter.onSceneEvent,
                        "createrolescene");
                logMonitor("method_showCreateRoleSceneSDK");
            } else if (sdkGameDataInfo.mAct == SdkGameDataInfo.GameDataAct.GAMEFIRST_SCENE) {
                EventReporter.report(EventReporter.onSceneEvent,
                        "firstscene");
                logMonitor("method_showGameFirstSceneSDK");
            }

            channelSdk.colGameData(activity, sdkGameDataInfo);
        }
    }

    public void onResume(Activity activity) {
        logMonitor("method_onResumeSDK");
        channelSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        logMonitor("method_onPauseSDK");
        channelSdk.onPause(activity);
    }

    public void changeOrientation(Activity activity, int orientation) {
        logMonitor("method_changeOrientationSDK"
                + "=====" + orientation);
        channelSdk.changeOrientation(activity, orientation);
    }

    public void onStop(Activity activity) {
        logMonitor("method_onStopSDK");
        channelSdk.onStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        logMonitor("method_onNewIntentSDK");
        channelSdk.onNewIntent(activity, intent);
    }

    public void onDestroy(Activity activity) {
        logMonitor("method_onDestroySDK");
        // The shared handler is released before the adapter's onDestroy. The heartbeat removal
        // after it calls getHandler again and is wrapped in try, so an exception there is only
        // printed.
        HandlerHolder.getInstance().release();
        channelSdk.onDestroy(activity);
        try {
            HandlerHolder.getInstance().getHandler().removeCallbacks(heartbeatTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart(Activity activity) {
        logMonitor("method_onRestartSDK");
        channelSdk.onRestart(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logMonitor("method_onActivityResultSDK");
        channelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Static pass-through, so an activity can forward its permission callback without holding the
     * instance.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        MPermission.requestResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Writes each method marker at info level under the SDK_MONITOR tag.
     */
    private void logMonitor(String methodName) {
        Log.i("SDK_MONITOR", methodName);
    }

    private void initBugly(Context appContext) {
        // getAndSet lets only the first caller set up crash reporting, with the channel, version
        // name and package name read from the context.
        if (!buglyInited.getAndSet(true)) {
            logMonitor("method_InitBugly");
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            strategy.setAppChannel(SdkUtils.getChannel(appContext));
            strategy.setAppVersion(SdkUtils.getVersionName(appContext));
            strategy.setAppPackageName(appContext.getPackageName());
            CrashReport.initCrashReport(appContext.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        }
    }
}
