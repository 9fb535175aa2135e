package com.torsatec.util;

import android.content.SharedPreferences;

public class SharePreferenceUtil {

	/** Saves the edit in the background (apply); the values are visible to readers at once. */
	public static void applyToEditor(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
