package com.torsatec.watcher;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for short jobs, started on first use.
 */
public class BackgroundThread {

	private static HandlerThread sThread;
	private static Handler sHandler;

	public static synchronized Handler getHandler() {
		if (sHandler == null) {
			sThread = new HandlerThread("BackgroundThread");
			sThread.start();
			sHandler = new Handler(sThread.getLooper());
		}
		return sHandler;
	}
}
