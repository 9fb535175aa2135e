package com.torsatec.security.update;

import android.util.Log;

/**
 * Logger for hard-to-reproduce cases; writes to the system log under the tag "TrickyLog".
 */
public class TrickyLog {

	private static final String TAG = "TrickyLog";
	private static final TrickyLog sInstance = new TrickyLog();

	public static TrickyLog getLogInstance() {
		return sInstance;
	}

	public void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
