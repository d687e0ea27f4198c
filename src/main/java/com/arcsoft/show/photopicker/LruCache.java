package com.arcsoft.show.photopicker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small thread-safe map that keeps at most capacity entries, dropping the least recently used
 * one first. Unlike android.util.LruCache it has {@link #clear()}.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> mMap;

    public LruCache(final int capacity) {
        // true orders entries by access, so get() refreshes an entry and the eldest is the least
        // recently used.
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // A capacity of 0 keeps nothing.
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    public synchronized void clear() {
        mMap.clear();
    }
}
