/*
 * Robolectric test that registers a fake still-image camera activity, shows the cover and
 * dispatches a timed swipe on its camera icon. It then expects the app's own CameraActivity as the
 * next started activity.
 */
package com.torsatec.pin.toolbox;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torsatec.pin.CoverSupport;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A fast swipe up on the cover's camera icon opens the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSwipeTest {

	@Before
	public void setUp() throws Exception {
		CoverSupport.resetCoverStatics();
	}

	@Test
	public void fastSwipeUpOnTheCameraIconStartsTheCamera() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera,
				new IntentFilter("android.media.action.STILL_IMAGE_CAMERA"));
		View icon = CoverSupport.showCover().findViewById(R.id.camera_icon);
		// Activities started while the cover came up are cleared, so the assertion below sees only
		// what the swipe starts.
		shadowOf(app).clearNextStartedActivities();

		long t = SystemClock.uptimeMillis();
		float[][] moves = { { 50, 400, MotionEvent.ACTION_DOWN }, { 50, 330, MotionEvent.ACTION_MOVE },
				{ 50, 220, MotionEvent.ACTION_MOVE }, { 50, 150, MotionEvent.ACTION_MOVE }, { 50, 150, MotionEvent.ACTION_UP } };
		for (int i = 0; i < moves.length; i++) {
			// Every event shares down time t and each step is 20 ms after the previous one. The
			// finger moves from y 400 to y 150, 250 px upward, between 0 and 60 ms and lifts at 80
			// ms, with x held at 50.
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, (int) moves[i][2], moves[i][0], moves[i][1], 0);
			icon.dispatchTouchEvent(e);
			e.recycle();
		}
		CoverSupport.idle(600);
		assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
