/*
 * Robolectric test that opens the emergency-key dialog twice on a blank activity and clicks one
 * option each time. It checks the value stored in ServiceConfigManager and the value passed to the
 * listener.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.app.AlertDialog;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.util.EnableEmergencyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The emergency-key dialog stores the chosen state and tells its listener. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyKeyTest {

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
	}

	@Test
	public void choosingOnAndOffIsStored() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ServiceConfigManager config = ServiceConfigManager.getInstanse(activity);
		// A one-element array lets the anonymous listener record the last value it received, since
		// a local boolean could not be assigned from inside it.
		final boolean[] told = new boolean[1];
		EnableEmergencyDialog.OnSelectedListener l = new EnableEmergencyDialog.OnSelectedListener() {
			@Override
			public void onSelected(boolean isSelectEnable) {
				told[0] = isSelectEnable;
			}
		};

		new EnableEmergencyDialog(activity, true, l);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.l_emergency_back_voice_layout).performClick();
		assertTrue(config.getEmergencyKeyEnabled());
		assertTrue(told[0]);
		assertFalse(dialog.isShowing());

		// A second dialog is built because the first one was dismissed. Its forbid option must
		// store false and report false.
		new EnableEmergencyDialog(activity, true, l);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.setting_forbidden_layout).performClick();
		assertFalse(config.getEmergencyKeyEnabled());
		assertFalse(told[0]);
	}
}
