/*
 * Routes LocalProto messages to annotated handler methods through one shared dispatcher. Targets
 * register and unregister with the LocalProtoEventHandler resolver. Each post keys its event by
 * the proto head's combined group and sub, so the handler whose annotation has the matching cmd
 * and opMsg receives it.
 */
package com.yy.yyplaysdk;

import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

public class LocalProtoBus {

    private static EventCenter.Dispatcher bus = new EventCenter.Dispatcher(LocalProtoEventHandler.RESOLVER);

    public static void register(Object target) {
        EventCenter.register(bus, LocalProtoEventHandler.RESOLVER, target);
    }

    public static void unregister(Object target) {
        EventCenter.unregister(bus, LocalProtoEventHandler.RESOLVER, target);
    }

    public static void post(LocalProto localProto) {
        EventCenter.Event event = EventCenter.Event.create(LocalProtoBus.class,
                LocalProtoUtils.toMessageType(localProto.head), localProto);
        bus.notifyEvent(event);
    }

    /**
     * The Messenger travels inside the event, so a two-argument handler can answer the sender.
     */
    public static void postWithReply(LocalProto localProto, Messenger replyTo) {
        EventCenter.Event event = EventCenter.Event.create(LocalProtoBus.class,
                LocalProtoUtils.toMessageType(localProto.head),
                localProto,
                replyTo);
        bus.notifyEvent(event);
    }
}
