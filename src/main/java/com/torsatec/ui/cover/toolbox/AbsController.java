package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Base of the toolbox switches. getState() reads the platform setting the switch stands for: 1 on, 0 off
 * (any other value: unknown). setState(SWITCH_STATUE) changes it and tells whether that worked;
 * openSettingActivity() opens the system screen for the setting.
 */
public abstract class AbsController {

	public enum SWITCH_STATUE {
		SWITCH_ON, SWITCH_OFF
	}

	protected final Context mContext;

	public AbsController(Context context) {
		mContext = context;
	}

	public abstract int getState();

	public abstract boolean setState(SWITCH_STATUE state);

	/** A value for switches that have one (the brightness); the others have none. */
	public void setState(int value) {
	}

	public abstract void openSettingActivity();

	/** Starts the settings screen of the action, or the main settings screen when nothing handles it. */
	protected void openSettings(String action) {
		try {
			mContext.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			try {
				mContext.startActivity(new Intent(Settings.ACTION_SETTINGS)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
