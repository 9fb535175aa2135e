/*
 * Opens the camera, calculator or alarm clock from the lock cover, then brings the cover back once
 * that tool leaves the foreground. start records the tool type in the static startType and
 * launches this activity in a new task. On the first resume the cover is removed (camera) or
 * dismissed with CoverViewContainer.run (others). A background thread then opens the system camera
 * for type 0 and schedules mRunnable. The runnable polls the foreground packages every 50 ms while
 * one matches the tool; once none does, it restarts LockerService to restore the cover and
 * finishes. Pressing Home also restores the cover, and the static isOpen flag limits the service
 * start to once per launch.
 */
package com.torsatec.ui.cover;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.PackageUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraActivity extends Activity {
	public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	/**
	 * These static flags are shared by every instance. isFirst separates the first resume of a
	 * launch from later ones, and start resets both isFirst and isOpen.
	 */
	static boolean isStart = false;
	static boolean isFirst = true;
	public static int startType = 0;//0:camera; 1:calculator; 2:alarm clock
	static final byte CameraType = 0;
	static final byte CalculatorType = 1;
	static final byte AlarmType = 2;
	ActivityManager mActivityManager;

	private Handler mHandler = new Handler();

	/**
	 * Set when polling ends or the activity is destroyed, so that a pending run of mRunnable does
	 * nothing.
	 */
	private boolean mFinished = false;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (!mFinished) {
				// With the default delay of 1500 ms, the first check runs 1.5 s after runAction
				// and then repeats every 50 ms for as long as the tool stays in front.
				if (isCheckCamer()) {
					mHandler.postDelayed(mRunnable,50);
				} else {
					mFinished = true;
					addCaver();
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A later resume, such as returning after the thread has cleared isFirst, restores the
		// cover and closes this activity at once.
		if(isFirst){
			 if(startType ==0){
				 removeCaver();
			 }else if(CoverViewContainer.run != null){
				removeCoverIntern(5,CoverViewContainer.run);
			 }
			runAction();	 
		}else{
			addCaver();
			finish();
		}

	}
    
	public void runAction() {		
		// The camera launch and the scheduling run off the main thread. The runnable is posted to
		// mHandler, which was created with the activity, so the polling itself runs on the main
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(startType ==0){
					OpenCamera(CameraActivity.this);	
				}
				// Devices that match isLa4 wait 5 s before the first check instead of 1.5 s.
				if(PhoneModelUtils.isLa4()){
					mHandler.postDelayed(mRunnable,1000*5);
				}else{
					mHandler.postDelayed(mRunnable,1500);	
				}	

				isFirst=false;
			}
		}).start();
	}
	/**
	 * The check-and-set runs under this instance's lock, so the poll, Home key and onDestroy paths
	 * start LockerService at most once until start clears isOpen again.
	 */
	private synchronized void addCaver() {
		if (!isOpen) {
			isOpen = true;
			LockerService.startServiceForce(this);
		}
	}
	private static void removeCaver() {
		if (LockerService.mContainer != null){
			LockerService.mContainer.onCameraOpened();
		}
	}
	private static void removeCoverIntern(int nReason,Runnable run) {
		if (LockerService.mContainer != null){
			LockerService.mContainer.removeCoverIntern(nReason,run);
		}
	}

	static boolean isOpen = false;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// A Home press before the cover has come back tells the container the camera
				// opened (camera type only), restores the cover and closes.
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					if(!isOpen){	
						if(startType ==0 ){
							removeCaver();
						}
						addCaver();
						finish();		
					}
				}
			}
		}
	};

	public static void start(Context ctx, int type){
		startType = type;
		start(ctx);
	}
	/**
	 * If the launch throws for the camera type, the container is still told the camera opened.
	 */
	public static void start(Context ctx) {
		try {
			isFirst = true;
			isOpen = false;
			Intent i = new Intent(ctx, CameraActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			if(startType ==0){
				removeCaver();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFinished = true;
		mHandler.removeCallbacks(mRunnable);
		addCaver();
		unregisterReceiver(mReceiver);
		isStart = false;
		startType = 0;
	}

	/**
	 * 判断程序开关没
	 */
	public boolean isCheckCamer() {
		// Returns true as soon as an active package name contains the keyword for startType:
		// "camera" for 0, "calculator" for 1, and for 2 "alarm", "xtime", "clock" or the resolver
		// activity name. No match, or any exception, gives false.
		boolean ischeck = false;
		try {
			mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			String[] packages = null;
			if(PhoneModelUtils.isYunOS()){
				//云opa处理
				packages = PackageUtil.getYunOSActivePackages(mActivityManager);
			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				packages = PackageUtil.getActivePackages(mActivityManager);
			} else {
				// Below API 20 the compat lookup supplies the top task's package and class name,
				// both lowercased, so a keyword in either one counts as a match.
				packages = getActivePackagesCompat(mActivityManager);
			}
			if (packages != null) {
				int nLen = packages.length;
				for (int i = 0; i < nLen; i++) {
					String pkgName = packages[i];
					if(startType ==0){
						if (pkgName.toLowerCase().contains("camera")) {
							return true;
						}
					}else if(startType ==1){
						if (pkgName.toLowerCase().contains("calculator")) {
							return true;
						}	
					}else if(startType ==2){
						if (pkgName.toLowerCase().contains("alarm")
								|| pkgName.toLowerCase().contains("xtime")
								|| pkgName.toLowerCase().contains("com.android.internal.app.resolveractivity")

								|| pkgName.toLowerCase().contains("clock")) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return ischeck;
	}

	String[] getActivePackagesCompat(ActivityManager am) {
		// Slot 0 receives the top activity's package name and slot 1 its class name; both stay
		// null when no task is returned.
		final String[] activePackages = new String[2];
		try {
			final List<ActivityManager.RunningTaskInfo> taskList = am
					.getRunningTasks(1);
			if (taskList != null && taskList.size() > 0) {
				final ComponentName component = taskList.get(0).topActivity;
				activePackages[0] = component.getPackageName().toString().toLowerCase();
				activePackages[1] = component.getClassName().toString().toLowerCase();
			}
		} catch (Exception e) {
		}
		return activePackages;
	}

	String[] getActivePackages(ActivityManager am) {
		final Set<String> activePackages = new HashSet<String>();
		try {
			final List<ActivityManager.RunningAppProcessInfo> processInfos = am
					.getRunningAppProcesses();
			// Collects the packages of processes at foreground importance, reading processState by
			// reflection. It stops after the first such process whose state is 2, having added
			// that process's packages as well.
			Field field = ActivityManager.RunningAppProcessInfo.class
					.getDeclaredField("processState");
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Integer integer = null;
					try {
						integer = field.getInt(processInfo);
					} catch (Exception e) {
					}
					if (integer != null && integer == 2) {
						activePackages.addAll(Arrays.asList(processInfo.pkgList));
						break;
					} else {
						activePackages.addAll(Arrays.asList(processInfo.pkgList));
					}
				}
			}
		} catch (Exception e) {
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}
	
	public void OpenCamera(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> resolveInfos = null;
			// 扫描相机
			try {
				Intent localIntent = new Intent();
				localIntent.setAction("android.media.action.IMAGE_CAPTURE");
				resolveInfos = packageManager.queryIntentActivities(localIntent, 0);
			} catch (Exception e) {
			}
			ResolveInfo resolveInfo = null;
			String packageName = null;
			if (resolveInfos != null) {
				int size = resolveInfos.size();
				
				// On HTC, the first system-flagged IMAGE_CAPTURE handler supplies the package, and
				// that package's first launcher activity becomes the target.
				if("HTC".equals(Build.MANUFACTURER)){
					if (size > 0) {
						for (int idx = 0; idx < size; idx++) {
							ApplicationInfo localApplicationInfo = resolveInfos.get(idx).activityInfo.applicationInfo;
							// 找出系统自带相机
							if ((localApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
								resolveInfo = resolveInfos.get(idx);
								packageName = resolveInfo.activityInfo.packageName;
								break;
							} 
						}
						Intent intent = new Intent(Intent.ACTION_MAIN, null); 
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setPackage(packageName);
						List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
						resolveInfo=appList.get(0);
					}
				}else{
					for (int idx = 0; idx < size; idx++) {
						ApplicationInfo localApplicationInfo = resolveInfos.get(idx).activityInfo.applicationInfo;
						// 找出系统自带相机
						if ((localApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							resolveInfo = resolveInfos.get(idx);
							packageName = resolveInfo.activityInfo.packageName;
							// On other makers the first system handler wins. On Sony the search
							// goes on until a system package whose name contains ".camera", and
							// keeps the last system match if none does.
							if(!"sony".equals(Build.MANUFACTURER.toLowerCase())||packageName.toLowerCase().contains(".camera")){
								break;
							}
						}
					}
				}
			if(resolveInfo!=null){
				String packageClassName = resolveInfo.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// CLEAR_TASK together with NEW_TASK starts the camera in a fresh task and clears
				// any task it already had.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn = new ComponentName(packageName,
						packageClassName);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
			}
		} catch (Exception e) {
			// Any failure finishes this activity, and onDestroy then restores the cover.
			CameraActivity.this.finish();
		}
	}

}
