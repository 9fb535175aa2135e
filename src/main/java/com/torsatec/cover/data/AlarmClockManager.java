/*
 * Guesses whether an alarm-clock screen is in front by matching keywords in package names. Below
 * API level 20 it also checks the top activity against hashes loaded from a filter file. The eager
 * singleton reads the application context when it is built. Reload refreshes the hash set on a
 * background handler, IsAlarmRinging reads that set under the set's own lock, and the broadcast
 * receiver calls Reload when it gets the reload action.
 */
package com.torsatec.cover.data;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;

import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.update.FileUtils;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.PackageUtil;
import com.torsatec.watcher.BackgroundThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmClockManager {
	
	public final static String ACTION = "AlarmClockManagerReloadAcction";

	private static AlarmClockManager sIns = new AlarmClockManager();
	public static synchronized AlarmClockManager getIns() {
		return sIns;
	}
	
	/**
	 * Packages treated as alarm screens outright on the top-activity path; Init adds the one
	 * entry.
	 */
	private ArraySet<String> mAlarmRingPkg = new ArraySet<String>();
	/**
	 * Holds String.hashCode values of "package/activity" strings. Code locks on the set itself
	 * because Reload fills it from another thread.
	 */
	private ArraySet<Integer> mClockFilterHash = new ArraySet<>();

	private Context mContext = MoSecurityApplication.getInstance().getApplicationContext();
	private ActivityManager mAm = null;
	private boolean mInited = false;

	public AlarmClockManager() {
		Init();
	}

	private void Init() {
		mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		mAlarmRingPkg.add("com.sec.android.app.GlanceView");
		mInited = true;
	}

	private BroadcastReceiver mUpdateNotify = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) && AlarmClockManager.ACTION.equals(action)) {
				Reload();
			}
		}
	};

	private String[] getTopActivity() {
		// Every failure below also returns null, including a SecurityException or
		// NullPointerException from getRunningTasks, so callers need only a null check.
		if(!mInited) {
			return null;
		}
		List<ActivityManager.RunningTaskInfo> taskRunnings = null;
		try {
			taskRunnings = mAm.getRunningTasks(1);
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		}
		
		if(taskRunnings == null || taskRunnings.size() == 0) {
			return null;
		}
		
		ActivityManager.RunningTaskInfo runningTask = taskRunnings.get(0);
		if(runningTask == null) {
			return null;
		}
		
		ComponentName topActivity = runningTask.topActivity;
		if(topActivity == null) {
			return null;
		}
		
		String pkgName = topActivity.getPackageName();
		String clzName = topActivity.getClassName();
		// Index 0 holds the package name and index 1 the activity class name.
		String[] ss = new String[2];
		ss[0] = pkgName;
		ss[1] = clzName;
		return ss;
	}

	public synchronized void Reload() {
		Runnable update = new Runnable() {
			@Override
			public void run() {
				String path = FileUtils.getLockerClockFilterPath();
				ArrayList<Integer> clockFilter = LibraryLoader.loadHashValueDAT(path);
				synchronized (mClockFilterHash) {
					// Clear and addAll run under one lock, so a reader sees either the old set or
					// the new one, never a half-filled set.
					mClockFilterHash.clear();
					mClockFilterHash.addAll(clockFilter);
				}
			}
		};
		BackgroundThread.getHandler().post(update);
	}
	
	String[] getActivePackages(){
		  ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		  Set<String>   activePackages = new HashSet<String>();
		  List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
		  // Joins the packages of every process at foreground importance; the HashSet removes
		  // packages that several processes share.
		  for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
		    if (processInfo.importance == 
		        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
		      activePackages.addAll(Arrays.asList(processInfo.pkgList));
		    }
		  }
		  return activePackages.toArray(new String[activePackages.size()]);
	}


	public synchronized boolean IsAlarmRinging() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		// YunOS, and API level 20 or higher, match keywords against active package names; older
		// versions inspect only the top activity.
		if (PhoneModelUtils.isYunOS()) {
			String[] pkgs = PackageUtil.getYunOSActivePackages(am);
			if (pkgs == null) {
				return false;
			}
			for (String pkg : pkgs) {
				pkg = pkg.toLowerCase();
				if (pkg.contains("alarm") || pkg.contains("xtime") || pkg.contains("clock") || pkg.contains("alert")
						|| pkg.contains("snooze")) {
					return true;
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= 20) {
				String[] pkg = PackageUtil.getActivePackages(am);
				if (pkg != null) {
					for (String st : pkg) {
						st = st.toLowerCase();
						if (st.contains("alarm") || st.contains("xtime") || st.contains("clock") || st.contains("alert")
								|| st.contains("snooze")) {
							return true;
						}
					}
				}
				return false;
			} else {
				String[] top = getTopActivity();
				if (top == null) {
					return false;
				}
				if (top.length != 2) {
					return false;
				}
				String pkgName = top[0];
				String activityName = top[1];
				// Example: package "com.example.clockapp" with activity
				// "com.example.clockapp.Ring" gives
				// "com.example.clockapp/com.example.clockapp.Ring". Its hash is checked first,
				// then the package set. Failing both, the lowercase string contains "clock", so
				// the method returns true.
				String matchstr = pkgName + "/" + activityName;
				synchronized (mClockFilterHash) {
					if (mClockFilterHash.contains(matchstr.hashCode())) {
						return true;
					}
				}
				if (mAlarmRingPkg.contains(pkgName)) {
					return true;
				}
				String subStr = matchstr.toLowerCase();
				if (subStr.contains("alarm") || subStr.contains("clock") || subStr.contains("xtime")
						|| subStr.contains("alert") || subStr.contains("snooze")) {
					return true;
				}
			}
		}
		return false;
	}
}
