package com.torsatec.func.cache;

import android.content.pm.PackageInfo;

import com.torsatec.security.MoSecurityApplication;

import java.util.List;

public class PackageManagerWrapper {

	private static final PackageManagerWrapper sInstance = new PackageManagerWrapper();

	public static PackageManagerWrapper getInstance() {
		return sInstance;
	}

	/** The installed packages, read afresh on each call; null when the system cannot list them. */
	public List<PackageInfo> getPkgInfoList() {
		try {
			return MoSecurityApplication.getInstance().getPackageManager().getInstalledPackages(0);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
