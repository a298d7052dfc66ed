package com.yy.yyplaysdk;

import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class LocalProtoEventHandler extends EventCenter.EventHandler {

    public static EventCenter.HandlerResolver RESOLVER = new EventCenter.HandlerResolver() {
        @Override
        public EventCenter.EventHandler resolveHandler(Object target, String methodName) {
            Md5Util.setEnabled(false);
            return null;
        }

        @Override
        public EventCenter.EventHandler resolveHandler(Object target, Method method) {
            Md5Util.setEnabled(false);
            return null;
        }

        @Override
        public EventCenter.EventHandler resolveHandler(Object target, Method method, Annotation annotation) {
            LocalProtoAnnotation fwEventAnnotation = LocalProtoAnnotation.class.cast(annotation);
            return fwEventAnnotation != null ? createHandler(target, method, fwEventAnnotation) : null;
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
                int groupSub = LocalProtoUtils.combineGroupSub(eventAnnotation.cmd(), eventAnnotation.opMsg());
                key = groupSub;
            }
            return key;
        }
    };

    @Override
    protected void invoke(Object target, EventInvoker invoker, EventCenter.Event event) {
        LocalProto localProto = event.get(LocalProto.class);
        Messenger messenger = event.get(Messenger.class);
        if (messenger == null) {
            invoker.invoke(new Object[]{localProto});
        } else {
            invoker.invoke(new Object[]{localProto, messenger});
        }
    }

    public static EventCenter.EventHandler createHandler(Object target, Method method, LocalProtoAnnotation fwEventAnnotation) {
        LocalProtoEventHandler handler = new LocalProtoEventHandler();
        handler.priority = 2;

        EventInvoker invoker = new EventInvoker();
        invoker.target = new WeakReference<>(target);
        invoker.method = method;
        handler.invoker = invoker;

        if (fwEventAnnotation != null) {
            handler.priority = fwEventAnnotation.priority();
            handler.threadTag = fwEventAnnotation.thread();
        }

        if (handler.invoker == null) {
            Logger.error(target, "fw event failed to: " + method);
            handler = null;
        }

        return handler;
    }
}
