package com.lanlazo.renbedex.core.internal;

import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory store of values.
 * To enforce thread-safety, locking is done internally.
 */
public final class ValueStore {

    public static final ValueStore INSTANCE = new ValueStore();

    private final static Object lock = new Object();
    /**
     * Shared by every caller through INSTANCE; insertion order is kept, and putting an existing
     * key replaces its value without moving it.
     */
    private final static Map<String, Object> cache = new LinkedHashMap<>();

    private ValueStore() {
    }

    /**
     * Puts a value.
     */
    public final void putValue(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        synchronized (lock) {
            cache.put(key, value);
            Unit result = Unit.INSTANCE;
        }
    }

    /**
     * Produces a copy of the current cache.
     */
    public final Map<String, Object> snapshot() {
        synchronized (lock) {
            // Read under the write lock, so a put or clear is never half seen.
            return MapsKt.toMap(cache);
        }
    }

    /**
     * Clear values from the store.
     */
    public final void clearValues() {
        synchronized (lock) {
            cache.clear();
            Unit result = Unit.INSTANCE;
        }
    }
}
