/*
 * Shows and sets the Wi-Fi switch through WifiManager: getState folds the four radio states into
 * on (1) or off (0), setState turns the radio on or off, and openSettingActivity opens the system
 * Wi-Fi settings.
 */
package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/** The Wi-Fi switch: on while Wi-Fi is enabled or being enabled. */
public class WirelessController extends AbsController {

	private final WifiManager mWifiManager;

	public WirelessController(Context context) {
		super(context);
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public int getState() {
		switch (mWifiManager.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
		case WifiManager.WIFI_STATE_ENABLING:
			return 1;
		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_DISABLING:
			return 0;
		// WIFI_STATE_UNKNOWN, or any value other than the four above, gives -1, which is neither
		// on nor off.
		default:
			return -1;
		}
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		try {
			return mWifiManager.setWifiEnabled(state == SWITCH_STATUE.SWITCH_ON);
		} catch (SecurityException e) {
			// The platform throws SecurityException when the app may not change Wi-Fi; that is
			// reported as a failed switch rather than passed on.
			return false;
		}
	}

	@Override
	public void openSettingActivity() {
		openSettings(Settings.ACTION_WIFI_SETTINGS);
	}
}
