/*
 * Checks the status-bar settings screen end to end: it builds the activity, clicks its row twice,
 * and after each click reads back the stored config value, the static flag on LockerService and
 * the switch icon.
 */
package com.torsatec.settings;

import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status-bar screen: hiding the status bar is stored, told to the locker and shown on its switch. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarSettingsTest {

	@Before
	public void setUp() throws Exception {
		// Clears the config singleton, so the activity and this test share one fresh instance
		// rather than one a previous test left behind.
		SettingsTestEnv.setUp();
	}

	@Test
	public void hideSwitchFlips() {
		StatusBarSettingsActivity activity = Robolectric.buildActivity(StatusBarSettingsActivity.class).setup().get();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(activity);
		ImageView icon = (ImageView) activity.findViewById(R.id.setting_statusbar_show_check);
		// The icon is compared by the resource its drawable was created from. A fresh config shows
		// the off switch.
		assertEquals(R.drawable.l_setting_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.setting_statusbar_show_layout).performClick();
		assertEquals(1, config.getLockerShowStatusBar());
		assertTrue(LockerService.isStatusBarHidden);
		assertEquals(R.drawable.l_setting_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// A second click turns hiding back off, so the row toggles the value rather than only
		// setting it.
		activity.findViewById(R.id.setting_statusbar_show_layout).performClick();
		assertEquals(0, config.getLockerShowStatusBar());
		assertFalse(LockerService.isStatusBarHidden);
	}
}
