/*
 * Collects, once at construction, the package names of home-screen activities and of
 * live-wallpaper services. Later lookups are set-membership checks that make no further
 * PackageManager queries, so packages installed afterwards are not seen.
 */
package com.torsatec.func.process;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import java.util.HashSet;
import java.util.List;

/**
 * Tells launcher and live-wallpaper packages apart, as installed when the filter is made.
 */
public class ProcessLauncherFilter {

	private final HashSet<String> mLaunchers = new HashSet<String>();
	private final HashSet<String> mLiveWallpapers = new HashSet<String>();

	public ProcessLauncherFilter(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Every activity answering MAIN with CATEGORY_HOME counts, so a device with several home
		// apps adds each of them; a null list adds nothing.
		List<ResolveInfo> launchers = pm.queryIntentActivities(home, 0);
		if (launchers != null) {
			for (ResolveInfo ri : launchers) {
				if (ri.activityInfo != null) {
					mLaunchers.add(ri.activityInfo.packageName);
				}
			}
		}
		List<ResolveInfo> wallpapers = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		if (wallpapers != null) {
			for (ResolveInfo ri : wallpapers) {
				if (ri.serviceInfo != null) {
					mLiveWallpapers.add(ri.serviceInfo.packageName);
				}
			}
		}
	}

	/**
	 * A null name answers false without a lookup.
	 */
	public boolean isLauncher(String packageName) {
		return packageName != null && mLaunchers.contains(packageName);
	}

	public boolean isLiveWallPaper(String packageName) {
		return packageName != null && mLiveWallpapers.contains(packageName);
	}
}
