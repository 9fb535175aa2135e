package com.torsatec.security;

import android.os.Build;

import com.torsatec.util.LVersionUtils;

public class VersionReplaceUtils {

	/**
	 * Fills the cached SDK level (MoSecurityApplication.SdkVersion) and the installed version
	 * (LVersionUtils.versionCode) from the running system and package.
	 */
	public static void initInstAppVersionCode() {
		MoSecurityApplication.SdkVersion = Build.VERSION.SDK_INT;
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		if (app != null) {
			LVersionUtils.getIntTypeVersion(app);
		}
	}
}
