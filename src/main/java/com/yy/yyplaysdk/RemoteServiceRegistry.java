/*
 * One call to register fills both the local registry and the model map, and get reads the model
 * map under its lock.
 */
package com.yy.yyplaysdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a module: its implementation goes into the local registry under every interface it
 * implements, and its model, linked to it, is kept by the model's class.
 */
public class RemoteServiceRegistry {

    private final LocalServiceRegistry local;
    private final Map<Class<?>, NamedModuleRef> models = new HashMap<>();

    public RemoteServiceRegistry(String name, LocalServiceRegistry local) {
        this.local = local;
    }

    public void register(AppContext module, NamedModuleRef model) {
        // getInterfaces returns only the interfaces a class names itself, so superinterfaces are
        // not registered; a later module sharing an interface replaces the earlier one.
        for (Class<?> c = module.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                local.put(i, module);
            }
        }
        synchronized (models) {
            models.put(model.getClass(), model);
        }
        model.setModule(module);
    }

    public <T> T get(Class<T> type) {
        synchronized (models) {
            // Lookup is by exact class: a model registered as a subclass is not found by its
            // superclass.
            return type.cast(models.get(type));
        }
    }
}
