package com.torsatec.func.cache;

import java.util.Collection;

/**
 * basic cache unit
 */
public interface MemoryCache<K, V> {
	// put an object impl to the mem mCache.
	public boolean put(K key, V value);

    // gets an object given an id.
    public V get(K key);

    // remove an object given an id.
    public void remove(K key);

    // clear the mem mCache.
    public void clear();

    /**
     * Returns the keys the cache currently holds.
     */
    public Collection<K> keys();
}
