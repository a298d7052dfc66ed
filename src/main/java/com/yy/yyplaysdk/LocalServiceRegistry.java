/*
 * Holds one implementation per lookup class in a map guarded by this object's monitor.
 */
package com.yy.yyplaysdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Service implementations by the interface they are looked up with.
 */
public class LocalServiceRegistry {

    private final Map<Class<?>, Object> services = new HashMap<>();

    public LocalServiceRegistry(String suffix) {
    }

    /** The registered implementation of the interface, or null. */
    public synchronized <T> T getService(Class<T> type) {
        // Lookup is by the exact class key passed to put; an absent key gives null, which cast
        // passes through.
        return type.cast(services.get(type));
    }

    synchronized void put(Class<?> type, Object service) {
        services.put(type, service);
    }
}
