package com.torsatec.ui.cover.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torsatec.ui.cover.LockerService;
import com.torsatec.util.PackageUtil;

/**
 * Watches a tool app (alarm clock, calculator) that the toolbox opened over the lock: once the app has come
 * to the front and then left it, the cover is shown again. If the app does not show up in the front within
 * five seconds, the watch ends without doing anything.
 */
public class ToolBoxLockerUtils {

	private static final long INTERVAL = 500;
	private static final long APPEAR_TIMEOUT = 5000;

	private final Context mContext;
	private final String mPackageName;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSeen;
	private long mStartTime;

	private final Runnable mCheck = new Runnable() {
		@Override
		public void run() {
			boolean inFront = isInFront();
			if (inFront) {
				mSeen = true;
			} else if (mSeen) {
				LockerService.startServiceForce(mContext);
				return;
			} else if (System.currentTimeMillis() - mStartTime > APPEAR_TIMEOUT) {
				return;
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public ToolBoxLockerUtils(Context context, String packageName) {
		mContext = context;
		mPackageName = packageName;
	}

	public void start() {
		mHandler.removeCallbacks(mCheck);
		mSeen = false;
		mStartTime = System.currentTimeMillis();
		mHandler.postDelayed(mCheck, INTERVAL);
	}

	private boolean isInFront() {
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			String[] packages = PackageUtil.getActivePackages(am);
			if (packages != null) {
				for (String p : packages) {
					if (mPackageName.equals(p)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
