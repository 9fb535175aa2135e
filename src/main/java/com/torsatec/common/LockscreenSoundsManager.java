package com.torsatec.common;

import android.content.Context;
import android.provider.Settings;

import com.torsatec.security.MoSecurityApplication;

/**
 * Switches the system's lock/unlock sounds (the system setting "lockscreen_sounds_enabled").
 * Writing it needs the WRITE_SETTINGS grant; without it nothing changes.
 */
public class LockscreenSoundsManager {

	public static final String LOCKSCREEN_SOUNDS_ENABLED = "lockscreen_sounds_enabled";

	public static void enable(boolean enable) {
		Context context = MoSecurityApplication.getInstance();
		if (context == null) {
			return;
		}
		try {
			Settings.System.putInt(context.getContentResolver(), LOCKSCREEN_SOUNDS_ENABLED,
					enable ? 1 : 0);
		} catch (RuntimeException e) {
		}
	}
}
