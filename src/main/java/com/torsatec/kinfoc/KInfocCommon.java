package com.torsatec.kinfoc;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Values sent with reports: the app's version code and the device's id.
 */
public class KInfocCommon {

	/**
	 * The installed version code of the context's package, as text; "" when it cannot be read.
	 */
	public static String getVersionCode(Context context, Class<?> cls) {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A stable id of this device: a name-based UUID of ANDROID_ID, or, without one, a random UUID made
	 * once and kept in the "kinfoc" preferences.
	 */
	public static String getUUID(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(androidId)) {
			return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
		}
		SharedPreferences sp = context.getSharedPreferences("kinfoc", Context.MODE_PRIVATE);
		String id = sp.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uuid", id).commit();
		}
		return id;
	}
}
