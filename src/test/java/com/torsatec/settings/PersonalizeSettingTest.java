/*
 * Robolectric tests of the personal settings screen, each on a fresh activity after
 * SettingsTestEnv.setUp. The vibration row toggles the unlock-error flag and its icon. The
 * lock-delay dialog stores the picked option and updates the row's text.
 */
package com.torsatec.settings;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal settings: a switch flips its stored value and its icon; the lock-delay dialog stores the delay. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizeSettingTest {
	private PersonalizeSettingActivity activity;
	private ServiceConfigManager config;

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
		activity = Robolectric.buildActivity(PersonalizeSettingActivity.class).setup().get();
		config = ServiceConfigManager.getInstanse(activity);
	}

	@Test
	public void switchFlipsValueAndIcon() {
		ImageView icon = (ImageView) activity.findViewById(R.id.setting_enable_vibration_img);
		// The flag starts true with the on icon, so one click must turn both to off.
		assertTrue(config.getLockerUnlockErrorEnabled());
		assertEquals(R.drawable.l_setting_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.setting_enable_vibration_layout).performClick();
		assertFalse(config.getLockerUnlockErrorEnabled());
		assertEquals(R.drawable.l_setting_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lockDelayDialogStoresTheDelay() {
		TextView desc = (TextView) activity.findViewById(R.id.setting_locker_time_locker_desc_tv);
		// Before any pick, the row shows the l_setting_lockertime_now string.
		assertEquals(activity.getString(R.string.l_setting_lockertime_now), desc.getText().toString());

		activity.findViewById(R.id.setting_locker_time_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The third option is expected to store the number 3 and show the third delay text, and
		// the dialog must close after the pick.
		dialog.findViewById(R.id.setting_lockertime_third_layout).performClick();

		assertEquals(3, config.getLockerTimeKeyEnabled());
		assertEquals(activity.getString(R.string.l_setting_lockertime_third), desc.getText().toString());
		assertFalse(dialog.isShowing());
	}
}
