/*
 * Sets the active network through the ConnectivityManager shadow. It then reads the answers of
 * Commons and StaticMethod for each kind of network. A separate test checks
 * StaticMethod.getMarketStatus, which reads a single flag out of a string of digits.
 */
package com.torsatec.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torsatec.config.StaticMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network answers the update check, downloads and weather rest on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

	/**
	 * When connected is false, the active network becomes null, meaning no network at all rather
	 * than a disconnected NetworkInfo. The type and subtype are then ignored.
	 */
	private void connect(Application app, int type, int subtype, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void networkKinds() {
		Application app = RuntimeEnvironment.getApplication();

		connect(app, 0, 0, false);
		assertFalse(Commons.isNetworkUp(app));
		assertEquals(StaticMethod.NetStatus.noNetStatus, StaticMethod.getCurNetWorkForWifiOrG(app));

		connect(app, ConnectivityManager.TYPE_WIFI, 0, true);
		assertTrue(Commons.isWifiNetworkUp(app));
		assertFalse(Commons.isMobileNetworkUp(app));
		assertEquals(StaticMethod.NetStatus.wifiNetStatus, StaticMethod.getCurNetWorkForWifiOrG(app));

		// An EDGE subtype on a mobile network is reported as the 2G status.
		connect(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
		assertTrue(Commons.isMobileNetworkUp(app));
		assertEquals(StaticMethod.NetStatus.twoGNetStatus, StaticMethod.getCurNetWorkForWifiOrG(app));

		// LTE comes back as threeGNetStatus, so this check has no status of its own above 3G.
		connect(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
		assertEquals(StaticMethod.NetStatus.threeGNetStatus, StaticMethod.getCurNetWorkForWifiOrG(app));
	}

	@Test
	public void marketFlags() {
		// Read as a 0-based index: "0101" has '1' at index 3 and '0' at index 2. An index past the
		// end, as with "01" and 3, and a null string both give false.
		assertTrue(StaticMethod.getMarketStatus("0101", 3));
		assertFalse(StaticMethod.getMarketStatus("0101", 2));
		assertFalse(StaticMethod.getMarketStatus("01", 3));
		assertFalse(StaticMethod.getMarketStatus(null, 0));
	}
}
