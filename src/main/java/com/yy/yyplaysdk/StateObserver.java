/*
 * Scans the target's public methods, inherited ones included, for @KvoAnnotation and binds each
 * match to the model with Kvo.bind. Each binding is recorded so that release can undo exactly
 * those bindings with Kvo.unbind.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds a target's @KvoAnnotation methods to the models they name by targetClass, until release.
 */
public class StateObserver {

    private final Object target;
    /**
     * Holds one record per binding: model, observed name and method name. Observing the same model
     * twice records its bindings twice.
     */
    private final List<Object[]> bound = new ArrayList<>();

    public StateObserver(Object target) {
        this.target = target;
    }

    /** Binds each observer method whose targetClass the model is; label only names the model. */
    public void observe(String label, Object model) {
        for (Method m : target.getClass().getMethods()) {
            KvoAnnotation annotation = m.getAnnotation(KvoAnnotation.class);
            // A method left at the default targetClass, Object, matches every non-null model.
            if (annotation != null && annotation.targetClass().isInstance(model)) {
                Kvo.bind(model, annotation.name(), target, m.getName());
                bound.add(new Object[]{model, annotation.name(), m.getName()});
            }
        }
    }

    public void release() {
        for (Object[] b : bound) {
            Kvo.unbind(b[0], (String) b[1], target, (String) b[2]);
        }
        bound.clear();
    }
}
