/*
 * Shows the cover through CoverSupport.showCover after storing a PIN or a pattern in the config,
 * and then unlocks through the cover's own views. It tests two cases: a wrong PIN followed by the
 * right one, and five wrong patterns that disable the pattern view until its countdown runs out.
 * CoverSupport.isShown checks whether the cover's root is still in the window manager.
 */
package com.torsatec.pin;

import android.view.View;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockPatternUtils;
import com.torsatec.ui.cover.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Unlocking the shown cover with the PIN and the pattern, wrong patterns lock out. */
@RunWith(RobolectricTestRunner.class)
public class CoverUnlockTest {

	private ServiceConfigManager config;

	@Before
	public void setUp() throws Exception {
		CoverSupport.resetCoverStatics();
		config = ServiceConfigManager.getInstanse(RuntimeEnvironment.getApplication());
	}

	/**
	 * Taps each key in order; ids may repeat, as in the wrong PIN of four nines.
	 */
	private static void type(View pad, int... keys) {
		for (int id : keys) {
			PinTestSupport.tap(pad.findViewById(id));
		}
	}

	@Test
	public void wrongPinKeepsTheCoverAndTheRightOneUnlocks() {
		config.setLockerNumEnable(true);
		// Stored before the cover is shown, so the shown cover is built with the PIN pad.
		config.setLockerNumKey("1234");
		View root = CoverSupport.showCover();
		View pad = root.findViewById(R.id.locknummain);
		type(pad, R.id.nine_pwd_input, R.id.nine_pwd_input, R.id.nine_pwd_input, R.id.nine_pwd_input);
		CoverSupport.idle(400);
		assertEquals(pad.getContext().getString(R.string.wrong_password_txt), ((TextView) pad.findViewById(R.id.tip)).getText().toString());
		CoverSupport.idle(1000);
		// The extra second lets the wrong-PIN handling finish, and the cover must still be there.
		assertTrue(CoverSupport.isShown(root));
		type(pad, R.id.one_pwd_input, R.id.tow_pwd_input, R.id.three_pwd_input, R.id.four_pwd_input);
		CoverSupport.idle(1000);
		assertFalse(CoverSupport.isShown(root));
	}

	@Test
	public void fiveWrongPatternsLockInputUntilTheCountdownEnds() {
		// Cell.of takes row then column, so this pattern is grid indexes 0, 3, 6, 7, the one drawn
		// to unlock below.
		LockPatternView.Cell[] l = { LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 0),
				LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1) };
		new LockPatternUtils(RuntimeEnvironment.getApplication()).saveLockPattern(Arrays.asList(l));
		config.setLockerPatternEnable(true);
		View root = CoverSupport.showCover();
		LockPatternView view = (LockPatternView) root.findViewById(R.id.gesturepwd_unlock_lockview);
		for (int i = 0; i < 5; i++) {
			// 0, 1, 2, 5 is the wrong pattern, drawn five times with 100 ms between tries.
			PatternLockTest.draw(view, 0, 1, 2, 5);
			CoverSupport.idle(100);
		}
		assertFalse(view.isEnabled());
		// The right pattern drawn while the view is disabled must not unlock.
		PatternLockTest.draw(view, 0, 3, 6, 7);
		CoverSupport.idle(1000);
		assertTrue(CoverSupport.isShown(root));
		// 16 s goes past the countdown, after which the view takes input again.
		CoverSupport.idle(16000);
		assertTrue(view.isEnabled());
		PatternLockTest.draw(view, 0, 3, 6, 7);
		CoverSupport.idle(1000);
		assertFalse(CoverSupport.isShown(root));
	}
}
