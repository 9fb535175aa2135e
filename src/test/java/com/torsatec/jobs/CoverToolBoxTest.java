package com.torsatec.jobs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.CoverTestEnv;
import com.torsatec.pin.CoverSupport;
import com.torsatec.pin.PinTestSupport;
import com.torsatec.screenlock.R;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.ui.cover.CameraActivity;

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

/**
 * The toolbox on the shown cover: a drag up on its icon opens the panel and a tap on its
 * title bar closes it, leaving the cover to slide open; the calculator and
 * alarm-clock shortcuts start their apps over the lock through CameraActivity; the settings button opens
 * SettingsActivity once the cover has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverToolBoxTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		CoverSupport.resetCoverStatics();
		app = RuntimeEnvironment.getApplication();
	}

	private void addActivity(String pkg, IntentFilter filter) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	private static IntentFilter launcher() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		return f;
	}

	/** Shows the cover and drags its toolbox icon up to open the panel; returns the cover's root. */
	private View showCoverAndOpenToolbox() {
		View root = CoverSupport.showCover();
		View icon = root.findViewById(R.id.toolbox_btn);
		int[] ys = { 460, 440, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			PinTestSupport.touch(icon, actions[i], 5, ys[i]);
		}
		CoverSupport.idle(300);
		shadowOf(app).clearNextStartedActivities();
		return root;
	}

	/** Clicks the tool and runs the CameraActivity it starts; returns the intent that activity's run started. */
	private Intent clickToolOverTheLock(View root, int id) {
		root.findViewById(id).performClick();
		Intent camera = shadowOf(app).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		Robolectric.buildActivity(CameraActivity.class, camera).setup();
		assertFalse(CoverSupport.isShown(root));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void dragUpOnTheToolboxIconOpensThePanel() {
		View root = showCoverAndOpenToolbox();
		assertTrue(root.findViewById(R.id.toolbox_title_container).isAttachedToWindow());
		assertTrue(ServiceConfigManager.getInstanse(app).getLockerToolBoxHasClicked());
		assertEquals(View.GONE, root.findViewById(R.id.lk_toolbox_img_red_point).getVisibility());
	}

	@Test
	public void aTapOnTheTitleBarClosesThePanelAndTheCoverStillSlidesOpen() throws Exception {
		View root = showCoverAndOpenToolbox();
		View title = root.findViewById(R.id.toolbox_title_container);
		int[] at = new int[2];
		title.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		CoverSupport.idle(1000);
		assertFalse(title.isAttachedToWindow());
		CoverTestEnv.drag(root, 10, 10 + root.getWidth() / 2 + 40);
		assertFalse(CoverSupport.isShown(root));
	}

	@Test
	public void calculatorShortcutStartsTheCalculator() throws Exception {
		addActivity("com.android.calculator2", launcher());
		View root = showCoverAndOpenToolbox();
		Thread.sleep(1000); // the panel looks for a calculator on a thread of its own

		Intent started = clickToolOverTheLock(root, R.id.calculator_btn);
		assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Main"), started.getComponent());
		assertEquals(1, CameraActivity.startType);
	}

	@Test
	public void alarmShortcutStartsTheAlarmClock() {
		addActivity("com.example.clock", new IntentFilter(AlarmClock.ACTION_SET_ALARM));
		addActivity("com.example.clock", launcher());
		View root = showCoverAndOpenToolbox();

		Intent started = clickToolOverTheLock(root, R.id.alarm_btn);
		assertEquals(new ComponentName("com.example.clock", "com.example.clock.Main"), started.getComponent());
	}

	@Test
	public void settingsButtonOpensSettingsAfterTheCoverGoes() {
		View root = showCoverAndOpenToolbox();

		root.findViewById(R.id.boost_btn).performClick();
		assertTrue(CoverSupport.isShown(root));
		CoverSupport.idle(500);
		assertFalse(CoverSupport.isShown(root));
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
