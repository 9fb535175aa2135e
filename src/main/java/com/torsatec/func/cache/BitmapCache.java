package com.torsatec.func.cache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxCount bitmaps; past that the least recently used one is dropped.
 */
public class BitmapCache implements MemoryCache<String, Bitmap> {

	private final LinkedHashMap<String, Bitmap> mMap;

	public BitmapCache(final int maxCount) {
		mMap = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > maxCount;
			}
		};
	}

	/** False (nothing stored) for a null key or bitmap. */
	@Override
	public synchronized boolean put(String key, Bitmap value) {
		if (key == null || value == null) {
			return false;
		}
		mMap.put(key, value);
		return true;
	}

	@Override
	public synchronized Bitmap get(String key) {
		return key == null ? null : mMap.get(key);
	}

	@Override
	public synchronized void remove(String key) {
		mMap.remove(key);
	}

	@Override
	public synchronized void clear() {
		mMap.clear();
	}

	@Override
	public synchronized Collection<String> keys() {
		return new ArrayList<String>(mMap.keySet());
	}
}
