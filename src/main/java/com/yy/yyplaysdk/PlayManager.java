/*
 * Singleton bridge between a game's Activity and a separately installed plugin service. init
 * attaches the Activity and asks the proxy to prepare the plugin. Once the proxy reports it is
 * ready, a ServiceConnector is bound, and every game request (login, logout, pay, exit, foreground
 * changes, app data) goes through it as a LocalProto built from a type, a subtype and a body.
 * Results and forced logouts return to the game through the IResultNotifier given to init. The
 * SdkSession in gameConfig holds shared state: its phase decides what a repeated init resumes,
 * needsRelogin gates the game-facing calls, and resumed holds the last foreground state sent. init
 * must run first, and release tears everything down and kills the process.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.duowan.client.proxy.PayOrder;
import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppDataChangeReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppForegroundReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppState;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppTerminateReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalExitReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalLogoutReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalPayReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.LocalStartActParam;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalExit;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalLogin;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPay;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalRegister;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalUpdate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class PlayManager {


    /**
     * Null until ensureClient binds it, and set back to null by disconnectClient; every send path
     * checks it, so requests made before binding are dropped or only toasted.
     */
    private ServiceConnector client;

    private ProxyManager proxy;
    private SdkSession gameConfig;
    private IResultNotifier resultNotifier;
    /**
     * Held weakly so the singleton does not keep the Activity alive; release sets it to null, so
     * callers check both the reference and its referent.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set true at the end of init and false in release; it chooses between a fresh and a resumed
     * init, and gates setOrientation, the lifecycle hooks and role reporting.
     */
    private boolean initialized;
    /**
     * Created in init on the calling thread's Looper and replaced on every init; only the delayed
     * foreground checks use it.
     */
    private Handler handler;

    public static PlayManager getInstance() {
        return InstanceHolder.instance;
    }

    public Context getContext() {
        return activityRef == null ? null : activityRef.get();
    }

    public SdkSession getGameConfig() {
        return gameConfig;
    }

    /**
     * Reads the current default handler before installing CrashHandler, so the previous handler is
     * passed to it; the private constructor calls this once.
     */
    public void setCrashHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
    }

    /**
     * Runs once, when InstanceHolder first loads; the listener given to ProxyManager drives plugin
     * setup through onPrepared, onFailed and onIllegalPackage.
     */
    private PlayManager() {

        setCrashHandler();


        proxy = new ProxyManager(new ProxyManager.ProxyListener() {
            @Override
            public void onPrepared() {
                ClientLogger.info("InnerProxy onPrepared");
                ClientDialogs.getInstance().dismiss();
                ClientDialogs.getInstance().showLoading("正在初始化，请稍候");
                // Phase 2 marks the proxy as ready, so a later init goes straight to ensureClient
                // instead of preparing the proxy again.
                gameConfig.setPhase(2);
                ensureClient();
            }

            @Override
            public void onFailed() {
                ClientLogger.info("InnerProxy onFailed");
                ClientDialogs.getInstance().dismissLoading();
                ClientDialogs.getInstance().showConfirmDialog("为了更好的游戏体验，\n您需要安装手游插件",
                        "退出游戏", "立即安装", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClientDialogs.getInstance().dismiss();
                                // The game receives a failed Result with code 2 before the process
                                // is killed, so its notifier learns the outcome of the exit
                                // choice.
                                Result result = new Result(0);
                                result.success = false;
                                result.code = 2;
                                notifyResult(result);

                                try {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPluginInstall();
                            }
                        });
            }

            @Override
            public void onIllegalPackage(final String path) {
                ClientLogger.info("InnerProxy onIllegalPackage");
                ClientDialogs.getInstance().dismissLoading();
                ClientDialogs.getInstance().showConfirmDialog("亲，您的手机安装了盗版的\n手游插件，不能正常进行游戏了，请按解决方案操作后重试！", "重试", "查看解决方案",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPluginInstall();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog click can arrive after release has cleared the
                                // reference, so a missing Activity makes the click do nothing.
                                if (activityRef == null || activityRef.get() == null) {
                                    return;
                                }
                                // If encoding fails, p stays empty and the page opens without the
                                // path value.
                                String p = "";
                                try {
                                    p = URLEncoder.encode(path, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                BrowserLauncher.open(activityRef.get(), "http://cps.example/html/app/appweb/delapk.html?apk=" + p);
                            }
                        });
            }
        });

    }

    /**
     * Each call refreshes the Activity, the notifier, the debug flag and the dialog host. The
     * session is created only when initialized is false. A later call resumes by phase: phase 1
     * prepares the proxy again, phase 2 binds the client if needed and pushes a changed
     * orientation, and any other phase does nothing more.
     */
    public void init(Activity activity, String game, String channel, int orientation,
                     boolean fullscreen, boolean debug, IResultNotifier notifier) {
        activityRef = new WeakReference<>(activity);
        resultNotifier = notifier;
        SdkSession.debug = debug;
        ClientDialogs.attach(activity);

        if (!initialized) {
            // After release sets initialized back to false, the next init builds a new session
            // here and replaces the old one.
            gameConfig = new SdkSession(activity, game, channel, orientation, fullscreen);
            proxy.prepare(activity);
        } else {
            switch (gameConfig.phase) {
                case 1:
                    proxy.prepare(activity);
                    break;
                case 2:
                    ensureClient();
                    // setOrientation returns early when the value matches the stored one, so only
                    // a real change is sent to the service.
                    setOrientation(orientation);
                    break;
            }
        }
        initialized = true;
        handler = new Handler();
    }

    /**
     * Calls from any Activity other than the attached one are ignored. The steps run in a fixed
     * order: terminate is sent while the client is still bound, then the proxy is released, the
     * client is unbound, the UI is removed and the state is cleared. The final killProcess means
     * nothing runs after this method.
     */
    public void release(Activity activity) {
        if (activityRef == null || activity != activityRef.get()) {
            return;
        }
        // Must come before disconnectClient, because sendTerminate does nothing once client is
        // null.
        sendTerminate();
        if (proxy != null) {
            proxy.release(activity);
        }
        // disconnectClient needs activityRef to unbind, so it runs before the reference is cleared
        // below.
        disconnectClient();
        ClientDialogs.detach();
        FloatWindowManager.getInstance().hideFloatView();
        activityRef.clear();
        activityRef = null;
        handler = null;
        initialized = false;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Example: with 1 stored, passing 1 returns at once; passing 2 stores 2 and sends an app data
     * change carrying appId and 2. The stored value changes even when no client is bound, so
     * repeating 2 later sends nothing.
     */
    public void setOrientation(int orientation) {
        if (!initialized || orientation == gameConfig.orientation) {
            return;
        }
        gameConfig.orientation = orientation;
        LocalAppData data = new LocalAppData.Builder()
                .appId(gameConfig.appId)
                .orientation(orientation)
                .build();
        sendAppData(data);
    }

    /**
     * appSeq carries the session's loginAttempts; nothing is sent when no client is bound.
     */
    public void sendTerminate() {
        if (client != null) {
            ClientLogger.debug("terminateFromService" + gameConfig.packageName + "; " + gameConfig.deviceId);
            LocalAppTerminateReq req = new LocalAppTerminateReq.Builder()
                    .appId(gameConfig.appId)
                    .appSeq(gameConfig.loginAttempts)
                    .build();
            LocalProtoBody body = new LocalProtoBody.Builder().terminateReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PRegister.getValue(), SPLocalRegister.PAppTerminateReq.getValue(), body);
            client.sendProto(proto);
        }
    }

    public void login() {
        // A refused init never reached the SDK (no session, no screen to toast on): the game was told.
        if (gameConfig == null) {
            ClientLogger.info("sdk not init success");
            return;
        }
        // When needsRelogin is false, the call is refused with a toast showing
        // Constants.initFailMessage, or the default network message if that is empty.
        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }

        if (client != null) {
            // The session state becomes State_Login before the request is sent, so it already
            // shows a pending login while the service replies.
            gameConfig.setState(LocalAppState.State_Login);

            LocalLoginReq req = new LocalLoginReq.Builder().build();
            LocalProtoBody body = new LocalProtoBody.Builder().loginReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PLogin.getValue(), SPLocalLogin.PLoginReq.getValue(), body);
            client.sendProto(proto);
        } else {
            ClientLogger.info("login with client null");
            ToastHelper.showToast("连接不上手游插件");
        }
    }

    /**
     * Uses the same needsRelogin gate as login but leaves the session state unchanged before
     * sending.
     */
    public void logout() {
        ClientLogger.debug("logout " + gameConfig.packageName + "; " + gameConfig.deviceId + "; client:" + client);


        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }

        if (client != null) {
            LocalLogoutReq req = new LocalLogoutReq.Builder().build();
            LocalProtoBody body = new LocalProtoBody.Builder().logoutReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PLogin.getValue(), SPLocalLogin.PLogoutReq.getValue(), body);
            client.sendProto(proto);
        } else {
            ClientLogger.info("logout with client null");
            ToastHelper.showToast("连接不上手游插件");
        }
    }

    /**
     * Sends a success flag and code.getValue() to the service as a result under PUpdate /
     * PUpdateCopyGameRes.
     */
    public void sendUpdateCopy(Boolean result, LocalErrCode code) {
        ClientLogger.debug("UpdateCopy " + gameConfig.packageName + "; " + gameConfig.deviceId);
        LocalResult r = new LocalResult.Builder()
                .success(result)
                .code(code.getValue())
                .build();
        LocalProtoBody body = new LocalProtoBody.Builder().result(r).build();
        LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PUpdate.getValue(), SPLocalUpdate.PUpdateCopyGameRes.getValue(), body);
        client.sendProto(proto);
    }

    /**
     * Passes the session null check, the needsRelogin gate, a bound client and isOrderValid in
     * that order; only an order that passes all of them reaches the service.
     */
    public void pay(PayOrder payOrder) {
        ClientLogger.debug("pay order:" + payOrder.toString() + "; client:" + client);

        // As login: a refused init never reached the SDK (no session), and the game was told.
        if (gameConfig == null) {
            ClientLogger.info("sdk not init success");
            return;
        }
        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }

        if (client == null) {
            ClientLogger.info("pay with client null");
            ToastHelper.showToast("连接不上手游插件");
        } else if (!isOrderValid(payOrder)) {
            PayResult r = new PayResult();
            r.success = false;
            r.code = 6;
            r.reason = "支付订单参数错误,orderId,itemName,itemId,amount不能为空";
            notifyResult(r);
        } else {
            // The state becomes State_Pay before sending, as login does for State_Login.
            gameConfig.setState(LocalAppState.State_Pay);

            // The order's orderId travels as sdkOrderId and its remark as extData; the other
            // fields keep their names.
            LocalOrderInfo info = new LocalOrderInfo.Builder()
                    .sdkOrderId(payOrder.orderId)
                    .roleId(payOrder.roleId)
                    .amount(payOrder.amount)
                    .prodName(payOrder.prodName)
                    .prodDesc(payOrder.prodDesc)
                    .serverId(payOrder.serverId)
                    .extData(payOrder.remark)
                    .build();

            LocalPayReq req = new LocalPayReq.Builder().order(info).build();
            LocalProtoBody body = new LocalProtoBody.Builder().payReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PPay.getValue(), SPLocalPay.PPayReq.getValue(), body);
            client.sendProto(proto);
        }
    }

    /**
     * With a bound client the service handles the exit; without one, the Activity is finished here
     * after the toast.
     */
    public void exitGame(Activity activity) {
        if (client != null) {
            LocalExitReq req = new LocalExitReq.Builder().build();
            LocalProtoBody body = new LocalProtoBody.Builder().exitReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PExit.getValue(), SPLocalExit.PExitReq.getValue(), body);
            client.sendProto(proto);
        } else {
            ClientLogger.info("logout with client null");
            ToastHelper.showToast("连接不上手游插件");
            activity.finish();
        }
    }

    /**
     * Role info is only stored in the session here; this method sends nothing to the service.
     */
    public void reportEvent(String serverId, String roleId, String roleLevel) {
        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }
        if (initialized) {
            gameConfig.updateRoleInfo(serverId, roleId, roleLevel);
        }
    }

    public void onRoleCreate(String rid, String rname, String serverId) {
        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }
        if (initialized) {
            gameConfig.updateRoleInfo(serverId, rid, rname);
        }
    }

    public void onRoleLevelUp(String rid, String rname, String rlevel, String serverId) {
        if (!gameConfig.needsRelogin) {
            ClientLogger.info("sdk not init success");
            ToastHelper.showToast(TextUtils.isEmpty(Constants.initFailMessage) ? "当前网络异常，请更换网络环境重新进入游戏" : Constants.initFailMessage);
            return;
        }
        if (initialized) {
            gameConfig.updateRoleInfo(serverId, rid, rlevel);
        }
    }

    /**
     * checkForeground reads process importance when the runnable runs, 500 ms after this call, not
     * at the moment of the call; onPause uses 1000 ms.
     */
    public void onResume() {
        System.out.println("onResume:"+initialized);
        if (!initialized) {
            return;
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkForeground();
                }
            }, 500);
        }
    }

    public void onPause() {
        if (!initialized) {
            return;
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkForeground();
                }
            }, 1000);
        }
    }

    /**
     * Results are dropped when no notifier has been given to init.
     */
    void notifyResult(Result result) {
        if (resultNotifier != null) {
            resultNotifier.onResult(result);
        }
    }

    void notifyForceLogout() {
        if (resultNotifier != null) {
            resultNotifier.forceLogout();
        }
    }

    /**
     * Does nothing if a client already exists, so repeated calls from onPrepared and from a
     * re-init in phase 2 bind only once; activityRef must already be set.
     */
    void ensureClient() {
        if (client == null) {
            client = new ServiceConnector();
            client.bind(activityRef.get());
        }
    }

    /**
     * client is always set to null, even when the Activity is gone and unbind cannot be called.
     */
    void disconnectClient() {
        if (client != null && activityRef != null && activityRef.get() != null) {
            client.unbind(activityRef.get());
        }
        client = null;
    }

    /**
     * Does nothing when no Activity is attached, for example when a dialog button is clicked after
     * release.
     */
    void openPluginInstall() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        proxy.installPlugin(activityRef.get());
    }

    /**
     * Wraps the app data in a change request under PRegister; nothing is sent without a bound
     * client.
     */
    void sendAppData(LocalAppData data) {
        if (client != null) {
            LocalAppDataChangeReq req = new LocalAppDataChangeReq.Builder()
                    .appData(data)
                    .build();
            LocalProtoBody body = new LocalProtoBody.Builder().appDataChangeReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PRegister.getValue(), SPLocalRegister.PAppDataChangeReq.getValue(), body);
            client.sendProto(proto);
        }
    }

    /** Copies this game's installed APK to path. */
    boolean copyGameFile(String path) {
        // Both streams start as null so the finally block closes only what was opened; any
        // exception, including a missing Activity, is logged and the method returns false.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(activityRef.get().getApplicationInfo().sourceDir);
            out = new FileOutputStream(path);
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop; each pass writes exactly the n
            // bytes that were read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            ClientLogger.error("copyGameFile " + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                ClientLogger.error("copyGameFile " + e);
            }
        }
    }

    /**
     * Builds an explicit Intent from a service-supplied parameter; package and class names are
     * required, and each optional field becomes an action, data or extra only when it is non-empty
     * or non-null.
     */
    void startActivityFromParam(LocalStartActParam param) {
        ClientLogger.debug("startServiceActivity param:" + (param == null ? "null" : param.toString()));

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (param == null) {
            return;
        }

        if (TextUtils.isEmpty(param.packageName) || TextUtils.isEmpty(param.className)) {
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(param.packageName, param.className));
        if (!TextUtils.isEmpty(param.action)) {
            intent.setAction(param.action);
        }
        if (!TextUtils.isEmpty(param.uri)) {
            intent.setData(Uri.parse(param.uri));
        }
        if (!TextUtils.isEmpty(param.key)) {
            intent.putExtra("intent_key_id", param.key);
        }
        if (!TextUtils.isEmpty(param.identifyCode)) {
            intent.putExtra("intent_key_identify", param.identifyCode);
        }
        if (!TextUtils.isEmpty(param.param)) {
            intent.putExtra("intent_key_param", param.param);
        }
        if (!TextUtils.isEmpty(param.phone)) {
            intent.putExtra(Constants.KEY_PHONE, param.phone);
        }
        if (!TextUtils.isEmpty(param.smsToken)) {
            intent.putExtra(Constants.KEY_SMS_TOKEN, param.smsToken);
        }
        if (!TextUtils.isEmpty(param.piccode)) {
            intent.putExtra(Constants.KEY_PIC_CODE, param.piccode);
        }
        if (param.hide != null) {
            intent.putExtra(Constants.KEY_HIDE, param.hide);
        }
        if (param.reset != null) {
            intent.putExtra(Constants.KEY_RESET, param.reset);
        }
        if (!TextUtils.isEmpty(param.visitor)) {
            intent.putExtra(Constants.KEY_VISITOR, param.visitor);
        }
        // A subFragViewOrder of 0 is treated the same as absent, and no extra is added.
        if (param.subFragViewOrder != null && param.subFragViewOrder != 0) {
            intent.putExtra(Constants.KEY_SUB_FRAG_VIEW_ORDER, param.subFragViewOrder);
        }
        try {
            activityRef.get().startActivity(intent);
            // The loading dialog is dismissed after a successful launch, except for this one class
            // name, which keeps it showing.
            if (!param.className.equals("com.duowan.xgame.sdk.ui.browser.NetworkConnectionActivity")) {
                ClientDialogs.getInstance().dismissLoading();
            }
        } catch (ActivityNotFoundException e) {
            ClientLogger.info("startServiceActivity ActivityNotFoundException:" + e.getMessage());
        }
    }

    /**
     * Reports code 4 through the singleton's notifier; the result is dropped if no notifier has
     * been set.
     */
    void notifyInitFailed() {
        Result result = new Result(0);
        result.success = false;
        result.code = 4;
        result.reason = "初始化失败Messager null";
        PlayManager.getInstance().notifyResult(result);
    }

    public void showMessage(String message) {
        proxy.showMessage(getContext(), message);
    }

    /**
     * Example: an amount of 0.005 is rejected, 0.01 passes because 0.01f < 0.01f is false, and an
     * empty orderId, itemId or itemName fails whatever the amount.
     */
    private boolean isOrderValid(PayOrder order) {

        if (TextUtils.isEmpty(order.orderId) ||
                TextUtils.isEmpty(order.itemId) ||
                TextUtils.isEmpty(order.itemName) ||
                order.amount < 0.01f) {
            return false;
        }

        return true;
    }

    /**
     * The result is true only when a running process named exactly like the package has foreground
     * or visible importance. Any other importance, no matching process, a null list, or no
     * attached Activity all give false.
     */
    private void checkForeground() {

        if (getContext() == null) {
            setForeground(false);
            return;
        }

        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.equals(gameConfig.packageName)) {
                    if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        setForeground(true);
                        return;
                    } else {
                        setForeground(false);
                        return;
                    }
                }
            }
            setForeground(false);
        } else {
            setForeground(false);
        }
    }

    /**
     * Only a change is recorded and sent; resumed is updated even when no client is bound, so that
     * state is not sent again once a client binds. Example: resumed is false and a true check
     * arrives, so isForeground 1 is sent; a second true check sends nothing.
     */
    private void setForeground(boolean f) {
        if (f == gameConfig.resumed) {
            return;
        }

        gameConfig.resumed = f;

        if (client != null) {
            LocalAppForegroundReq req = new LocalAppForegroundReq.Builder().isForeground(gameConfig.resumed ? 1 : 0).build();
            LocalProtoBody body = new LocalProtoBody.Builder().foregroundReq(req).build();
            LocalProto proto = LocalProtoUtils.buildLocalProto(PLocalType.PRegister.getValue(), SPLocalRegister.PAppForegroundReq.getValue(), body);
            client.sendProto(proto);
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    static class InstanceHolder {
        private static PlayManager instance = new PlayManager();

        private InstanceHolder() {}
    }
}
