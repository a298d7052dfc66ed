/*
 * Keeps a static map of named caches, each holding a key-to-object map filled by its CacheLoader.
 * Every method synchronizes: the static create on the class, the instance methods on the cache.
 */
package com.yy.yyplaysdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One object per key in each named cache, so every lookup of a key shares the same instance.
 */
public class ObjectCache {

    public interface CacheLoader {
        void cacheKWB();

        void refreshValues(Object key, Object value);

        Object newObject(Object key);
    }

    private static final Map<String, ObjectCache> caches = new HashMap<>();
    private final Map<Object, Object> objects = new HashMap<>();
    private final CacheLoader loader;

    private ObjectCache(CacheLoader loader) {
        this.loader = loader;
    }

    /** The cache of that name; the first create of a name makes it, later ones return it. */
    public static synchronized ObjectCache create(String name, CacheLoader loader) {
        // A later call with the same name returns the existing cache and ignores the loader it was
        // given.
        ObjectCache cache = caches.get(name);
        if (cache == null) {
            cache = new ObjectCache(loader);
            caches.put(name, cache);
        }
        return cache;
    }

    public synchronized Object find(Object key) {
        return objects.get(key);
    }

    public synchronized Object create(Object key) {
        // Always asks the loader for a new object and replaces any existing one, so a caller
        // wanting the shared instance calls find first.
        Object object = loader.newObject(key);
        objects.put(key, object);
        return object;
    }

    public synchronized void remove(Object key) {
        objects.remove(key);
    }
}
