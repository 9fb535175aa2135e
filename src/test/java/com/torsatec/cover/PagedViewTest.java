package com.torsatec.cover;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torsatec.ui.cover.LockView;
import com.torsatec.ui.cover.PagedView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page rules the lock view rests on: the unlock page (0) and the cover page (1) side by side; a drag past half the
 * width switches the page and tells the listener, a short slow drag springs back, and with one page the view leaves
 * the touch to the cover's root.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedViewTest {
	private LockView pages;
	private final List<Integer> switched = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pages = new LockView(activity, null);
		activity.setContentView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pages.setPageSwitchListener(new PagedView.PageSwitchListener() {
			@Override
			public void onPageSwitch(View newPage, int newPageIndex) {
				assertEquals(pages.getPageAt(newPageIndex), newPage);
				switched.add(newPageIndex);
			}
		});
	}

	private void twoPages() {
		pages.addView(new FrameLayout(pages.getContext()));
		pages.addView(new FrameLayout(pages.getContext()));
		pages.setCurrentPage(1);
		shadowOf(Looper.getMainLooper()).idle();
		switched.clear();
	}

	/** A drag from x0 to x1 in 20 px steps, 100 ms apart (200 px/s: no fling). Returns what DOWN returned. */
	private boolean drag(int x0, int x1) {
		long t = 0;
		boolean taken = pages.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		int step = x1 > x0 ? 20 : -20;
		for (int x = x0 + step; step > 0 ? x <= x1 : x >= x1; x += step) {
			t += 100;
			pages.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(0, t + 100, MotionEvent.ACTION_UP, x1, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return taken;
	}

	@Test
	public void dragPastHalfTheWidthSwitchesThePage() {
		twoPages();
		int width = pages.getWidth();
		assertEquals(width, pages.getScrollX());

		drag(20, 20 + width / 2 + 20);

		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, pages.getScrollX());
		assertEquals(1, switched.size());
		assertEquals(0, (int) switched.get(0));
	}

	@Test
	public void shortDragSpringsBack() {
		twoPages();
		int width = pages.getWidth();

		drag(20, 20 + width / 2 - 20);

		assertEquals(1, pages.getCurrentPage());
		assertEquals(width, pages.getScrollX());
		assertTrue(switched.isEmpty());
	}

	@Test
	public void onePageLeavesTheTouchToTheRoot() {
		pages.addView(new FrameLayout(pages.getContext()));
		pages.setCurrentPage(0);

		assertFalse(drag(20, 300));
		assertEquals(0, pages.getScrollX());
	}
}
