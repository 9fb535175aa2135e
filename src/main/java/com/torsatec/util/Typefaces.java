/*
 * Loads Typeface objects either from the app's assets or, for widgets, from a theme directory
 * under the app's files folder, and keeps each successful load in a static cache.
 */
package com.torsatec.util;

import android.content.Context;
import android.graphics.Typeface;

import com.torsatec.configmanager.ServiceConfigManager;

import java.io.File;
import java.util.Hashtable;

public class Typefaces {
	private static final String TAG = "Typefaces";
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String assetPath, boolean isWidget) {
		synchronized (cache) {
			// All access holds the cache lock, and the cache key is assetPath alone, so a path
			// loaded once is returned later whatever isWidget says. Failed loads are not cached
			// and are retried.
			if (!cache.containsKey(assetPath)) {
				try {
					Typeface t = null;
					if (isWidget) {
						String themepackage = ServiceConfigManager.getInstanse(c).getWidgetPackage();
						if (null != themepackage) {
							String cacheFilePath = c.getFilesDir().getPath() + "/theme/" + themepackage + "/" + assetPath;
							File file = new File(cacheFilePath);
							if(file.exists()) {
								t = Typeface.createFromFile(file);
							}
						}

					} else {
						t = Typeface.createFromAsset(c.getAssets(), assetPath);
					}
					
					if (null != t) {
						cache.put(assetPath, t);
					}
				} catch (Exception e) {
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}
