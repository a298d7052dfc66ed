package com.yy.yyplaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalUnregisterReq;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalRegister;

import java.lang.ref.WeakReference;

/**
 * Manage service connection.
 */
class ServiceConnector {

    /**
     * Send register message to bind the client.
     */
    private Messenger serviceMessenger;

    /**
     * Handle message from service.
     */
    private final Messenger replyMessenger = new Messenger(new ServiceHandler(this));

    private WeakReference<Context> contextRef;

    private boolean unbound = false;

    /**
     * Get the service binder and bind the service.
     */
    void bind(Context context) {
        // Without a binder from the local service, initialization is reported as failed and no
        // register message is sent.
        IBinder binder = LocalRemoteService.getInstance(context).getBinder();
        if (binder != null) {
            serviceMessenger = new Messenger(binder);
            registerClient();
        }
        else {
            PlayManager.getInstance().notifyInitFailed();
        }
    }

    /**
     * Unregister the client and mark it unbound.
     */
    void unbind(Context context) {
        // Does nothing on the wire when there is no service messenger. The unbound state is set
        // either way.
        unregisterClient();

        unbound = true;
        contextRef = null;
    }

    /**
     * Dispatch service message.
     */
    private void dispatchMessage(Message msg) {
        // Messages that cannot be parsed into a LocalProto are dropped.
        LocalProto proto = LocalProtoUtils.fromMessage(msg);
        if (proto == null)
            return;

        // Dispatch receive events.
        ProtoDispatcher.dispatch(proto);
    }

    private void registerClient() {
        SdkSession session = SdkSession.getInstance();

        ClientLogger.debug("register " + session.packageName + "; " + session.deviceId);

        // Takes a snapshot of the session at registration time. isForeground and fullscreen are
        // sent as 1 or 0 from the session flags.
        LocalAppData appData = new LocalAppData.Builder()
                .appId(session.appId)
                .appKey(session.channelId)
                .packageName(session.packageName)
                .channel(PrefixUtils.getSdkKey(session.appId))
                .versionCode(session.versionCode)
                .versionName(session.versionName)
                .serverId(session.serverId)
                .role(session.role)
                .level(session.level)
                .orientation(session.orientation)
                .isForeground(session.resumed ? 1 : 0)
                .proxyVer(1)
                .proxyVersionName("1.0.0")
                .fullscreen(session.fullscreen ? 1 : 0)
                .build();

        LocalRegisterReq registerReq = new LocalRegisterReq.Builder()
                .protoVer(1)
                .appId(session.appId)
                .state(session.state.getValue())
                .appData(appData)
                .build();

        LocalProtoBody protoBody = new LocalProtoBody.Builder()
                .registerReq(registerReq)
                .build();

        // Client register.
        LocalProto proto = LocalProtoUtils.buildLocalProto(
                PLocalType.PRegister.getValue(), SPLocalRegister.PRegisterReq.getValue(),
                protoBody
        );

        Message msg = LocalProtoUtils.toMessage(proto);

        // Receive messages from the service in handler.
        msg.replyTo = replyMessenger;

        // Send message to service.
        sendMessage(msg);
    }

    private void unregisterClient() {
        ClientLogger.debug("unregister current service:" + serviceMessenger + "; client:" + SdkSession.getInstance().packageName);

        if (serviceMessenger != null) {
            LocalUnregisterReq unregisterReq = new LocalUnregisterReq.Builder()
                    .build();

            LocalProtoBody protoBody = new LocalProtoBody.Builder()
                    .unregisterReq(unregisterReq)
                    .build();

            // Client unregister.
            LocalProto proto = LocalProtoUtils.buildLocalProto(
                    PLocalType.PRegister.getValue(), SPLocalRegister.PUnregisterReq.getValue(),
                    protoBody
            );

            sendProto(proto);
        }
    }

    /**
     * Send a proto to server.
     */
    int sendProto(LocalProto proto) {
        int ret = LocalProtoUtils.sendProto(serviceMessenger, proto);
        // After a result of 2 the connector holds no service messenger until bind is called again.
        if (ret == LocalProtoUtils.SEND_REMOTE_ERROR) {
            serviceMessenger = null;    // reset current service
            // WONT Rebind Service Here.
        }
        return ret;
    }

    /**
     * Send Message to server.
     */
    int sendMessage(Message msg) {
        int ret = LocalProtoUtils.sendMessage(serviceMessenger, msg);
        // Same reset as in sendProto. Both send paths must drop the messenger on a result of 2.
        if (ret == LocalProtoUtils.SEND_REMOTE_ERROR) {
            serviceMessenger = null;    // reset current service
            // WONT Rebind Service Here.
        }
        return ret;
    }

    /**
     * Runs on the main looper, so service replies are dispatched on the UI thread. It holds the
     * connector weakly, so queued messages do not keep the connector alive; a message that comes
     * after the connector is gone is dropped.
     */
    static class ServiceHandler extends Handler {

        private WeakReference<ServiceConnector> connectorRef;

        ServiceHandler(ServiceConnector connector) {
            super(Looper.getMainLooper());
            connectorRef = new WeakReference<>(connector);
        }

        @Override
        public void handleMessage (Message msg) {
            ServiceConnector connector = connectorRef.get();
            if (connector != null) {
                connector.dispatchMessage(msg);
            }
        }
    }
}
