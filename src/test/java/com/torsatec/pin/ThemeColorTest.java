package com.torsatec.pin;

import android.os.Looper;
import android.widget.GridView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.settings.ThemeColorSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking the pattern colours (jobs_settings J4): the saved keys cover all ten colours. */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorTest {

	@Before
	public void setUp() throws Exception {
		PinTestSupport.resetStatics();
	}

	@Test
	public void unpickingOneColourKeepsTheOtherNine() {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(RuntimeEnvironment.getApplication());
		config.setThemeColorSelectAll(false);
		ThemeColorSettingsActivity a = Robolectric.buildActivity(ThemeColorSettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) a.findViewById(R.id.l_gridViewThemeColors);
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals("1110111111", config.getThemeColorKeys());
	}
}
