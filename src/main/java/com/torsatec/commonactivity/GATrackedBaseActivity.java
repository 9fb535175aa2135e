package com.torsatec.commonactivity;

import android.app.Activity;
import android.os.Bundle;

import com.torsatec.security.MoSecurityApplication;

/**
 * Base of the settings and feedback screens. Each screen is in the application's activity list
 * from onCreate until onDestroy, so MoSecurityApplication can count them and finish them all.
 * The flags are shared by all screens: one screen sets them for another to read.
 */
public class GATrackedBaseActivity extends Activity {

	/** True while the main settings screen exists. */
	public static boolean isSetting = false;
	/** Armed before the password screen starts a lock setup, so its next resume can offer the system-lock dialog. */
	public static boolean isTipLock = false;
	/** Set after a custom wallpaper was picked: leaving settings restarts the locker. */
	public static boolean isToLock = false;
	/** Set when leaving settings finishes the whole app. */
	public static boolean isBack = false;
	/** True when feedback is opened from the "why close the locker" dialog; the upload then carries action=close. */
	public static boolean isCloseFeeback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoSecurityApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MoSecurityApplication.removeActivity(this);
		super.onDestroy();
	}
}
