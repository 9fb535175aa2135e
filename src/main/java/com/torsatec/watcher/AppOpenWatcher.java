/*
 * Polls the foreground app's package every 500 ms on a background thread and passes it to one
 * registered listener, skipping the system, this lock screen, one music-player lock screen,
 * launchers and live wallpapers. Screen on and off broadcasts resume and pause polling, and while
 * paused the thread blocks on a shared wait object. Call getInstance, register a listener, then
 * startAppOpenWatcher, which creates the filter and thread that polling needs, and end with
 * stopAppOpenWater.
 */
package com.torsatec.watcher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.func.process.ProcessLauncherFilter;
import com.torsatec.ui.cover.DismissActivity;
import com.torsatec.util.PackageUtil;

public class AppOpenWatcher {
	private static Context context;
	private static AppOpenWatcher instance; // singleton
	
	public interface OnTopTaskListener {
		public void onTop(String packagename);
		public void onStop();
		public void onStart();
	}
	
	private ProcessLauncherFilter launcherFilter;
	public OnTopTaskListener mOnTopTaskListener;
	private ActivityManager mActivityManager;
	private volatile boolean mIsDetect = false;	
	/**
	 * Static and starting true, so a new thread waits until the first successful resume after a
	 * screen-on.
	 */
	private static volatile boolean mbPause = true;
	private Object mWaitObject = new Object();
	private Thread mMonitorThread = null;
        /**
         * Set on each resume so that the first non-empty poll afterwards runs the dismiss step in
         * CoreLogic once.
         */
        private boolean mIsScreenJustOn = true;

	/**
	 * Later calls ignore their argument; the application context from the creating call is kept.
	 */
	public static AppOpenWatcher getInstance(Context c) {
		if (instance == null) {
			synchronized (AppOpenWatcher.class) {
				if (instance == null) {
					instance = new AppOpenWatcher();
					context = c.getApplicationContext();
				}
			}
		}
		return instance;
	}

	/**
	 * Only forgets the singleton; the next getInstance builds a new watcher and replaces the
	 * stored context.
	 */
	public static void clear() {
		instance = null;
	}

	Runnable mMonitorRunnable = new Runnable() {
		@Override
		public void run() {
			while (mIsDetect) {
                                if(mbPause){
                                    try {
                                            // Rechecking mbPause under the lock means a resume
                                            // that lands before wait() is seen here instead of its
                                            // notify being missed.
                                            synchronized (mWaitObject) {
                                                    if (mbPause) {
                                                            mWaitObject.wait();
                                                    }
                                            }
                                    } catch (InterruptedException e) {
                                            e.printStackTrace();
                                    }
                                }

                                // Checked again because stopAppOpenWater also wakes this thread
                                // while mbPause may still be true.
                                if (!mbPause) {
                                        String packagename = PackageUtil.getAllSdkTopActivityPkg();
                                        CoreLogic(packagename, null);
                                }
					SystemClock.sleep(500);
			}
		}
	};
	/**
	 * 拆分核心逻辑
	 * @param packagename
	 * @param mCurrentRunningTask2
	 */
	protected void CoreLogic(String packagename, ActivityManager.RunningTaskInfo mCurrentRunningTask2) {
		// An empty package returns early and leaves mIsScreenJustOn set for the next poll.
		if (TextUtils.isEmpty(packagename)) {
			return;
		}
                // On the first poll after screen-on, unless the lock screen is already on top,
                // DismissActivity is started, this thread waits 3 s, and the top package is read
                // again.
                if(mIsScreenJustOn == true){
                    mIsScreenJustOn = false;
                    if (!"com.torsatec.screenlock".equals(packagename)) {
                        DismissActivity.startByAppWatcher(context);
                        SystemClock.sleep(3000);
                        packagename = PackageUtil.getAllSdkTopActivityPkg();
                    }
                }
		// The listener hears only packages that pass every exclusion and only when one is
		// registered.
		if (!"android".equals(packagename)
				&& !"com.torsatec.screenlock".equals(packagename)
                                && !"com.omeudroid.musicplayerlockscreen".equals(packagename)
				&& !launcherFilter.isLauncher(packagename)
				&& !launcherFilter.isLiveWallPaper(packagename)
				&& mOnTopTaskListener != null) {
				mOnTopTaskListener.onTop(packagename);
		}
	}

    /**
     * Registers the same receiver that startAppOpenWatcher registers, but without the user-present
     * action.
     */
    public void registerOnOff() {
        IntentFilter screenOnOffFilter = new IntentFilter();
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, screenOnOffFilter);
    }

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				// User-present broadcasts also arrive here and match neither branch.
				if (action.equals(Intent.ACTION_SCREEN_ON)) {
					resumeAppOpenWatcher();
				} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					pauseAppOpenWatcher();
				}
			}
		}
	};

	public void startAppOpenWatcher() {
		// mIsDetect guards against a second thread on repeated starts.
		if (mIsDetect == false) {
			mIsDetect = true;
			if(mOnTopTaskListener != null){
				mOnTopTaskListener.onStart();
			}
			if (mActivityManager == null) {
				mActivityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
			}
			 // Created once and reused across restarts; CoreLogic depends on it being set.
			 if (launcherFilter == null) {
			 launcherFilter = new ProcessLauncherFilter(context);
			 }
			
			mMonitorThread = new Thread(mMonitorRunnable);
			mMonitorThread.setName("appMonitor");
			
			mMonitorThread.start();
	        IntentFilter screenOnOffFilter = new IntentFilter();
	        screenOnOffFilter.addAction(Intent.ACTION_USER_PRESENT);
	        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
	        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
	        context.registerReceiver(screenReceiver, screenOnOffFilter);
		} 
	}

	public void pauseAppOpenWatcher() {
		mbPause = true;
	}

	public void resumeAppOpenWatcher() {

		// Polling resumes only when getLockerDragStatusBar returns 0; otherwise the thread stays
		// paused.
		if (ServiceConfigManager.getInstanse(context).getLockerDragStatusBar() == 0) {
			mIsScreenJustOn = true;
			mbPause = false;
			synchronized (mWaitObject) {
				mWaitObject.notify();
			}
		}
	}

	public void stopAppOpenWater() {
		// Clearing the flag and notifying lets a paused thread leave its wait and exit the loop
		// after its 500 ms sleep.
		mIsDetect = false;
		synchronized (mWaitObject) {
			mWaitObject.notify();
		}
		if (mMonitorThread != null) {
			try {
				SystemClock.sleep(100);
				mMonitorThread.interrupt();
			} catch (Exception e) {
			}
		}
		// unregisterReceiver throws if the receiver is not registered, so this must follow
		// startAppOpenWatcher.
		context.unregisterReceiver(screenReceiver);
		if(mOnTopTaskListener != null){
			mOnTopTaskListener.onStop();
		}
	}

	/**
	 * Holds a single listener; a new one replaces the old, and one set after start misses onStart.
	 */
	public void registerTopTaskListener(OnTopTaskListener l) {
		mOnTopTaskListener = l;
	}

	public void unregisterTopTaskListener() {
		if (mOnTopTaskListener != null) {
			mOnTopTaskListener = null;
		}
	}
}
