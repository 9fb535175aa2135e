package com.torsatec.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.torsatec.config.StaticMethod;
import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.settings.LanguageCountry;
import com.torsatec.util.DimenUtils;
import com.torsatec.util.LVersionUtils;
import com.torsatec.weather.LocationUpdateService;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers shared by the whole app.
 */
public class Commons {

	/**
	 * Build configuration bits. Bit 3 (0x08) turns the reminders' defaults off
	 * (ServiceConfigManager); this build sets none.
	 */
	private static final int CONFIG_FLAG = 0;

	/** Devices of this brand with at most this much memory count as small-memory TCL phones. */
	private static final long TCL_SMALL_MEMORY_BYTES = 512L * 1024 * 1024;

	/** The companion app that the cover's install dialog offers on Google Play. */
	public static final String CM_PACKAGE_NAME = "com.example.cm";

	/** The installed versionCode of the package, 0 when it is not installed. */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getStringTypeVersion(Context context) {
		return LVersionUtils.getStringTypeVersion(context);
	}

	public static int getConfigFlag() {
		return CONFIG_FLAG;
	}

	public static boolean isTCLSmallMemoryPhone() {
		String brand = Build.BRAND == null ? "" : Build.BRAND;
		String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		if (!brand.equalsIgnoreCase("TCL") && !maker.equalsIgnoreCase("TCL")) {
			return false;
		}
		long total = StaticMethod.getTotalMem();
		return total > 0 && total <= TCL_SMALL_MEMORY_BYTES;
	}

	public static int dip2px(Context context, int dip) {
		return DimenUtils.dp2px(context, dip);
	}

	/** The status-bar height of the framework dimension, 0 when there is none. */
	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** Where the wallpaper the user picked for the cover is kept: the app's private files. */
	public static File GetUserWallPaperPath(Context context) {
		return new File(context.getFilesDir(), "user_wallpaper");
	}

	/** Where DebugInfoGen zips the log folder for feedback. */
	public static String getLogZipPath() {
		return new File(Env.getExternalStorageDirectoryx(), "logs.zip").getAbsolutePath();
	}

	/** Opens the companion app's Google Play page. */
	public static void openGpForCM() {
		Context context = MoSecurityApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + CM_PACKAGE_NAME));
		intent.setPackage("com.android.vending");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setPackage(null);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ CM_PACKAGE_NAME));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
			}
		}
	}

	public static void killMyself() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Starts the activity; false when no activity takes the intent or the start is refused. */
	public static boolean startActivity(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean isHasPackage(Context context, String packageName) {
		return StaticMethod.checkApkInstall(context, packageName);
	}

	/** An app the user installed, or a system app the user updated. */
	public static boolean isUserApp(ApplicationInfo info) {
		if (info == null) {
			return false;
		}
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
				|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	public static boolean isSelfDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** A network is connected. */
	public static boolean isNetworkUp(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiNetworkUp(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNetworkUp(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Starts the permanent background service (LocationUpdateService) with a check type, which
	 * its onStartCommand reads.
	 */
	public static void startPermanentService(Context context, int checkType) {
		Intent intent = new Intent(context, LocationUpdateService.class);
		intent.putExtra(LocationUpdateService.CHECKTYPE, checkType);
		try {
			context.startService(intent);
		} catch (RuntimeException e) {
		}
	}

	/** The language code of the app's current locale, e.g. "en" or "zh". */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Applies the chosen language to the app: the default locale and the resources of context
	 * follow it. LANGUAGE_OPTION_DEFAULT (or COUNTRY_OPTION_DEFAULT) means the phone's own language
	 * (or country).
	 */
	public static void setLanguage(LanguageCountry languageCountry, Context context) {
		Locale phone = Resources.getSystem().getConfiguration().locale;
		String language = languageCountry.getLanguage();
		String country = languageCountry.getCountry();
		if (language == null || language.length() == 0
				|| LanguageCountry.LANGUAGE_OPTION_DEFAULT.equalsIgnoreCase(language)) {
			language = phone.getLanguage();
		}
		if (LanguageCountry.COUNTRY_OPTION_DEFAULT.equalsIgnoreCase(country)) {
			country = phone.getCountry();
		}
		Locale locale = new Locale(language, country == null ? "" : country);
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
