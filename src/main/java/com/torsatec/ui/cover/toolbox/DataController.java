/*
 * Reads and switches mobile data, choosing the route by SDK level: from API 26 TelephonyManager's
 * own calls, below that ConnectivityManager's non-public methods reached by reflection. getState
 * gives 1 on, 0 off, and -1 when any step throws; setState turns every exception into false.
 */
package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * The mobile-data switch. From Android 8 it goes through TelephonyManager's data switch, before that
 * through ConnectivityManager's (not public there). Switching needs rights that only some builds give an
 * app; without them setState fails.
 */
public class DataController extends AbsController {

	public DataController(Context context) {
		super(context);
	}

	@Override
	public int getState() {
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				return tm.isDataEnabled() ? 1 : 0;
			}
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method get = ConnectivityManager.class.getMethod("getMobileDataEnabled");
			return (Boolean) get.invoke(cm) ? 1 : 0;
		} catch (Exception e) {
			// -1 stands for a missing method, a refused permission or a missing service alike, so
			// a caller cannot tell these apart.
			return -1;
		}
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		boolean on = state == SWITCH_STATUE.SWITCH_ON;
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				tm.setDataEnabled(on);
			} else {
				ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method set = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
				set.invoke(cm, on);
			}
			// Success is judged by reading the state back: a write the system ignored without
			// throwing, or a read-back of -1, gives false.
			return getState() == (on ? 1 : 0);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void openSettingActivity() {
		openSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
	}
}
