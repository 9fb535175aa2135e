package com.torsatec.common;

/**
 * Loads the native helper library libkcmutil.so. The result of the first attempt is kept; a
 * failed load is tried again only when retry is true.
 */
public class KcmutilSoLoader {

	public static final String LIB_NAME = "kcmutil";

	private static boolean sTried = false;
	private static boolean sLoaded = false;

	public static synchronized boolean doLoad(boolean retry) {
		if (sLoaded || (sTried && !retry)) {
			return sLoaded;
		}
		sTried = true;
		try {
			System.loadLibrary(LIB_NAME);
			sLoaded = true;
		} catch (Throwable e) {
			sLoaded = false;
		}
		return sLoaded;
	}
}
