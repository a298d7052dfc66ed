/*
 * Supplies EventCenter with a HandlerResolver for @FwEventAnnotation and keeps one static
 * Dispatcher for it. register, unregister and post all pass through that dispatcher. The
 * annotation's event value becomes the handler's key, and its thread value becomes the handler's
 * threadTag.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * The framework event bus: @FwEventAnnotation methods of registered objects get the events posted
 * under their event name, as the one EventCenter.Event argument.
 */
public class FwEventRegistry {

    private static final EventCenter.HandlerResolver RESOLVER = new EventCenter.HandlerResolver() {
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
            EventCenter.EventHandler handler = new EventCenter.EventHandler() {
                @Override
                protected void invoke(Object target, EventInvoker invoker, EventCenter.Event event) {
                    // The method is called with one argument, the event, so a handler method must
                    // take a single parameter that accepts EventCenter.Event or the reflective
                    // call fails.
                    invoker.invoke(new Object[]{event});
                }
            };
            // priority is never set and stays 0, so handlers under the same name run in
            // registration order.
            handler.threadTag = ((FwEventAnnotation) annotation).thread();
            handler.invoker = new EventInvoker();
            // Holding the target weakly means registering does not keep it alive. Its handlers
            // stop running once it is collected, even without unregister.
            handler.invoker.target = new WeakReference<>(target);
            handler.invoker.method = method;
            return handler;
        }

        @Override
        public Annotation findAnnotation(Method method) {
            return method.getAnnotation(FwEventAnnotation.class);
        }

        @Override
        public Object resolveKey(Annotation annotation) {
            return ((FwEventAnnotation) annotation).event();
        }
    };

    private static final EventCenter.Dispatcher bus = new EventCenter.Dispatcher(RESOLVER);

    public static void register(Object target) {
        EventCenter.register(bus, RESOLVER, target);
    }

    public static void unregister(Object target) {
        EventCenter.unregister(bus, RESOLVER, target);
    }

    public static void post(EventCenter.Event event) {
        bus.notifyEvent(event);
    }
}
