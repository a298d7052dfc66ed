/*
 * Provides the Messenger binder through which client apps send LocalProto requests, and sends
 * messages back to an app. Incoming messages run on a TaskScheduler looper. Each is decoded,
 * stamped with a fresh xseq, cached and posted on LocalProtoBus, with the sender's replyTo
 * attached for register requests. getInstance creates one instance, and that first call runs
 * ServiceInitializer and registers with AppManager. onDestroy drops the Messenger and getBinder
 * rebuilds it.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoHead;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalRegister;

import java.lang.ref.WeakReference;

public class LocalRemoteService {

    /**
     * Public and initially null; the Logger calls here and in LocalProtoUtils.cacheProto pass it.
     */
    public static Logger.LogTag logConfig = null;

    private static LocalRemoteService instance;

    private Messenger messenger;

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed to
     * later calls is ignored.
     */
    public static synchronized LocalRemoteService getInstance(Context context) {
        if (instance == null) {
            instance = new LocalRemoteService(context);
        }
        return instance;
    }

    private LocalRemoteService(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        ServiceInitializer.getInstance(context).onCreate();
        Logger.LogTag.setTag("XGameSDK_RemoteService");

        AppManager.getInstance().register(this);
        messenger = new Messenger(new IncomingHandler(this));
    }

    public void onDestroy() {
        messenger = null;
        AppManager.getInstance().unregister(this);
    }

    public IBinder getBinder() {
        // A service destroyed and bound again comes back as at its start.
        if (messenger == null) {
            AppManager.getInstance().register(this);
            messenger = new Messenger(new IncomingHandler(this));
        }
        return messenger.getBinder();
    }

    static class IncomingHandler extends Handler {

        /**
         * Weak, so a pending handler does not keep the service alive; messages that arrive after
         * the service is collected are only logged.
         */
        private WeakReference<LocalRemoteService> serviceRef;

        IncomingHandler(LocalRemoteService service) {
            super(TaskScheduler.getInstance().getLooper(6));
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if (serviceRef.get() != null) {
                serviceRef.get().handleIncomingMessage(msg);
            } else {
                Logger.error(logConfig, "null service handleMessage:" + LocalProtoUtils.fromMessage(msg).toString());
            }
        }
    }

    private void handleIncomingMessage(Message msg) {
        LocalProto localProto = LocalProtoUtils.fromMessage(msg);

        if (localProto != null) {
            // The client's seq is kept. xseq comes from the same counter as seq and becomes the
            // key under which the proto is cached.
            LocalProto newProto = new LocalProto.Builder(localProto)
                    .head(new LocalProtoHead.Builder(localProto.head)
                            .xseq(LocalProtoUtils.nextSequence())
                            .build())
                    .build();
            LocalProtoUtils.cacheProto(newProto);
            Logger.debug(logConfig, "RemoteService handleIncomingMessage proto:" + newProto.toString() + " " + newProto.head.sub + " " + newProto.head.sub);

            // group 1 / sub 1 requests carry a reply messenger
            if (newProto.head.group == PLocalType.PRegister.getValue()
                    && newProto.head.sub == SPLocalRegister.PRegisterReq.getValue()) {
                LocalProtoBus.postWithReply(newProto, msg.replyTo);
            } else {
                LocalProtoBus.post(newProto);
            }
        } else {
            // A message whose bundle lacks valid proto JSON is logged and dropped.
            Logger.error(logConfig, "RemoteService handleIncomingMessage invalid msg:" + msg.toString());
        }
    }



    public void sendToApp(AppObject app, Message msg) {
        if (app == null) {
            Logger.error(logConfig, "sendMessage null app");
            return ;
        }

        if (app.getMessenger() != null) {
            try {
                app.getMessenger().send(msg);
            } catch (DeadObjectException e) {
                Logger.error(logConfig, "sendMessage DeadObjectException:" + e.getMessage());
                FwEventRegistry.post(EventCenter.Event.create(null, "AppDead", app));
            } catch (Exception e) {
                Logger.error(logConfig, "sendMessage other exception:" + e.getMessage());
            }
        } else {
            Logger.error(logConfig, "sendMessage null messenger");
        }
    }
}
