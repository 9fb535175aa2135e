/*
 * Tests LBmsgControler alone, without the locker service, by giving it plain FrameLayouts and a
 * listener. The listener only keeps the Runnable passed to onAppDragOpened. setUp clears three
 * singletons and registers a launcher activity for the messaging package, so that package's launch
 * intent can be found. The test pumps one message, builds the bar, drags the app entry upward and
 * then runs the kept Runnable, which must start an activity in that package.
 */
package com.torsatec.notify;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.data.LaunchIntentManager;
import com.torsatec.screenlock.R;
import com.torsatec.service.NotifiMessageMananger;
import com.torsatec.ui.cover.LBmsgControler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The cover's bottom bar shows a messaging app with its count, and dragging it up opens the app's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class LBmsgControlerTest {
	private Application app;
	/**
	 * Stays null unless the drag reaches onAppDragOpened; the assertNotNull checks exactly that.
	 */
	private Runnable opened;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		NotificationCountTest.reset(ServiceConfigManager.class, "instanse");
		NotificationCountTest.reset(NotifiMessageMananger.class, "s_Ins");
		NotificationCountTest.reset(LaunchIntentManager.class, "mIns");
		NotificationCountTest.installApp(app, NotificationCountTest.WX, "WeChat");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = NotificationCountTest.WX;
		ri.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
		// Matched against a main/launcher intent restricted to the package, which is what finding
		// an app's launch activity resolves.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NotificationCountTest.WX), ri);
	}

	private static MotionEvent touch(int action, float y) {
		// x stays at 10 and both times are now, so only the action and y differ between events.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	@Test
	public void draggedAppOpensItsLaunchIntent() throws Exception {
		// Fed straight to the manager rather than through a listener service; the null argument
		// and post time 1000 match what the other tests use.
		NotifiMessageMananger.getIns().pumpMessage(NotificationCountTest.message(NotificationCountTest.WX, "hi", 1000)
				.getNotification(), NotificationCountTest.WX, null, 1000);
		NotificationCountTest.awaitCount(NotificationCountTest.WX, 1);

		FrameLayout bar = new FrameLayout(app);
		LBmsgControler c = LBmsgControler.getInstance();
		c.setOpenListener(new Listener());
		// The first layout is the bar; the entry is the first child of its first child.
		c.init(bar, new FrameLayout(app), new FrameLayout(app));
		View item = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		assertEquals("1+", ((TextView) item.findViewById(R.id.l_app_msg_count)).getText().toString());

		item.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500));
		item.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
		// y goes 500, 300, 100, a 400 px upward drag with a single move in between.
		item.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
		assertNotNull(opened);
		opened.run();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationCountTest.WX, started.getComponent().getPackageName());
		// getInstance hands back a shared instance, so it is torn down here to keep state from
		// reaching later tests.
		c.onDestroy();
	}

	/**
	 * checkBusy returns false and checkSemaphore returns true, so the controller is never held
	 * back; every other callback does nothing.
	 */
	private class Listener implements LBmsgControler.OnAppOpenListener {
		public void onAppDragOpened(Runnable run) {
			opened = run;
		}

		public boolean checkBusy() {
			return false;
		}

		public void setBusy(boolean busy) {
		}

		public boolean checkSemaphore(Object obj) {
			return true;
		}

		public void releaseSemaphore(Object obj) {
		}

		public void onAppDragOpening(int offset) {
		}

		public void onAppDragOpen() {
		}

		public void onAppDragCancel(boolean reset) {
		}

		public void onPrepareAnim(boolean isUp) {
		}

		public void onLongClickAnim(boolean isUp, int maxoffset) {
		}
	}
}
