/*
 * Invokes a reflected method on a weakly held target, turning reflection failures into unchecked
 * exceptions.
 */
package com.yy.yyplaysdk;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a handler method on its target, held weakly so a registration never keeps it alive.
 */
public class EventInvoker {
    public WeakReference<Object> target;
    public Method method;

    public void invoke(Object[] args) {
        try {
            // target.get() is read again here, separately from the dispatcher's own liveness
            // check.
            method.invoke(target.get(), args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The handler's own exception is unwrapped from the reflection wrapper, so callers see
            // it as the cause.
            throw new RuntimeException(e.getCause());
        }
    }
}
