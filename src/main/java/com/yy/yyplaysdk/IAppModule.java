/*
 * Implemented by the app module. AppManager forwards remote-service registration, protocol
 * responses and init calls to it.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * The service module that keeps the registered apps (SdkAppModule).
 */
public interface IAppModule {
    void attachRemoteService(LocalRemoteService remoteService);

    void detachRemoteService(LocalRemoteService remoteService);

    void sendProtoRes(LocalProto proto);

    void initSdk(String appId, int retryCount);

    /**
     * isInited false, together with an error code, inner code and reason, reports a failed init
     * for that app.
     */
    void pushInitResult(String appId, boolean isInited, LocalErrCode code, int innerCode, String reason);
}
