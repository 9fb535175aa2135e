/*
 * Robolectric tests that drive the theme colour picker screen and read back the ten-character key
 * string ServiceConfigManager stores, one character per colour. The second test also raises the
 * cover with its PIN pad and changes the colour. It then cycles the screen off and on and presses
 * keys to check that the pad's pressed background is tinted with a shade from the picked palette
 * row.
 */
package com.torsatec.pin;

import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.CoverTestEnv;
import com.torsatec.screenlock.R;
import com.torsatec.settings.ThemeColorSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the pattern colours: the saved keys cover all ten colours, and the PIN pad lights in the picked one. */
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
		// Grid position 3 maps to the fourth character of the key string. The expected
		// "1110111111" therefore has a 0 only at index 3 and a 1 for each of the other nine
		// colours.
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals("1110111111", config.getThemeColorKeys());
	}

	@Test
	public void thePinPadLightsInThePaletteChosenBeforeTheNextScreenOn() throws Exception {
		CoverSupport.resetCoverStatics();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(RuntimeEnvironment.getApplication());
		config.setLockerNumEnable(true);
		config.setLockerNumKey("1234");
		View pad = CoverSupport.showCover().findViewById(R.id.locknummain);
		ThemeColorSettingsActivity a = Robolectric.buildActivity(ThemeColorSettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.btn_grid_title_bnt).performClick();
		GridView grid = (GridView) a.findViewById(R.id.l_gridViewThemeColors);
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals("0001000000", config.getThemeColorKeys());
		// The pad was shown before the colour changed, so the key presses below are checked only
		// after a screen off and on cycle.
		CoverTestEnv.screenOffThenOn(RuntimeEnvironment.getApplication());
		for (int id : new int[] { R.id.one_pwd_input, R.id.five_pwd_input, R.id.nine_pwd_input }) {
			View key = pad.findViewById(id);
			PinTestSupport.touch(key, MotionEvent.ACTION_DOWN, 1, 1);
			int lit = ((PorterDuffColorFilter) key.getBackground().getCurrent().getColorFilter()).getColor();
			boolean inRow = false;
			for (int c : StaticMethod.themeColors[3]) {
				// Each palette entry is ORed with 0xff000000 so it can match an opaque filter
				// colour; for example, an entry 0x336699 must equal a lit value of 0xff336699.
				inRow |= lit == (0xff000000 | c);
			}
			assertTrue(Integer.toHexString(lit), inRow);
			PinTestSupport.touch(key, MotionEvent.ACTION_UP, 1, 1);
		}
	}
}
