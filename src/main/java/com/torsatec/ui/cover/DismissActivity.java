/*
 * An activity that is shown over the lock screen and asks the window manager to dismiss the
 * keyguard. It closes itself on any touch, on the package-local ACTION_HIDE broadcast, or straight
 * after creation when there is no cover container or it is not showing. The static start helpers
 * launch it in a new task, hide() sends the broadcast that the receiver registered in onCreate
 * handles, and onDestroy unregisters that receiver. The static sIsOnTop flag is shared by the
 * lifecycle callbacks and startByAppWatcher, which reads it to skip a launch.
 */
package com.torsatec.ui.cover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torsatec.common.LockscreenSoundsManager;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.PackageUtil;

import java.util.List;

@SuppressLint("InlinedApi")
public class DismissActivity extends Activity{
	private static final String TAG = DismissActivity.class.getCanonicalName();
	/**
	 * Broadcast action sent by hide() and handled by mHideReceiver, which finishes the activity.
	 */
	private static final String ACTION_HIDE = "com.torsatec.action_hidedismissact";
	private static final String INTENT_DISABLE = "disable";
	/**
	 * Same bit as the platform's translucent-status window flag; setTranslucentStatus sets or
	 * clears it by mask.
	 */
	public static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;
	/**
	 * Static so the static startByAppWatcher can write it. onResume sets it true and onPause sets
	 * it false.
	 */
	private static boolean sIsOnTop = true;
	/**
	 * resetLockSound acts only while this is true and mbHasReseted is still false, then sets
	 * mbHasReseted, so lock sounds are re-enabled at most once per instance.
	 */
	private boolean mbEnableLocksound = false;
	private boolean mbHasReseted = false;

	private ActivityManager mAm = null;

