package com.torsatec.util.forguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.torsatec.security.util.PhoneModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device checks and system screens used by the permission guides.
 */
public class GuideUtil {

	/**
	 * Set when the last auto-start request on MIUI could not open the MIUI auto-start screen and fell
	 * back to the app's details screen, so the MIUI overlay would not match what is shown.
	 */
	public static boolean isAutoException = false;

	/** Cleaner apps that stop other apps in the background unless they are on their white list. */
	static final String[] CLEAN_APPS = {
			"com.qihoo360.mobilesafe",
			"com.tencent.qqpimsecure",
			"com.cleanmaster.mguard",
			"com.cleanmaster.mguard_cn",
			"cn.opda.a.phonoalbumshoushou",
			"com.lbe.security",
			"com.ijinshan.mguard"
	};

	/** The start-up managers of Huawei's phone manager (EMUI 2 and later), newest first. */
	static final ComponentName[] HUAWEI_STARTUP_MGRS = {
			new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
			new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
	};

	/**
	 * A Huawei phone on EMUI 2 or later whose phone manager has a start-up manager screen.
	 */
	public static boolean doesHuaweiHasSpecialAutoStartupMgr(Context context) {
		if (!PhoneModelUtils.isHuawei() || !PhoneModelUtils.isHuaweiEM2Plus()) {
			return false;
		}
		return getHuaweiStartupMgr(context) != null;
	}

	/** The first Huawei start-up manager screen installed, or null. */
	static ComponentName getHuaweiStartupMgr(Context context) {
		PackageManager pm = context.getPackageManager();
		for (ComponentName c : HUAWEI_STARTUP_MGRS) {
			Intent intent = new Intent().setComponent(c);
			if (pm.resolveActivity(intent, 0) != null) {
				return c;
			}
		}
		return null;
	}

	/** True when one of the known cleaner apps is installed. */
	public static boolean hasThirdCleanApp(Activity activity) {
		return !getInstalledCleanApps(activity).isEmpty();
	}

	/** The installed cleaner apps, in the order of CLEAN_APPS. */
	public static List<String> getInstalledCleanApps(Context context) {
		List<String> found = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		for (String pkg : CLEAN_APPS) {
			try {
				pm.getPackageInfo(pkg, 0);
				found.add(pkg);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return found;
	}

	/**
	 * Systems with their own auto-start control that the user has to change by hand: Meizu MX3/MX4,
	 * OPPO ColorOS and MIUI V5/V6.
	 */
	public static boolean isSpecialDevice(Context context) {
		return PhoneModelUtils.isMeizu34() || PhoneModelUtils.isOppoFundOS2()
				|| PhoneModelUtils.isOppoFundOS2_5() || PhoneModelUtils.isMiuiV56();
	}

	/**
	 * Opens the MIUI screen for a guide step: 1 the floating-window permission, 2 auto-start, any
	 * other value the lock-screen password. Each falls back to a plain system screen when the MIUI one
	 * is missing; for auto-start that fallback sets isAutoException.
	 */
	public static void startPerActivityForXiaoMi(Context context, int flag) {
		String pkg = context.getPackageName();
		boolean v6 = PhoneModelUtils.isMiuiV6();
		if (flag == 1) {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			if (v6) {
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			} else {
				intent.setClassName("com.android.settings",
						"com.miui.securitycenter.permission.AppPermissionsEditor");
			}
			intent.putExtra("extra_pkgname", pkg);
			if (!start(context, intent)) {
				start(context, appDetails(pkg));
			}
		} else if (flag == 2) {
			isAutoException = false;
			Intent intent = new Intent();
			if (v6) {
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.autostart.AutoStartManagementActivity");
			} else {
				intent.setAction("miui.intent.action.APP_PERM_EDITOR");
				intent.setClassName("com.android.settings",
						"com.miui.securitycenter.permission.AppPermissionsEditor");
				intent.putExtra("extra_pkgname", pkg);
			}
			if (!start(context, intent)) {
				isAutoException = true;
				start(context, appDetails(pkg));
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.MiuiPasswordGuardActivity");
			if (!start(context, intent)) {
				start(context, new Intent("android.app.action.SET_NEW_PASSWORD"));
			}
		}
	}

	public static Intent appDetails(String pkg) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
	}

	/** Starts the intent in a new task; false when no activity takes it. */
	public static boolean start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
