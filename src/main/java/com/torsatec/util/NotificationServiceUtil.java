/*
 * Checks whether the app can receive other apps' notifications. From API 18 it looks for its entry
 * in the enabled notification listeners setting, and below that for NotifyAccessibilityService
 * among the enabled accessibility services. checkServiceStatus turns a failed check into a
 * settings Intent, and checkServiceValid reduces that to a boolean. The tip helpers keep
 * first-shown and last-shown times in ServiceConfigManager to limit reminders to about once a day.
 * isAvailable is a separate in-memory flag that callers set.
 */
package com.torsatec.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.service.NotifyAccessibilityService;

public class NotificationServiceUtil {
	private final static String TAG="kevint";
	private static boolean isAvailable = false;
	private static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24;
	
	/**
	 * Returns null when the check passes. Otherwise it returns an Intent for the matching settings
	 * screen, with NEW_TASK and CLEAR_TASK added so it can be started from a non-activity context.
	 */
	public static Intent checkServiceStatus(Context context) {
		Intent intent = null;
		if (Build.VERSION.SDK_INT >= 18) {
			if (!CheckNotifiServiceValid(context)) {
				intent = new Intent(
						"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			}
		} else if (!isAccessibilitySettingsOn(context)) {
			intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		}

		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		return intent;
	}
	
	/**
	 * Unlike checkServiceStatus, this always returns an Intent and adds no flags.
	 */
	public static Intent getNotificationServiceSettingIntent() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT >= 18) {
			intent = new Intent(
					"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		} else {
			intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		}
		return intent;
	}
	public static boolean isServiceAvailable() {
		return isAvailable;
	}

	public static void setServiceAvailableFlag(boolean flag) {
		isAvailable = flag;
	}

	public static boolean checkServiceValid(Context context) {
		Intent i = checkServiceStatus(context);
		if (i == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false once tips are turned off, and true when no first time is stored (0).
	 * Otherwise, a stored last time more than three days after the first switches tips off
	 * permanently. If not, it returns true only when more than a day has passed since the last
	 * time. Example: first T, last T+50h, now T+80h gives 50h < 72h and 30h > 24h, so true.
	 */
	public static boolean isShowNotificationServiceTips(Context context) {
		boolean flag = ServiceConfigManager.getInstanse(context)
				.isShowRestartNotificationServiceTips();
		if (flag) {			
			long startTime = ServiceConfigManager.getInstanse(context)
					.getShowRestartNotificationServiceTipsFirstTime();
			long currentTime = System.currentTimeMillis();
			if (startTime != 0) {				
				long time = ServiceConfigManager.getInstanse(context)
						.getShowRestartNotificationServiceTipsLastTime();

				if (time - startTime > (3 * ONE_DAY_TIME)) {					
					setNeverShowNotificationServiceTips(context);
					return false;
				}
				if (currentTime - time > ONE_DAY_TIME) {					
					return true;
				}
				return false;
			} else {
				return true;
			}

		} else {
			return false;
		}
	}

	public static void setNeverShowNotificationServiceTips(Context context) {
		ServiceConfigManager.getInstanse(context)
				.setShowRestartNotificationServiceTips(false);
	}

	public static void setShowRestartServiceFirstTime(Context context,
			long time) {
		ServiceConfigManager.getInstanse(context)
				.setShowRestartNotificationServiceTipsFirstTime(time);
	}

	/**
	 * The last time is written only while a tip is still due, so a call within a day of the
	 * previous one leaves it unchanged. The check may also switch tips off as a side effect.
	 */
	public static void setShowRestartServiceLastTime(Context context, long time) {
		if (isShowNotificationServiceTips(context)) {			
			ServiceConfigManager.getInstanse(context)
					.setShowRestartNotificationServiceTipsLastTime(time);
		}
	}

	/**
	 * The setting is a colon-separated list of flattened component names. Any component in this
	 * package counts, unparseable entries are skipped, and a null or empty value means none is
	 * enabled.
	 */
	private static boolean CheckNotifiServiceValid(Context context) {
		String pkgName = context.getPackageName();
		final String flat = Settings.Secure.getString(
				context.getContentResolver(), "enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName
						.unflattenFromString(names[i]);
				if (cn != null) {
					if (cn.getPackageName().equals(pkgName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean checkNotifyServiceCanUse(Context context) {
		boolean ret = false;
		if (Build.VERSION.SDK_INT >= 18) {
			// Any API 18+ device counts unless its lowercased model name contains the excluded
			// string; a null model passes.
			if (Build.MODEL == null
					|| !Build.MODEL.toLowerCase().contains("vivo y11")) {
				ret = true;
			}
		}
		return ret;
	}
	
	
	public static boolean checkNotifyServiceHasOpen(Context context) {
		boolean isOpen = false;
		if (Build.VERSION.SDK_INT >= 18) {
			isOpen = CheckNotifiServiceValid(context);
		}
		else if (Build.VERSION.SDK_INT >= 14) {
			isOpen = isAccessibilitySettingsOn(context);
		}
		return isOpen;
	}
	
	/**
	 * Looks for "package/NotifyAccessibilityService class name", ignoring case, among the
	 * colon-separated enabled services. It searches only when the global accessibility flag reads
	 * 1. A missing flag setting leaves the flag at 0, so the result is false.
	 */
	public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = mContext.getPackageName() + "/"
                + NotifyAccessibilityService.class.getName();
        boolean accessibilityFound = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(mContext
                    .getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {

            String settingValue = Settings.Secure.getString(mContext
                    .getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    if (accessabilityService
                            .equalsIgnoreCase(service)) {
                        accessibilityFound = true;
                        break;
                    }
                }
            }

        }
        return accessibilityFound;
    }
	
}
