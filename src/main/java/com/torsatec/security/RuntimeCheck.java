package com.torsatec.security;

import android.os.Looper;

/**
 * The role of the running process, taken from its name by Init. Every component runs in the app's
 * own process, which is the UI process; only a name with a ":suffix" marks another process:
 * ":service", ":float" and ":crash" give those roles, any other suffix gives none.
 */
public class RuntimeCheck {

	public static final String SUFFIX_SERVICE = ":service";
	public static final String SUFFIX_FLOAT = ":float";
	public static final String SUFFIX_CRASH = ":crash";

	private static boolean sIsUIProcess = false;
	private static boolean sIsServiceProcess = false;
	private static boolean sIsFloatProcess = false;
	private static boolean sIsCrashProcess = false;

	/**
	 * procName is the process name as read from /proc/self/cmdline: only the part before the first
	 * NUL (the program name) counts. A null or empty name is taken as the app's own process.
	 */
	public static void Init(String procName) {
		String name = procName == null ? "" : procName;
		int nul = name.indexOf('\0');
		if (nul >= 0) {
			name = name.substring(0, nul);
		}
		name = name.trim();
		int colon = name.lastIndexOf(':');
		String suffix = colon >= 0 ? name.substring(colon) : "";

		sIsUIProcess = suffix.length() == 0;
		sIsServiceProcess = SUFFIX_SERVICE.equals(suffix);
		sIsFloatProcess = SUFFIX_FLOAT.equals(suffix);
		sIsCrashProcess = SUFFIX_CRASH.equals(suffix);
	}

	public static boolean IsUIProcess() {
		return sIsUIProcess;
	}

	public static boolean IsServiceProcess() {
		return sIsServiceProcess;
	}

	public static boolean IsFloatProcess() {
		return sIsFloatProcess;
	}

	public static boolean IsCrashProcess() {
		return sIsCrashProcess;
	}

	/**
	 * Throws IllegalStateException when called off the main thread.
	 */
	public static void CheckMainUIThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("must be called on the main thread");
		}
	}
}
