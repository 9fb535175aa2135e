/*
 * Decides whether a music player's lock screen is showing by matching the top activities of
 * running tasks against S_Lockers. The static mlockMode is shared across calls. checkLockPlayer
 * sets it to LOCKER when a listed activity is on top, or to NOLOCKER when none is and the screen
 * is on. isPlayerLocker later reads it and overwrites it with NORMAL or VOICE. Each public method
 * swallows exceptions and returns its default result.
 */
package com.torsatec.ui.cover;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class MPlayerLockerUtil {
	public enum LockMode {
		NORMAL,
		VOICE,
		LOCKER,
		NOLOCKER,
	}
	public static LockMode mlockMode = LockMode.NORMAL;
	/**
	 * Each row is {package name, activity class name}. A class of "*" matches any activity of that
	 * package, and one package may appear in several rows.
	 */
	public static final String[][] S_Lockers = new String[][] {
		{"com.kugou.android", "com.kugou.android.app.lockscreen.LockScreenActivity"},//酷狗
		{"com.sds.android.ttpod", "com.sds.android.ttpod.component.lockscreen.LockViewActivity"},//天天动听
		{"com.sds.android.ttpod", "com.sds.android.ttpod.component.lockscreen.LockScreenActivity"},
		{"fm.xiami.main", "fm.xiami.bmamba.lockscreen.CustomLockScreenActivity"},//虾米
		{"com.duomi.android", "com.duomi.apps.lockScreen.LockScreenActivity"},//多米
		{"cmccwm.mobilemusic", "cmccwm.mobilemusic.ui.LockScreenActivity"},//咪咕
		{"cn.kuwo.player", "cn.kuwo.ui.lockscreen.LockScreenActivity"},//酷我
		{"com.tencent.qqmusic", "com.tencent.qqmusic.business.lockscreen.LockScreenActivity"},//QQ音乐
	};
	//判断是否是音乐锁屏
	public static boolean isPlayerLocker(ComponentName names, AudioManager mAum){
		try {
			for (String[] x : S_Lockers) {
				 if (x[0].equals(names.getPackageName())) {
					 if (x[1].equals("*")) {
						 mlockMode = LockMode.NORMAL;
						 return true;
					 }
					 if (x[1].equals(names.getClassName())) {
						 mlockMode = LockMode.NORMAL;
						 return true;
					 }

					 // If music plays while a listed package shows an activity not named in any
					 // row, that counts as a voice lock. Coming from NOLOCKER, the first such call
					 // returns false and switches the mode to VOICE, so the next call returns
					 // true.
					 if (mAum != null && mAum.isMusicActive() && !isListedClass(names)) {
						 if (mlockMode == LockMode.NOLOCKER) {
							 mlockMode = LockMode.VOICE;
							 return false;
						 }
						 mlockMode = LockMode.VOICE;
						 return true;
					 }
				 }
		      }
		} catch (Exception e) {

		}
	    // Reached when no row matched or an exception was thrown; the result is true only while
	    // checkLockPlayer's last setting, LOCKER, is still in place.
	    return mlockMode == LockMode.LOCKER;
	}

	private static boolean isListedClass(ComponentName names) {
		for (String[] x : S_Lockers) {
			if (x[0].equals(names.getPackageName()) && x[1].equals(names.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasPlayLocker(Context context) {

		boolean bPlayLocker = false;
		try {
			AudioManager mAum = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			// Tasks are scanned only while music plays or when no AudioManager is available. With
			// a null AudioManager, isPlayerLocker can match only by class.
			if(mAum == null || mAum.isMusicActive()){
				ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);
				for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
					if(runningTaskInfo != null && runningTaskInfo.topActivity != null){
						if (MPlayerLockerUtil.isPlayerLocker(runningTaskInfo.topActivity, mAum)) {
							bPlayLocker = true;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return bPlayLocker;
	}

	public synchronized static void checkLockPlayer(Context context){
		try {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
				if (runningTaskInfo == null || runningTaskInfo.topActivity == null) {
					continue;
				}
				for (String[] x : S_Lockers) {
					 if (x[0].equals(runningTaskInfo.topActivity.getPackageName())) {
						 if (x[1].equals("*")) {
							 mlockMode = LockMode.LOCKER;
							 return;
						 }
						 if (x[1].equals(runningTaskInfo.topActivity.getClassName())) {
							 mlockMode = LockMode.LOCKER;
							 return;
						 }
					 }
			    }
			}
			// No listed activity was on top. NOLOCKER is set only while the screen is on, so with
			// the screen off the previous mode stays.
			boolean bScreenOn = LockerService.isScreenOn(context);
			if (bScreenOn) {
				mlockMode = LockMode.NOLOCKER;
			}
		} catch (Exception e) {
		}
	}

}
