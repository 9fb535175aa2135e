package com.torsatec.settings;

import android.content.Context;
import android.content.Intent;

/**
 * The lock settings shown once a number or pattern lock is set: the same screen as the password
 * settings (lock type, hiding the pattern, blurred background, emergency key, theme colours), opened
 * from the settings' password row instead of the first-time password setup.
 */
public class LockerSettingsActivity extends PasswordSettingsActivity {

	public static void startLockerSettingsActivity(Context context) {
		Intent intent = new Intent(context, LockerSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
