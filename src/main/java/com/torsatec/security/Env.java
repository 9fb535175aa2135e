/*
 * Static helpers for package identity, version data and a storage path. Installed version name and
 * code come from the package manager, giving null or -1 when the lookup fails, while the "real"
 * variants return constants held in this class. The storage helper resolves and creates a cache
 * directory, and a multi-core flag is computed once when the class loads.
 */
package com.torsatec.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.torsatec.security.update.UpdateManager;

import java.io.File;

public class Env {

	public static final String VERSION_NAME = "1.1.4 Beta";
	public static final int VERSION_CODE = 10410105;
	public static final int CM_MIN_SDK_VERSION = 14;
	
	public static String getPkgName(Context context) {
		// A ComponentName built from a context takes that context's package name, so the class
		// argument does not affect the result.
		final ComponentName cn = new ComponentName(context, context.getClass());
		final String pkgName = cn.getPackageName();
		return pkgName;
	}
	
	public static String getPkgName() {
		// Requires the application object to have been constructed already, since its constructor
		// sets the instance used here.
		final Context context = MoSecurityApplication.getInstance();
		final ComponentName cn = new ComponentName(context, context.getClass());
		final String pkgName = cn.getPackageName();
		return pkgName;
	}

	public static String getVersionName(Context context) {
		String versionName = null;
		final ComponentName cn = new ComponentName(context, context.getClass());
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(
					cn.getPackageName(), 0);
			versionName = info.versionName;
		} catch (final Exception e) {
			// do nothing
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = -1;
		ComponentName cn = new ComponentName(context, context.getClass());
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(
					cn.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (final Exception e) {
			// do nothing
		}
		
		return versionCode;
	}

	public static String getRealVersionName() {
		return VERSION_NAME;
	}
	
	public static int getRealVersionCode() {
		return VERSION_CODE;
	}

	public static String getRealVersionNameAndCode() {
		StringBuilder builder = new StringBuilder();
		builder.append(getRealVersionName());
		builder.append("(");
		builder.append(getRealVersionCode());
		builder.append(")");
		// Yields "1.1.4 Beta(10410105)".
		return builder.toString(); 
	}
	
	public static String getExternalStorageDirectoryx(){  
		// 默认为sdcard缓存路径
		String apkCacheDir = null;
		File apkCacheFile = MoSecurityApplication.getAppInstance()
				.getExternalFilesRootDir();
		// getExternalFilesDir returns null when external storage is unavailable; the fallback then
		// joins the public external storage root with the path supplied by the update manager.
		if (apkCacheFile != null) {
			apkCacheDir = apkCacheFile.getAbsolutePath();
		}
		if (apkCacheDir == null) {
			apkCacheDir = new File(Environment.getExternalStorageDirectory(),
					UpdateManager.getInstance().getSdCardExternalPath())
					.getAbsolutePath();
		}
		// 尝试创建缓存文件夹
		try {	
			File file = new File(apkCacheDir+"/");
			// A failure to create the directory is not reported; the path is returned either way.
			file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkCacheDir;  
	}
	
	/**
	 * Evaluated once during class initialisation; the presence of a second CPU directory in sysfs
	 * means more than one core.
	 */
	public static boolean bIsMultiProc = IsMultiProcessor();
	
	public static boolean  IsMultiProcessor() {
		File file = new File("/sys/devices/system/cpu/cpu1");
		boolean b = (file.isDirectory() == true);		
		return b;
	}
}
