package com.torsatec.security.update;

public class VersionUtils {

	/**
	 * Writes a versionCode as dotted decimal groups, major.minor.patch.build, from the digits
	 * M MM PP BBB: 10410105 gives "1.4.10.105".
	 */
	public static String translateDecimal(int versionCode) {
		int build = versionCode % 1000;
		int patch = (versionCode / 1000) % 100;
		int minor = (versionCode / 100000) % 100;
		int major = versionCode / 10000000;
		return major + "." + minor + "." + patch + "." + build;
	}
}
