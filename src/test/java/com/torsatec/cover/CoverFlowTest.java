/*
 * Runs LockerService as a Robolectric service and drives it through broadcasts, the telephony
 * shadow and synthetic touches from CoverTestEnv. It then finds the cover among the window
 * manager's views. Each test starts from reset statics and a service created and started once with
 * start id 1. The helpers advance the main looper by fixed amounts so that the cover work they
 * trigger has run before anything is asserted.
 */
package com.torsatec.cover;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.cover.PagedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.torsatec.cover.CoverTestEnv.coverWindow;
import static com.torsatec.cover.CoverTestEnv.drag;
import static com.torsatec.cover.CoverTestEnv.idle;
import static com.torsatec.cover.CoverTestEnv.screenOffThenOn;
import static com.torsatec.cover.CoverTestEnv.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock cover from LockerService's start: the screen goes off and on and the cover's window shows the time and the
 * charge; a slide across it past half the width unlocks, a short one springs back; with a PIN the slide brings the
 * unlock page instead, and the cover after the first slide open plays the camera guide once; a call takes the cover
 * aside.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest {
	private Application app;
	/**
	 * Kept so that tearDown can destroy the same service and one test can send it a second start
	 * command.
	 */
	private ServiceController<LockerService> service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Done before the service is built, so its onCreate finds no container, instance or config
		// singleton an earlier test left.
		resetStatics();
		service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		// Runs the main-looper tasks that creating and starting the service posted with no delay.
		idle(0);
	}

	@After
	public void tearDown() throws Exception {
		// Destroyed before the statics are cleared, so the service's own teardown still finds its
		// static state.
		service.destroy();
		resetStatics();
	}

	private static void resetStatics() throws Exception {
		CoverTestEnv.resetCover();
		set(LockerService.class, "isForce", false);
		set(LockerService.class, "isMuiPhone", false);
		set(LockerService.class, "isPowerConnected", false);
		set(LockerService.class, "offtime", 0L);
	}

	@Test
	public void coverShowsAtScreenOnWithTimeAndCharge() {
		// Sent sticky so the charge can still be read when the cover appears after the screen
		// cycle. A level of 50 on a scale of 100 gives the "50%" after the charging text.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		screenOffThenOn(app);

		View root = coverWindow();
		assertNotNull(root);
		assertTrue(LockerService.GetCoverContainer().IsShowing());
		// The cover follows the device's 24-hour setting, so the expected text uses the same
		// pattern.
		String pattern = android.text.format.DateFormat.is24HourFormat(app) ? "H:mm" : "h:mm";
		assertEquals(new SimpleDateFormat(pattern).format(new Date()),
				((TextView) root.findViewById(R.id.time_textview)).getText().toString());
		assertEquals(app.getString(R.string.chargeing_txt) + "50%",
				((TextView) root.findViewById(R.id.date_textview)).getText().toString());
	}

	@Test
	public void slidePastHalfTheWidthUnlocks() throws Exception {
		screenOffThenOn(app);
		View root = coverWindow();
		assertNotNull(root);

		// Starting at x 10 and ending at 10 + width/2 + 40 makes the slide 40 px longer than half
		// the width.
		drag(root, 10, 10 + root.getWidth() / 2 + 40);

		assertNull(coverWindow());
		assertFalse(LockerService.GetCoverContainer().IsShowing());
	}

	@Test
	public void theCoverAfterTheFirstSlideOpenPlaysTheCameraGuideOnce() throws Exception {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		screenOffThenOn(app);
		drag(coverWindow(), 10, 10 + coverWindow().getWidth() / 2 + 40);
		// The first slide open sets the guide flag; the next showing of the cover plays the guide
		// and clears it.
		assertTrue(config.getLockerShowCameraGuide());
		screenOffThenOn(app);
		assertFalse(config.getLockerShowCameraGuide());
	}

	@Test
	public void shortSlideSpringsBackAndTheCoverStays() throws Exception {
		screenOffThenOn(app);
		View root = coverWindow();

		// Only 80 px, four moves of 20 px, far short of half the width.
		drag(root, 10, 90);

		assertEquals(root, coverWindow());
		assertTrue(LockerService.GetCoverContainer().IsShowing());
		// The slide layout is back at x 0, within half a pixel.
		assertEquals(0f, root.findViewById(R.id.cover_layout_slide).getX(), 0.5f);
	}

	@Test
	public void withAPinTheSlideBringsTheUnlockPageAndTheCoverStays() throws Exception {
		ServiceConfigManager.getInstanse(app).setLockerNumEnable(true);
		// A second start command, with start id 2, comes after the PIN setting is turned on and
		// before the screen cycle that shows the cover.
		service.startCommand(0, 2);
		screenOffThenOn(app);
		View root = coverWindow();
		PagedView pages = (PagedView) root.findViewById(R.id.lockview);
		// Two pages, unlock at 0 and cover at 1, and the cover page is the one shown first.
		assertEquals(2, pages.getChildCount());
		assertEquals(1, pages.getCurrentPage());

		drag(root, 10, 10 + root.getWidth() / 2 + 40);

		// The slide moved the pager to the unlock page instead of removing the cover window.
		assertEquals(0, pages.getCurrentPage());
		assertEquals(root, coverWindow());
		// The page scroll reached the container: the unlock page is blurred behind.
		assertEquals(1f, root.findViewById(R.id.cover_bg_mask).getAlpha(), 0.01f);
	}

	@Test
	public void callTakesTheCoverAsideUntilItEnds() {
		screenOffThenOn(app);
		assertNotNull(coverWindow());
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// 500 ms lets the cover react to the ringing state and leave the window manager.
		idle(500);
		assertNull(coverWindow());

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The cover is only expected back after 2000 ms of idle time once the call is idle again.
		idle(2000);
		assertNotNull(coverWindow());
		assertTrue(LockerService.GetCoverContainer().IsShowing());
	}
}
