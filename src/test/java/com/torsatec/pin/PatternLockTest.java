/*
 * Tests CreateGesturePasswordActivity and LockPatternUtils. draw turns grid indexes (row * 3 +
 * column) into finger events at cell centres, and CoverUnlockTest also uses it. A pattern drawn
 * twice must be saved, switch the pattern lock on in place of the PIN, open the style choice and
 * finish the activity. The saved pattern is then checked for order and completeness. A second
 * pattern that differs must leave nothing saved.
 */
package com.torsatec.pin;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.CreateGesturePasswordActivity;
import com.torsatec.ui.cover.LockPatternUtils;
import com.torsatec.ui.cover.LockPatternView;
import com.torsatec.ui.cover.LockStyleSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the pattern and checking one against it. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	@Before
	public void setUp() throws Exception {
		PinTestSupport.resetStatics();
	}

	/** Draws on the view through the cells (row * 3 + column), as a finger would. */
	public static void draw(LockPatternView v, int... cells) {
		// The grid is taken as a square of the smaller side, centred in the view. Cell centres sit
		// at (index % 3 + 0.5) and (index / 3 + 0.5) thirds of that side. In a 300x300 view, cell
		// 5 lands at x 250, y 150.
		float side = Math.min(v.getWidth(), v.getHeight());
		for (int i = 0; i < cells.length; i++) {
			float x = (v.getWidth() - side) / 2 + side / 3 * (cells[i] % 3 + 0.5f);
			float y = (v.getHeight() - side) / 2 + side / 3 * (cells[i] / 3 + 0.5f);
			// The first cell gets ACTION_DOWN, the rest ACTION_MOVE, and an ACTION_UP repeats the
			// last point to end the stroke.
			PinTestSupport.touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (i == cells.length - 1) {
				PinTestSupport.touch(v, MotionEvent.ACTION_UP, x, y);
			}
		}
	}

	private static List<LockPatternView.Cell> cells(int... indexes) {
		LockPatternView.Cell[] out = new LockPatternView.Cell[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			// Row is index / 3 and column is index % 3, matching draw, so index 5 becomes
			// Cell.of(1, 2).
			out[i] = LockPatternView.Cell.of(indexes[i] / 3, indexes[i] % 3);
		}
		return Arrays.asList(out);
	}

	@Test
	public void patternDrawnTwiceIsSavedAndTurnsThePatternLockOn() {
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		LockPatternView view = (LockPatternView) a.findViewById(R.id.gesturepwd_create_lockview);
		// 0 to 2 passes over 1, which is taken on the way: the pattern is 0,1,2,5,8.
		draw(view, 0, 2, 5, 8);
		assertEquals(a.getString(R.string.lockpattern_need_to_confirm),
				((TextView) a.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		// The same drawing a second time confirms the first.
		draw(view, 0, 2, 5, 8);

		ServiceConfigManager config = ServiceConfigManager.getInstanse(a);
		assertTrue(config.getLockerPatternEnable());
		assertFalse(config.getLockerNumEnable());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LockStyleSelectActivity.class.getName(), next.getComponent().getClassName());
		// Defaults to true, so the assertion only passes if the extra is present and false, which
		// marks a pattern setup rather than a PIN one.
		assertFalse(next.getBooleanExtra(LockStyleSelectActivity.FROM_NUMBER, true));
		assertTrue(a.isFinishing());

		LockPatternUtils utils = new LockPatternUtils(a);
		assertTrue(utils.checkPattern(cells(0, 1, 2, 5, 8), a));
		// Matching is exact: leaving out the passed-over cell 1, or reversing the order, is
		// rejected.
		assertFalse(utils.checkPattern(cells(0, 2, 5, 8), a));
		assertFalse(utils.checkPattern(cells(8, 5, 2, 1, 0), a));
	}

	@Test
	public void aDifferentSecondPatternSavesNothing() {
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		LockPatternView view = (LockPatternView) a.findViewById(R.id.gesturepwd_create_lockview);
		draw(view, 0, 3, 6, 7);
		// The second drawing adds cell 8, so it differs from the first.
		draw(view, 0, 3, 6, 7, 8);
		assertEquals(a.getString(R.string.lockpattern_need_to_unlock_wrong),
				((TextView) a.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		assertFalse(ServiceConfigManager.getInstanse(a).getLockerPatternEnable());
		// An empty key with the flag off shows that nothing from either drawing was stored.
		assertEquals("", ServiceConfigManager.getInstanse(a).getLockerPatternKey());
		assertFalse(a.isFinishing());
	}
}
