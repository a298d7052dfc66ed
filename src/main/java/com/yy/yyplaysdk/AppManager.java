/*
 * Tracks the client apps by appId and which one is current. Protocol responses, remote-service
 * attach and detach, and init results are forwarded to the app module held in moduleRef.
 * currentApp changes go through setValue so that KVO observers of "currentApp" hear them.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered client apps by appId and the one in front ("currentApp", observable). The
 * SdkAppModule that builds it is its module.
 */
public class AppManager extends NamedModuleRef {

    private static AppManager instance;

    public final Map<String, AppObject> apps = new HashMap<>();

    @KvoAnnotation(name = "currentApp")
    public AppObject currentApp;

    /** DeviceDescription as JSON, when known. */
    public String deviceInfoJson;

    public AppManager() {
        // The most recently constructed instance becomes the static one, and getInstance returns
        // null until one is built.
        instance = this;
    }

    public static AppManager getInstance() {
        return instance;
    }

    public static IAppModule getSdkModule() {
        // Every forwarding method below goes through this cast, so moduleRef must already hold an
        // IAppModule when they are called.
        return (IAppModule) instance.moduleRef.get();
    }

    public void setCurrentApp(AppObject app) {
        // Assigning the field directly would skip the KVO observers; setValue notifies them.
        setValue("currentApp", app);
    }

    /** An app that went to the back or away is no longer the current one. */
    public void onAppInactive(AppObject app) {
        // This compares by identity, so only the current object itself is cleared, and another app
        // going away leaves currentApp as it is.
        if (currentApp == app) {
            setCurrentApp(null);
        }
    }

    public void dispatch(LocalProto proto) {
        getSdkModule().sendProtoRes(proto);
    }

    public void register(LocalRemoteService remoteService) {
        getSdkModule().attachRemoteService(remoteService);
    }

    public void unregister(LocalRemoteService remoteService) {
        getSdkModule().detachRemoteService(remoteService);
    }

    /** Result 0 (all granted) from the permission screen lets the app's init go on; any other fails it. */
    public void onPermissionResult(String appId, int result) {
        if (result == 0) {
            // The init starts again with a retry count of 0.
            getSdkModule().initSdk(appId, 0);
        } else {
            getSdkModule().pushInitResult(appId, false, LocalErrCode.InitFailed, result, "未授予所需权限");
        }
    }
}
