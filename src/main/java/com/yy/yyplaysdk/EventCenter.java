/*
 * Each Dispatcher maps an event key to a list of handlers kept sorted by priority. register scans
 * a target's public methods, lets the resolver pick the annotated ones and wrap them as handlers,
 * and files each under the resolver's key. notifyEvent takes a snapshot of the list and runs each
 * live handler either inline or through TaskScheduler. Handlers reach their target weakly through
 * EventInvoker, so dead targets are skipped instead of called.
 */
package com.yy.yyplaysdk;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Event dispatch by key: register finds a target's annotated methods through a HandlerResolver,
 * notifyEvent hands an event to the handlers of its key, in descending priority, each on its
 * TaskScheduler thread (0 = the caller's).
 */
public class EventCenter {

    public static class Event {
        public final Object source;
        public final Object key;
        public final Object[] args;

        private Event(Object source, Object key, Object[] args) {
            this.source = source;
            this.key = key;
            this.args = args;
        }

        public static Event create(Object source, Object key, Object... args) {
            return new Event(source, key, args);
        }

        /** The first argument of that type, or null. */
        public <T> T get(Class<T> type) {
            // Matching uses isInstance, so a subclass instance counts. When two arguments fit the
            // type, only the first is returned.
            for (Object arg : args) {
                if (type.isInstance(arg)) {
                    return type.cast(arg);
                }
            }
            return null;
        }
    }

    public abstract static class EventHandler {
        /**
         * A higher priority runs first. A threadTag of 0 runs in the caller's thread.
         */
        public int priority;
        public int threadTag;
        public EventInvoker invoker;

        protected abstract void invoke(Object target, EventInvoker invoker, Event event);
    }

    public interface HandlerResolver {
        EventHandler resolveHandler(Object target, String methodName);

        EventHandler resolveHandler(Object target, Method method);

        EventHandler resolveHandler(Object target, Method method, Annotation annotation);

        Annotation findAnnotation(Method method);

        Object resolveKey(Annotation annotation);
    }

    public static class Dispatcher {
        private final Map<Object, List<EventHandler>> handlers = new HashMap<>();

        public Dispatcher(HandlerResolver resolver) {
        }

        public void notifyEvent(final Event event) {
            List<EventHandler> list;
            synchronized (handlers) {
                List<EventHandler> registered = handlers.get(event.key);
                // The copy is taken under the lock and dispatched outside it. A handler can
                // therefore register or unregister during dispatch without a
                // ConcurrentModificationException and without holding the lock.
                list = registered == null ? Collections.<EventHandler>emptyList() : new ArrayList<>(registered);
            }
            for (final EventHandler handler : list) {
                // The target is read once and captured by the Runnable, so it stays reachable
                // until the queued call runs.
                final Object target = handler.invoker.target.get();
                if (target == null) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        handler.invoke(target, handler.invoker, event);
                    }
                };
                // Tag 0 handlers finish before notifyEvent moves on. Handlers with other tags are
                // queued to TaskScheduler and may run after notifyEvent returns.
                if (handler.threadTag == 0) {
                    call.run();
                } else {
                    TaskScheduler.getInstance().runOn(handler.threadTag, call);
                }
            }
        }
    }

    public static void register(Dispatcher dispatcher, HandlerResolver resolver, Object target) {
        // getMethods lists only public methods, inherited ones included, so a non-public annotated
        // method is never registered.
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = resolver.findAnnotation(method);
            EventHandler handler = annotation == null ? null : resolver.resolveHandler(target, method, annotation);
            if (handler == null) {
                continue;
            }
            synchronized (dispatcher.handlers) {
                Object key = resolver.resolveKey(annotation);
                List<EventHandler> list = dispatcher.handlers.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    dispatcher.handlers.put(key, list);
                }
                list.add(handler);
                // Sorting after each add keeps the list in descending priority. Collections.sort
                // is stable, so equal priorities keep registration order: A(0), B(5), C(0)
                // dispatch as B, A, C.
                Collections.sort(list, new Comparator<EventHandler>() {
                    @Override
                    public int compare(EventHandler a, EventHandler b) {
                        return b.priority - a.priority;
                    }
                });
            }
        }
    }

    /**
     * Handlers are removed by target identity under every key, and emptied lists stay in the map.
     * A target registered twice has both sets of handlers removed.
     */
    public static void unregister(Dispatcher dispatcher, HandlerResolver resolver, Object target) {
        synchronized (dispatcher.handlers) {
            for (List<EventHandler> list : dispatcher.handlers.values()) {
                for (Iterator<EventHandler> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().invoker.target.get() == target) {
                        it.remove();
                    }
                }
            }
        }
    }
}
