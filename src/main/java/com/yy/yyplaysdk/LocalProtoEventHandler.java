/*
 * Turns methods that carry LocalProtoAnnotation into event handlers and calls them with a proto.
 * RESOLVER finds the annotation and derives the dispatch key from cmd and opMsg. It uses the same
 * combineGroupSub that LocalProtoBus applies to a proto head, then builds the handler through
 * createHandler. invoke then passes the proto, plus the reply Messenger when the event has one.
 */
package com.yy.yyplaysdk;

import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class LocalProtoEventHandler extends EventCenter.EventHandler {

    public static EventCenter.HandlerResolver RESOLVER = new EventCenter.HandlerResolver() {
        // Only annotation-based lookup yields a handler; lookup by method name or by bare method
        // returns none.
        @Override
        public EventCenter.EventHandler resolveHandler(Object target, String methodName) {
            return null;
        }

        @Override
        public EventCenter.EventHandler resolveHandler(Object target, Method method) {
            return null;
        }

        @Override
        public EventCenter.EventHandler resolveHandler(Object target, Method method, Annotation annotation) {
            // Class.cast passes null through and throws ClassCastException for any other
            // annotation type.
            LocalProtoAnnotation protoAnnotation = LocalProtoAnnotation.class.cast(annotation);
            return protoAnnotation != null ? createHandler(target, method, protoAnnotation) : null;
        }

        @Override
        public Annotation findAnnotation(Method method) {
            return method.getAnnotation(LocalProtoAnnotation.class);
        }

        @Override
        public Object resolveKey(Annotation annotation) {
            Object key = null;
            if (annotation instanceof LocalProtoAnnotation) {
                LocalProtoAnnotation eventAnnotation = LocalProtoAnnotation.class.cast(annotation);
                // Example: cmd 3, opMsg 1 gives (3 << 24) | (1 << 16) = 0x03010000, the same value
                // toMessageType computes for a head with group 3 and sub 1.
                key = LocalProtoUtils.combineGroupSub(eventAnnotation.cmd(), eventAnnotation.opMsg());
            }
            return key;
        }
    };

    @Override
    protected void invoke(Object target, EventInvoker invoker, EventCenter.Event event) {
        LocalProto localProto = event.get(LocalProto.class);
        Messenger messenger = event.get(Messenger.class);
        // A handler for events without a Messenger takes one LocalProto parameter. A handler for
        // postWithReply events takes LocalProto and Messenger, in that order.
        if (messenger == null) {
            invoker.invoke(new Object[]{localProto});
        } else {
            invoker.invoke(new Object[]{localProto, messenger});
        }
    }

    public static EventCenter.EventHandler createHandler(Object target, Method method, LocalProtoAnnotation protoAnnotation) {
        LocalProtoEventHandler handler = new LocalProtoEventHandler();
        // Priority 2 stays only when no annotation is given; otherwise the annotation's priority
        // and thread tag replace it.
        handler.priority = 2;

        EventInvoker invoker = new EventInvoker();
        // The target is held weakly, so registering a target does not by itself keep it from being
        // collected.
        invoker.target = new WeakReference<>(target);
        invoker.method = method;
        handler.invoker = invoker;

        if (protoAnnotation != null) {
            handler.priority = protoAnnotation.priority();
            handler.threadTag = protoAnnotation.thread();
        }

        if (handler.invoker == null) {
            Logger.error(target, "fw event failed to: " + method);
            handler = null;
        }

        return handler;
    }
}
