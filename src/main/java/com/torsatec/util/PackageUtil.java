/*
 * Queries the package manager and activity manager of the application context held by
 * MoSecurityApplication to tell whether a package is installed or a system app, whether a process
 * or package is running, and which task or package is on top. Each helper fetches its system
 * service afresh, and many of them catch lookup failures and report them as null, false, 0 or an
 * empty array instead of throwing. The top-package helpers choose by SDK level between reading the
 * running-task list and scanning foreground processes. There the order of the returned array
 * matters, because the caller takes its first element.
 */
package com.torsatec.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.torsatec.security.MoSecurityApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class PackageUtil {

	/**
	 * Reads the FLAG_SYSTEM bit of the package's ApplicationInfo, so an empty, unknown or
	 * unresolvable name gives null info and therefore false.
	 */
	public static boolean isSystemApp(String pkgName) {
		ApplicationInfo appInfo = getApplicationInfo(pkgName);
		if (appInfo != null) {
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 * is pkg installed
	 *
	 * @param pkg
	 * @return boolean
	 */
	public static boolean isPkgInstalled(String pkg){
		// A package counts as installed only when the package manager returned info for it, so any
		// lookup failure, including an empty name, counts as not installed.
		return getApplicationInfo(pkg)!=null? true : false;
	}

	/**
	 * get apk info
	 *
	 * @param pkg
	 * @return
	 */
	public  static PackageInfo getPackageInfo(String pkg) {
		PackageInfo app = null;
		if (!TextUtils.isEmpty(pkg)) {
			Context c = MoSecurityApplication.getInstance()
					.getApplicationContext();
			// Returns null for a null or empty name, or when getPackageInfo throws, for example
			// NameNotFoundException for an unknown package; flags 0 request no extra sections.
			try {
				app = c.getPackageManager().getPackageInfo(pkg, 0);
			} catch (Exception e) {
			}
		}
		return app;
	}

	/**
	 * get app info
	 *
	 * @param pkg
	 * @return
	 */
	public static ApplicationInfo getApplicationInfo(String pkg) {
		// Goes through getPackageInfo and takes its applicationInfo, so the null cases are the
		// same as in getPackageInfo.
		ApplicationInfo app = null;
		if (!TextUtils.isEmpty(pkg)) {
			Context c = MoSecurityApplication.getInstance()
					.getApplicationContext();
			try {
				PackageInfo pi = c.getPackageManager().getPackageInfo(pkg, 0);
				if (pi != null) {
					app = pi.applicationInfo;
				}
			} catch (Exception e) {
			}
		}
		return app;
	}

	/**
	 * is background process alive
	 *
	 * @param process_name
	 * @param uid
	 * @return
	 */
	public static boolean isProcessAlive(String process_name, int uid) {
		boolean app = false;
		if (!TextUtils.isEmpty(process_name)) {
			// A negative uid turns the uid filter off, so any process whose exact, case-sensitive
			// name matches is enough; a uid of 0 or more must match as well.
			boolean isUidCheck = (uid < 0)?false:true;
			Context c = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager am = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);
			// When the running-process list is null or empty, the result stays false.
			List<ActivityManager.RunningAppProcessInfo> ll = am.getRunningAppProcesses();
			if (ll != null && ll.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo item : ll) {
					if (item == null) {
						continue;
					} else {
						if (isUidCheck) {// 指定了 uid 时只匹配该 uid 的进程
							if (uid != item.uid) {
								continue;
							}
						}
						if (TextUtils.isEmpty(item.processName))
							continue;
						if (process_name.equals(item.processName)) {
							app = true;
							break;
						}
					}
				}
			}
		}
		return app;
	}

	/**
	 * is package alive
	 *
	 * @param pkg
	 * @return
	 */
	public static boolean isPackageAlive(String pkg) {
		boolean app = false;
		if (!TextUtils.isEmpty(pkg)) {
			Context c = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager am = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> ll = am.getRunningAppProcesses();
			if (ll == null)
				return app;
			// Unlike isProcessAlive, this ignores case and compares against every package hosted
			// by each process, with no uid filter; one match anywhere makes the result true.
			for (ActivityManager.RunningAppProcessInfo item : ll) {
				if (item == null)
					continue;
				String[] pkgList = item.pkgList;
				if (pkgList != null) {
					for (int x = 0; x < pkgList.length; x++) {
						if (pkgList[x].equalsIgnoreCase(pkg)) {
							app = true;
							break;
						}
					}
				}
			}
		}
		return app;
	}

	/**
	 * is on top
	 *
	 * @param topStackTest
	 * @return
	 */
	public static boolean isAppOnTopByPkgName(String pkgName, int topStackTest) {
		boolean app = false;
		// Only the top activities of the first topStackTest tasks are checked, and a depth of 0 or
		// less, or an empty name, returns false without querying.
		if (topStackTest > 0 && !TextUtils.isEmpty(pkgName)) {
			List<ComponentName> topList = null;
			topList = getCurrentTopComponentName(topStackTest);
			if (topList != null && topList.size() > 0) {
				for (int i = 0, count = topList.size(); i < count; i++) {
					ComponentName cn = topList.get(i);
					if (cn != null) {
						String topname = cn.getPackageName();
						if (pkgName.equals(topname)) {
							app = true;
							break;
						}
					}
				}
			}
		}
		return app;
	}

	/**
	 *
	 * @param stackTest
	 * @return activity
	 */
	public static List<ComponentName> getCurrentTopComponentName(
			int stackTest) {
		List<ComponentName> downshiftList = null;
		// Returns null rather than an empty list when stackTest is below 1, the service is
		// missing, getRunningTasks throws, or it returns no tasks.
		if (stackTest >= 1) {
			Context c = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager am = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningTaskInfo> pes = null;
				try {
					// 有时候会抛出未处理的exception
					pes = am.getRunningTasks(stackTest);
				} catch (SecurityException ex) {
				} catch (NullPointerException ex) {
				}

				if (pes != null && pes.size() > 0) {
					downshiftList = new ArrayList<ComponentName>();
					// Reads at most min(stackTest, pes.size()) tasks, so stackTest 3 with two
					// tasks returned reads two. Null tasks are skipped, but a null topActivity is
					// still added, so callers must null-check the entries.
					for (int idx = 0; idx < stackTest; idx++) {
						if ((idx + 1) > pes.size())
							break;
						if (idx >= pes.size())
							break;
						if (pes.get(idx) == null)
							continue;
						ComponentName cn = pes.get(idx).topActivity;
						downshiftList.add(cn);
					}
				}
			}
		}
		return downshiftList;
	}

	public static String getTopActivityPkgName() {
		ActivityManager mActivityManager = (ActivityManager) MoSecurityApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
		try {
			// Only the frontmost task is requested; if the call throws, the list stays null and
			// the method returns null.
			runningTaskInfos = mActivityManager.getRunningTasks(1);
		} catch (SecurityException | NullPointerException e) {
		}
		String packageName = null;
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
			if (runningTaskInfo != null) {
				ComponentName cn = runningTaskInfo.topActivity;
				if (cn != null) {
					packageName = cn.getPackageName();
				}
			}
		}
		return packageName;
	}

	/**
	 * Does the same lookup as getTopActivityPkgName but returns the class name of the top
	 * activity.
	 */
	public static String getTopActivityName() {
		ActivityManager mActivityManager = (ActivityManager) MoSecurityApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
		try {
			runningTaskInfos = mActivityManager.getRunningTasks(1);
		} catch (SecurityException | NullPointerException e) {
		}
		String actiityName = null;
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
			if (runningTaskInfo != null) {
				ComponentName cn = runningTaskInfo.topActivity;
				if (cn != null) {
					actiityName = cn.getClassName();
				}
			}
		}
		return actiityName;
	}

	@SuppressLint("NewApi")
	public static String getAllSdkTopActivityPkg() {
		String result = null;
		ActivityManager mActivityManager = (ActivityManager) MoSecurityApplication.
				getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packs[] = null;
		// From Lollipop on, the top package is inferred from foreground processes; before that it
		// is read from the top task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			packs = getActivePackages(mActivityManager);
		} else {
			packs = getActivePackagesCompat(mActivityManager);
		}

		if (packs != null && packs.length > 0) {
			// The first element is the top package because getActivePackages puts the top-state
			// process first; the compat array may hold a single null, which gives null here.
			result = packs[0];
		}
		return result;

	}

	public static String[] getActivePackagesCompat(
			ActivityManager mActivityManager) {
		String topActivity = null;
		try {
			final List<ActivityManager.RunningTaskInfo> taskList = mActivityManager
					.getRunningTasks(1);
			ActivityManager.RunningTaskInfo recentInfo = taskList.get(0);
			topActivity = recentInfo.topActivity.getPackageName();
		} catch (Exception e) {
		}
		// The array always has one element, and it stays null when the task list is empty or any
		// step throws.
		final String[] temp = new String[1];
		// 数组的第一个元素就是最顶端
		temp[0] = topActivity;
		return temp;
	}

	public static String[] getYunOSActivePackages(
			ActivityManager mActivityManager) {
		// A plain HashSet keeps no order, so unlike getActivePackages the first element is not
		// guaranteed to be the top package.
		HashSet<String> activePackages = new HashSet<String>();
		List<ActivityManager.RunningAppProcessInfo> processInfos;
		processInfos = mActivityManager.getRunningAppProcesses();
		try {
			// A null process list throws inside the try, so the result is then an empty array.
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					activePackages.addAll(Arrays.asList(processInfo.pkgList));
				}
			}
		} catch (Exception e) {
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}

	public static String[] getActivePackages(ActivityManager mActivityManager) {
		// LinkedHashSet keeps insertion order and drops duplicates, which lets the packages of the
		// top process be moved to the front below.
		HashSet<String> activePackages = new LinkedHashSet<String>();
		List<ActivityManager.RunningAppProcessInfo> processInfos;
		processInfos = mActivityManager.getRunningAppProcesses();
		Field processState;
		try {
			// If this reflective field lookup fails, the outer catch skips the whole scan and an
			// empty array is returned.
			processState = ActivityManager.RunningAppProcessInfo.class
					.getDeclaredField("processState");
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Integer state = null;
					try {
						// When reading the field fails, state stays null and the process is
						// treated as an ordinary foreground one.
						state = processState.getInt(processInfo);
					} catch (Exception e) {

					}
					// 2 为 PROCESS_STATE_TOP
					if (state != null
							&& state == 2) {
						// Rebuilds the set with this process's packages first and the earlier ones
						// after, so earlier {p1} with top process {p2} gives [p2, p1]. The scan
						// stops here, so foreground processes listed after the top one are not
						// added.
						List<String> earlier = new ArrayList<String>(activePackages);
						activePackages.clear();
						activePackages.addAll(Arrays
								.asList(processInfo.pkgList));
						activePackages.addAll(earlier);
						break;
					}
					activePackages.addAll(Arrays.asList(processInfo.pkgList));
				}
			}
		} catch (Exception e1) {
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}

	public static String getPkgName(
			ActivityManager.RunningAppProcessInfo rpi) {
		// Takes the first package hosted by the process, or null for a null info or an empty
		// package list.
		if (rpi != null && rpi.pkgList != null && rpi.pkgList.length > 0) {
			return rpi.pkgList[0];
		}
		return null;
	}

	public static int getApkVersion(Context c, String pkgname) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = c.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(pkgname, 0);
			// Only NameNotFoundException is caught, and it leaves 0, so a package whose
			// versionCode is 0 looks the same as a missing one.
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean isTopLauncher() {
		// From API 20 on, this returns true without looking at tasks.
		if (Build.VERSION.SDK_INT >= 20){
			return true;
		}

		boolean app = false;
		Context c = MoSecurityApplication.getInstance()
				.getApplicationContext();
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at the top two tasks and returns true as soon as one of them shows a launcher
		// activity.
		List<ActivityManager.RunningTaskInfo> pas = am.getRunningTasks(2);
		if (pas != null && pas.size() > 0) {
			for (ActivityManager.RunningTaskInfo item : pas) {
				ComponentName names = item.topActivity;
			
				PackageManager pm = c.getPackageManager();
				// A missing package manager or a null top activity is treated as being on the
				// launcher.
				if (pm == null || names == null)
					return true;
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setPackage(names.getPackageName());
				// One fixed activity class name is accepted as the launcher without resolving the
				// home intent.
				if ("com.yulong.android.dev.gcoption.InitNetActivity"
						.equals(names.getClassName())) {
					app = true;
					break;
				}
				// Resolves the HOME intent limited to the task's own package; when the resolved
				// activity name equals the task's top class, that task is showing a launcher.
				final ResolveInfo res = pm.resolveActivity(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (res != null) {
					ActivityInfo ai = res.activityInfo;
					if (ai != null && ai.packageName != null) {
						ai = res.activityInfo;
						if (ai.name.equals(names.getClassName())) {
							app = true;
							break;
						}
					}
				}

			}
		}
		return app;
	}
}
