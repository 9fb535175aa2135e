package com.torsatec.util;

import com.torsatec.screenlock.BuildConfig;

/**
 * Debug switch for extra log output; follows the build type.
 */
public class DebugUtil {

	public static boolean DEBUG = BuildConfig.DEBUG;
}
