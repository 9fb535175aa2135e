/*
 * Builds a 100 by 100 TouchFrameLayout with three listeners in play: one child that accepts every
 * touch, a touch listener on the root and an intercept listener. It sends a DOWN, two MOVEs and an
 * UP, then checks which action reached each of them.
 */
package com.torsatec.cover;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torsatec.ui.widget.TouchFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cover's root shows each touch to its intercept listener first, and takes the touch when the listener says so. */
@RunWith(RobolectricTestRunner.class)
public class TouchFrameLayoutTest {

	/**
	 * Every x used, from 10 to 50, and the fixed y of 10 fall inside the child's 100 by 100
	 * bounds, so DOWN lands on the child.
	 */
	private static MotionEvent ev(int action, float x) {
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
	}

	@Test
	public void listenerSeesTouchesAndTakesThemFromTheChild() {
		TouchFrameLayout root = new TouchFrameLayout(RuntimeEnvironment.getApplication());
		final List<Integer> child = new ArrayList<Integer>();
		final List<Integer> own = new ArrayList<Integer>();
		final List<Integer> seen = new ArrayList<Integer>();
		View button = new View(root.getContext()) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				child.add(event.getActionMasked());
				// Returning true makes the child the touch target, so it would keep the whole
				// gesture if nothing intercepted.
				return true;
			}
		};
		root.addView(button, new FrameLayout.LayoutParams(100, 100));
		// Without the measure and layout pass the child would have no size and DOWN would not hit
		// it.
		root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 100, 100);
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				own.add(event.getActionMasked());
				// The root consumes what it receives, which lets it go on getting events once it
				// has taken the touch.
				return true;
			}
		});
		root.SetOnInterceptTouchEventListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				seen.add(event.getActionMasked());
				// Takes the touch once it moves.
				return event.getActionMasked() == MotionEvent.ACTION_MOVE;
			}
		});

		// True because the child consumed the DOWN.
		assertTrue(root.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10)));
		root.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 30));
		root.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50));
		root.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50));

		assertEquals(MotionEvent.ACTION_DOWN, (int) seen.get(0));
		// The child had the touch until the listener took it: then it is cancelled.
		assertEquals(MotionEvent.ACTION_DOWN, (int) child.get(0));
		// Once the root intercepts on the first MOVE, the ViewGroup sends the child a CANCEL in
		// place of the rest of the gesture.
		assertEquals(MotionEvent.ACTION_CANCEL, (int) child.get(child.size() - 1));
		assertEquals(MotionEvent.ACTION_UP, (int) own.get(own.size() - 1));
		// The root's own listener got the second MOVE and the UP.
		assertTrue(own.contains(MotionEvent.ACTION_MOVE));
	}
}
