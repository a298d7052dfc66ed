/*
 * Lets a caller bind an observer method to a named field of a DbModel and then delivers KvoEvents
 * carrying that field's value. bind records a Binding in the model's list and at once delivers the
 * current value. setValue writes the field through reflection and calls notifyKvoEvent only when
 * the stored value changed; that method snapshots the matching bindings and delivers to each. Each
 * Binding reads the @KvoAnnotation on its observer method to decide whether to call it inline or
 * queue it on TaskScheduler.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Key-value observing: an observer method bound to a name of a DbModel gets the current value at
 * bind time and every change after, on the TaskScheduler thread its @KvoAnnotation names.
 */
public class Kvo {

    public static class KvoEvent {
        public final String key;
        public final Object newValue;

        KvoEvent(String key, Object newValue) {
            this.key = key;
            this.newValue = newValue;
        }

        public <T> T getNewValue(Class<T> type) {
            return type.cast(newValue);
        }

        /**
         * Only a null value yields the default; a non-null value of the wrong type still throws
         * ClassCastException.
         */
        public <T> T getNewValueOrDefault(Class<T> type, T defaultValue) {
            return newValue == null ? defaultValue : type.cast(newValue);
        }
    }

    private static class Binding {
        final String name;
        final Object target;
        final Method method;

        Binding(String name, Object target, Method method) {
            this.name = name;
            this.target = target;
            this.method = method;
        }

        /**
         * No annotation, or a thread of 0, calls the observer inline on the caller's thread, so
         * its exception reaches the caller of bind, setValue or notifyKvoEvent. Otherwise the call
         * is queued, and its exception is thrown on the scheduler's thread instead.
         */
        void deliver(final KvoEvent event) {
            KvoAnnotation annotation = method.getAnnotation(KvoAnnotation.class);
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            };
            if (annotation == null || annotation.thread() == 0) {
                call.run();
            } else {
                TaskScheduler.getInstance().runOn(annotation.thread(), call);
            }
        }
    }

    /** A model whose @KvoAnnotation fields are set and observed by their annotation names. */
    public static class DbModel {
        private final transient List<Binding> bindings = new ArrayList<>();

        private Field field(String name) {
            // Searches from the concrete class up through its superclasses, so a subclass field
            // with the same annotation name wins over an inherited one; no match throws.
            for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    KvoAnnotation annotation = f.getAnnotation(KvoAnnotation.class);
                    if (annotation != null && annotation.name().equals(name)) {
                        f.setAccessible(true);
                        return f;
                    }
                }
            }
            throw new IllegalArgumentException(getClass().getName() + " has no kvo field " + name);
        }

        private Object get(String name) {
            try {
                return field(name).get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sets the field (unboxing and widening as needed) and notifies when its value changed. */
        public void setValue(String name, Object value) {
            Object old;
            Object now;
            try {
                Field f = field(name);
                synchronized (this) {
                    old = f.get(this);
                    f.set(this, value);
                    // The value is read back rather than taken from the argument, so the
                    // comparison uses the stored form. Setting Integer 5 on a long field holding 5
                    // reads back Long 5, which equals the old Long 5, so nothing is sent. A null
                    // for a primitive field throws from f.set.
                    now = f.get(this);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (old == null ? now != null : !old.equals(now)) {
                // Runs outside the lock and rereads the field, so a concurrent write may mean the
                // event carries a newer value than this call set.
                notifyKvoEvent(name);
            }
        }

        /** Delivers the field's current value to its observers, changed or not. */
        public void notifyKvoEvent(String name) {
            KvoEvent event = new KvoEvent(name, get(name));
            // Bindings are copied under the lock and delivered after it is released, so an
            // observer may bind or unbind during delivery without disturbing this loop.
            List<Binding> targets = new ArrayList<>();
            synchronized (bindings) {
                for (Binding b : bindings) {
                    if (b.name.equals(name)) {
                        targets.add(b);
                    }
                }
            }
            for (Binding b : targets) {
                b.deliver(event);
            }
        }
    }

    private static Method method(Object target, String methodName) {
        // getMethods covers public methods only, inherited ones included; the first with that name
        // and a single parameter is taken, whatever that parameter's type.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        throw new IllegalArgumentException(target.getClass().getName() + " has no observer " + methodName);
    }

    public static void bind(Object source, String name, Object target, String methodName) {
        DbModel model = (DbModel) source;
        Binding binding = new Binding(name, target, method(target, methodName));
        synchronized (model.bindings) {
            model.bindings.add(binding);
        }
        // The binding is added before the first delivery, so the observer gets the value at bind
        // time. Binding the same observer twice adds two bindings, and both get every event.
        binding.deliver(new KvoEvent(name, model.get(name)));
    }

    public static void unbind(Object source, String name, Object target, String methodName) {
        DbModel model = (DbModel) source;
        synchronized (model.bindings) {
            for (Iterator<Binding> it = model.bindings.iterator(); it.hasNext(); ) {
                Binding b = it.next();
                // Targets match by identity and methods by name alone, so every matching binding,
                // duplicates included, is removed.
                if (b.name.equals(name) && b.target == target && b.method.getName().equals(methodName)) {
                    it.remove();
                }
            }
        }
    }
}
