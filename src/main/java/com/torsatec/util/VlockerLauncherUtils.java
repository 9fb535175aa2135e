/*
 * Keeps static copies of the current home launcher's package and of this app's own version code,
 * version name and package name, and refreshes them from the package manager on each getter call.
 */
package com.torsatec.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

public class VlockerLauncherUtils {
	private static PackageInfo packInfo = null;
	private static String version = null;
	/**
	 * Returned by getCurrentHomePackage until a HOME resolution succeeds; after that, failed
	 * resolutions keep the last resolved name.
	 */
	private static String currentHomePackage = "vlocker";
	/**
	 * 获取手机的sdk版本
	 */
	public static final int apiLevel = Build.VERSION.SDK_INT;

	public static int versionCode = 0;
	/**
	 * 获取系统默认launcher的包名
	 * @param context
	 * @return
	 */
	public static String getCurrentHomePackage(Context context){
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			try {
				currentHomePackage = resolveInfo.activityInfo.packageName;
			} catch (NullPointerException ex) {

			} catch (Exception ex) {
			}
		}
		return currentHomePackage;
	}

	private static void getCrrentVersion(Context context){
		PackageManager packageManager = context.getPackageManager();
		try {
			// On NameNotFoundException the static fields keep their previous values, so before any
			// success the getters return 0 or null.
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
			versionCode = packInfo.versionCode;
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int getIntTypeVersion(Context c) {
		// Each call queries the package manager again and also overwrites version, packageName and
		// packInfo.
		getCrrentVersion(c);
		return versionCode;
	}
	
	private static String packageName;
	
	public static String getPackageName(Context c) {
		getCrrentVersion(c);
		return packageName;
	}
	
	private static final String XIAO_MI = "Xiaomi";

}
