package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The airplane-mode switch (Settings.Global.AIRPLANE_MODE_ON). Writing it needs a system app's rights;
 * without them setState fails and the toolbox opens the airplane-mode settings instead.
 */
public class FlightController extends AbsController {

	public FlightController(Context context) {
		super(context);
	}

	@Override
	public int getState() {
		return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1 ? 1 : 0;
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		boolean on = state == SWITCH_STATUE.SWITCH_ON;
		try {
			if (!Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0)) {
				return false;
			}
			mContext.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	public void openSettingActivity() {
		openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	}
}
