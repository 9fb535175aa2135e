/*
 * Every getter first rereads the app's own PackageInfo, caches versionName, versionCode and
 * packageName in static fields, then returns one of them. If the lookup throws
 * NameNotFoundException, the stack trace is printed and the fields keep their earlier values,
 * which are null or 0 on a first call.
 */
package com.torsatec.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LVersionUtils {
	private  static String version;
	private  static String packageName;
	private static PackageInfo packInfo;
	public static int versionCode =0;
	
	public static int getIntTypeVersion(Context context)
	{
		getCrrentVersion(context);
		return versionCode;
	}
	
	public static String getStringTypeVersion(Context context)
	{
		getCrrentVersion(context);
		return version;
	}
	
	public static String getPackageName(Context context)
	{
		getCrrentVersion(context);
		return packageName;
	}
	
	private static void getCrrentVersion(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			version = packInfo.versionName;
			versionCode = packInfo.versionCode;
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
