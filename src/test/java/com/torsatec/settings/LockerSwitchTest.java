/*
 * Robolectric test that clicks the settings screen's locker switch twice. Off must clear both the
 * locker and number-lock flags in ServiceConfigManager, stop LockerService and show the off icon.
 * On must set the locker flag, start LockerService and show the on icon.
 */
package com.torsatec.settings;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's locker switch: off stops the locker service and stores it, on starts it again. */
@RunWith(RobolectricTestRunner.class)
public class LockerSwitchTest {

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
	}

	@Test
	public void switchOffStopsTheLockerAndOnStartsIt() {
		Application app = RuntimeEnvironment.getApplication();
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		// The number lock is enabled first so the test can check that switching the locker off
		// also clears it.
		config.setLockerNumEnable(true);
		ImageView icon = (ImageView) activity.findViewById(R.id.setting_enable_locker_img);
		assertTrue(config.getLockerEnable());
		// Services stopped during setup are drained so that the next stopped service read is the
		// one the click stops. The same is done for started services before the second click.
		while (shadowOf(app).getNextStoppedService() != null) {
		}

		activity.findViewById(R.id.setting_enable_locker_layout).performClick();
		assertFalse(config.getLockerEnable());
		assertFalse(config.getLockerNumEnable());
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(LockerService.class.getName(), stopped.getComponent().getClassName());
		// Icons are compared by the resource id the shadow drawable was created from.
		assertEquals(R.drawable.l_setting_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

		while (shadowOf(app).getNextStartedService() != null) {
		}
		activity.findViewById(R.id.setting_enable_locker_layout).performClick();
		assertTrue(config.getLockerEnable());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
		assertEquals(R.drawable.l_setting_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
