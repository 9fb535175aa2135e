package com.torsatec.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.torsatec.security.MoSecurityApplication;
import com.torsatec.ui.cover.LockerService;

/**
 * Keeps the locker service alive: while started, an alarm starts LockerService every
 * INTERVAL_MS (a running service just gets another start command). The locker service pauses it
 * while the screen is off and resumes it when the screen comes on; stopDaemonService ends it.
 */
public class DaemonServiceMgr {

	public static final long INTERVAL_MS = 10 * 60 * 1000;

	private static final DaemonServiceMgr sInstance = new DaemonServiceMgr();

	private boolean mStarted = false;
	private boolean mPaused = false;

	public static DaemonServiceMgr getInstance() {
		return sInstance;
	}

	public static void startDaemonService() {
		synchronized (sInstance) {
			sInstance.mStarted = true;
			sInstance.mPaused = false;
			sInstance.setAlarm(true);
		}
	}

	public static void stopDaemonService() {
		synchronized (sInstance) {
			sInstance.mStarted = false;
			sInstance.mPaused = false;
			sInstance.setAlarm(false);
		}
	}

	public synchronized void pauseDeamon() {
		if (mStarted && !mPaused) {
			mPaused = true;
			setAlarm(false);
		}
	}

	public synchronized void resumeDeamon() {
		if (mStarted && mPaused) {
			mPaused = false;
			setAlarm(true);
		}
	}

	private void setAlarm(boolean on) {
		Context context = MoSecurityApplication.getInstance();
		if (context == null) {
			return;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, LockerService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
		if (on) {
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS, pi);
		}
	}
}