	private BroadcastReceiver mHideReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_HIDE.equals(intent.getAction())) {
				finish();
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			} 
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every step of setup is inside this try; an exception is swallowed and leaves the
		// activity open with whatever flags were already applied.
		try{

			Window window = getWindow();
			final WindowManager.LayoutParams lp = window.getAttributes();
			// With soft keys, the status and navigation bars are also made translucent; in both
			// branches the window shows over the keyguard and requests its dismissal.
			if (StaticMethod.hasSoftKeys(LockerService.mWm)) {
				lp.flags = lp.flags
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			   
			} else {
				lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			}
			// The flag changes on lp take effect only once they are written back here.
			window.setAttributes(lp);
			// Fullscreen is forced when the configured status-bar setting is non-zero, except
			// where PhoneModelUtils.isOppoFundOS2() is true.
			if (ServiceConfigManager.getInstanse(this).getLockerShowStatusBar()!=0 && !PhoneModelUtils.isOppoFundOS2())getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 是否支持全透明情况
				
				setTranslucentStatus(true);
			}
			if(LockerService.isMeiZu){
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
			IntentFilter filter = new IntentFilter(ACTION_HIDE);
			// Registered only for ACTION_HIDE. If setup throws before this line, the unregister in
			// onDestroy fails and its exception is caught.
			registerReceiver(mHideReceiver, filter);

			mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Any touch anywhere on the decor view finishes the activity; returning true consumes
			// the event.
			window.getDecorView().setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					finish();
					return true;
				}
			});
			// Finishes at once when there is no cover container, or when the container reports it
			// is not showing.
			if(LockerService.GetCoverContainer() == null){
				finish();
			}else {
				if(!LockerService.GetCoverContainer().IsShowing()){
				finish();
				}
			}
			
		}catch(Exception e){}

	
	}
	
	
	/**
	 * Set status bar to transparent
	 * @param on True if required to set
	 */
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    if (on) {
	        winParams.flags |= FLAG_TRANSLUCENT_STATUS;
	    } else {
	        winParams.flags &= (~FLAG_TRANSLUCENT_STATUS);
	    }
	    win.setAttributes(winParams);
	}
	
	/**
	 * 判断屏幕是否打开，防止特殊情况，如电源管理程序破坏了锁屏界面、钢琴的屏幕打开法以及系统本身就有破绽的屏幕打开法导致搜狗锁屏界面打开好长时间锁屏界面也打不开，而导致屏幕常亮。
	 * @return
	 */
	private boolean isScreenOn() {
		 try{
			 PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			  return  pm.isScreenOn();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return false;
	 }
	/**
	 * 首先检测，当前最顶层（最先开始的Activity）这个Activity，检测过不是CoverActivity，则调用显示coverview。
	 * @return 是否调用显示coverview
	 */
	private boolean checkTopActivity() {
		if (!isScreenOn() || mFinished){
			return false;
		}
		try {
			List<ActivityManager.RunningTaskInfo> infos = mAm
					.getRunningTasks(1);
			if (infos != null && infos.size() > 0&& !infos.get(0).topActivity.getClassName().equals(DismissActivity.class.getName())
					&& !infos.get(0).topActivity.getClassName().equals(CoverActivity.class.getName()) && !ThirdLockerUtils.isOtherLocker(infos.get(0).topActivity)&& !ThirdLockerUtils.isInvalidActivity(infos.get(0).topActivity) && !isTopLauncher(infos.get(0).topActivity)) {
				if (LockerService.GetCoverContainer() != null) {
					Intent i = new Intent("action_hide_cm_locer_cover");
					this.sendBroadcast(i);
					return true;
				}
				
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Set in onDestroy; stops both checkTopActivity and mRunnable.
	 */
	private boolean mFinished = false;
	/**
	 * Reposts itself every 1000 ms until checkTopActivity returns true or the activity is
	 * destroyed.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mFinished && !checkTopActivity()) {
				mHandler.postDelayed(mRunnable, 1000);
			}
		}
	};
	private Handler mHandler = new Handler();
	
	@Override
	public void onPause() {
		sIsOnTop = false;
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		sIsOnTop = true;
		super.onResume();
	}
	
	private int mTryCount = 0;

	/**
	 * The count is 1 when posted and each run adds one. A run moves the task to the front while
	 * the activity is not finishing and not on top, and it reposts only while the count is below
	 * 30. So the runs are 2 through 30: at most 29, about 10 + 28×300 = 8410 ms in total.
	 */
	private void moveToFrontTask() {
		mTryCount = 0;

		mTryCount++;

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				mTryCount++;

				if (!isFinishing() && !isSelfTop()) {
					mAm.moveTaskToFront(getTaskId(), 0);
					if (mTryCount < 30) {
						mHandler.postDelayed(this, 300);
					}
				}

			}
		}, 10);

	}

	/**
	 * True only when the top task's top activity is this class in this app's own package.
	 */
	@SuppressWarnings("deprecation")
	private boolean isSelfTop() {
		List<ActivityManager.RunningTaskInfo> infos = mAm.getRunningTasks(1);
		if (infos != null && infos.size() > 0) {
			ComponentName comp = infos.get(0).topActivity;
			if (comp.getClassName().equals(DismissActivity.class.getName())
					&& comp.getPackageName().equals(getPackageName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Resolves the default ACTION_MAIN/CATEGORY_HOME activity inside the component's package and
	 * compares its class name. One hard-coded class name counts as a launcher without a lookup; a
	 * null component gives false.
	 */
	private boolean isTopLauncher(ComponentName names){
    	boolean bIsTopLauncher = false;
    	PackageManager packageManager = getPackageManager();
    	if(packageManager != null&&names!=null){
    		//查询的Intent的类型
    		Intent intent = new Intent(Intent.ACTION_MAIN);
    		//查询的Category的类型
    		intent.addCategory(Intent.CATEGORY_HOME);
    		intent.setPackage(names.getPackageName());
    		if("com.yulong.android.dev.gcoption.InitNetActivity".equals(names.getClassName())){
    			bIsTopLauncher = true;
    		}else{
        		//利用类型过滤器resolveActivity查找
            	ResolveInfo resolveInfo = packageManager.resolveActivity(intent,  PackageManager.MATCH_DEFAULT_ONLY);
        		if (resolveInfo != null && resolveInfo.activityInfo != null&&resolveInfo.activityInfo.packageName != null) {
        			ActivityInfo ai = resolveInfo.activityInfo;
        			if(ai.name.equals(names.getClassName())){
        				bIsTopLauncher = true;
        			}
        		}
    		}
    	}
    	return bIsTopLauncher;
    }
	 private void resetLockSound(){
		 if (mbEnableLocksound && !mbHasReseted){			
				mbHasReseted = true;
				LockscreenSoundsManager.enable(true);
		 }
	 }
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Set before super so that any pending polling runnable stops on its next run.
		mFinished = true;

		super.onDestroy();
		try{
			unregisterReceiver(mHideReceiver);
		}catch(Exception e){
			
		}
	}	
	/**
	 * NEW_TASK is needed when ctx is not an activity, and SINGLE_TOP reuses an instance already on
	 * top. Launch failures are only printed.
	 */
	public static void start(final Context ctx) {
		try{
			Intent intent = new Intent(ctx, DismissActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * 在App监控进程中调用，以配合小米的启动activity。
	 */
	public static void startByAppWatcher(final Context ctx){
		String topActivityName = PackageUtil.getAllSdkTopActivityPkg();
    	// Overwrites the shared flag from the top package before deciding. The launch is skipped
    	// when that package, or the listed vendor lock-screen activity, is on top.
    	sIsOnTop = "com.torsatec.screenlock".equals(topActivityName);
        boolean isMiuiLockOnTop = "com.miui.home.lockscreen.LockscreenActivity".equals(PackageUtil.getTopActivityName());
		if(!sIsOnTop&&!isMiuiLockOnTop){
			try{
				Intent intent = new Intent(ctx, DismissActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}catch(Exception e){e.printStackTrace();}			
		}
		
	}
	/**
	 * Unlike start, this omits SINGLE_TOP, so an instance already on top is not reused.
	 */
	private static void startSelf(final Context ctx) {
		try{
			Intent intent = new Intent(ctx, DismissActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}catch(Exception e){e.printStackTrace();}
	}

	public static void hide(final Context ctx) {

		Intent intent = new Intent(ACTION_HIDE);
		// Restricting the broadcast to this package keeps ACTION_HIDE inside the app.
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		//使窗口占满状态栏和导航栏的宽度和高度
		StaticMethod.setupTransparentSystemBarsForLmp(this);
	}
		
}
