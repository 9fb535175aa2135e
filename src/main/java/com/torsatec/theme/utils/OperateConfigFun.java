/*
 * Reads and writes int settings in the private preferences file named by PREFS, opened afresh
 * through the given Context on each call.
 */
package com.torsatec.theme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int settings of the theme store, kept in their own preferences file.
 */
public class OperateConfigFun {
	private static final String PREFS = "theme_operate_config";

	public static int readIntConfig(String key, Context context, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void writeIntConfig(String key, int value, Context context) {
		// commit writes to disk before returning, blocking the caller, and its success flag is
		// dropped.
		prefs(context).edit().putInt(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
