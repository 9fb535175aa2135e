/*
 * Tests the PIN flow of LockNumberActivity and the cover's LockNumberView pad. Typing the four
 * keys twice must store "1234", turn the PIN lock on in place of the pattern, open the style
 * choice marked as coming from the PIN and finish the activity. Two tests press a fourth key and
 * delete it, once on the activity and once on a standalone inflated pad, and then check that only
 * the fourth point lost its selected state and tint. Another checks the pad's del button shows
 * cancel when LockerService.isShortcutStyle is false.
 */
package com.torsatec.pin;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockNumberActivity;
import com.torsatec.ui.cover.LockNumberView;
import com.torsatec.ui.cover.LockStyleSelectActivity;
import com.torsatec.ui.cover.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the PIN and the pad's points when a digit is deleted. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

	/**
	 * These key ids, tapped in order, are expected to store "1234".
	 */
	private static final int[] KEYS = { R.id.one, R.id.tow, R.id.three, R.id.four };

	@Before
	public void setUp() throws Exception {
		PinTestSupport.resetStatics();
	}

	@Test
	public void pinTypedTwiceIsStoredAndTheStyleChoiceOpens() {
		LockNumberActivity a = Robolectric.buildActivity(LockNumberActivity.class).setup().get();
		for (int id : KEYS) {
			PinTestSupport.tap(a.findViewById(id));
		}
		// After one full entry the tip asks for the PIN again instead of saving it.
		assertEquals(a.getString(R.string.password_check_again_txt), ((TextView) a.findViewById(R.id.tip)).getText().toString());
		for (int id : KEYS) {
			PinTestSupport.tap(a.findViewById(id));
		}
		ServiceConfigManager config = ServiceConfigManager.getInstanse(a);
		assertEquals("1234", config.getLockerNumKey());
		assertTrue(config.getLockerNumEnable());
		assertFalse(config.getLockerPatternEnable());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LockStyleSelectActivity.class.getName(), next.getComponent().getClassName());
		// The default is false, so the extra has to be present and true, the opposite of the
		// pattern flow.
		assertTrue(next.getBooleanExtra(LockStyleSelectActivity.FROM_NUMBER, false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void deletingTheFourthDigitUntintsTheFourthPoint() {
		LockNumberActivity a = Robolectric.buildActivity(LockNumberActivity.class).setup().get();
		PinTestSupport.tap(a.findViewById(R.id.one));
		PinTestSupport.tap(a.findViewById(R.id.tow));
		PinTestSupport.tap(a.findViewById(R.id.three));
		// The fourth key only receives ACTION_DOWN, with no release, before del runs.
		PinTestSupport.touch(a.findViewById(R.id.four), MotionEvent.ACTION_DOWN, 1, 1);
		// del is called directly with the del view, bypassing a click.
		a.del(a.findViewById(R.id.del));
		assertUntintedFourth(a.findViewById(R.id.point3), a.findViewById(R.id.point4));
	}

	@Test
	public void deletingTheFourthDigitOnTheCoverPadUntintsTheFourthPoint() {
		// Inflated without a window or the locker service, so only the pad's own logic runs.
		LockNumberView pad = (LockNumberView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.l_locker_number, null);
		PinTestSupport.tap(pad.findViewById(R.id.one_pwd_input));
		PinTestSupport.tap(pad.findViewById(R.id.tow_pwd_input));
		PinTestSupport.tap(pad.findViewById(R.id.three_pwd_input));
		PinTestSupport.touch(pad.findViewById(R.id.four_pwd_input), MotionEvent.ACTION_DOWN, 1, 1);
		pad.del(pad.findViewById(R.id.del));
		assertUntintedFourth(pad.findViewById(R.id.point3), pad.findViewById(R.id.point4));
	}

	@Test
	public void theCoverPadWithoutShortcutsOffersCancel() {
		// The static is set before inflating, so the pad is built in the no-shortcut state.
		LockerService.isShortcutStyle = false;
		LockNumberView pad = (LockNumberView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.l_locker_number, null);
		TextView del = (TextView) pad.findViewById(R.id.del);
		assertEquals(View.VISIBLE, del.getVisibility());
		assertEquals(pad.getContext().getString(R.string.cancel), del.getText().toString());
		assertEquals(View.GONE, pad.findViewById(R.id.l_more_img).getVisibility());
	}

	/**
	 * Points three and four are checked on their background's current state drawable. Three stays
	 * selected and tinted, while four must have no selection and no color filter.
	 */
	private static void assertUntintedFourth(View point3, View point4) {
		assertTrue(point3.isSelected());
		assertFalse(point4.isSelected());
		assertNotNull(point3.getBackground().getCurrent().getColorFilter());
		assertNull(point4.getBackground().getCurrent().getColorFilter());
	}
}
