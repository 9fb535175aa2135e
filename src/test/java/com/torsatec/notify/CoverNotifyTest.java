/*
 * Checks that a message posted while the cover is up reaches the cover's bottom bar. setUp resets
 * the cover and the notification manager's singleton, registers the messaging package, points the
 * wallpaper at a file and starts the locker, so a cover window already exists when the test
 * begins. The test posts through a real NotificationListener, then waits for the manager's count
 * before reading the bar.
 */
package com.torsatec.notify;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatec.cover.CoverTestEnv;
import com.torsatec.screenlock.R;
import com.torsatec.service.NotifiMessageMananger;
import com.torsatec.service.NotificationListener;
import com.torsatec.ui.cover.LockerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A message posted while the cover shows puts its app with the count in the cover's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CoverNotifyTest {
	private Application app;
	private ServiceController<LockerService> locker;

	@Before
	public void setUp() throws Exception {
		server.ReplacementServer.start(80);
		app = RuntimeEnvironment.getApplication();
		CoverTestEnv.resetCover();
		// Clearing the singleton drops counts left by earlier tests, so this one starts from none.
		NotificationCountTest.reset(NotifiMessageMananger.class, "s_Ins");
		NotificationCountTest.installApp(app, NotificationCountTest.WX, "WeChat");
		CoverTestEnv.useFileWallpaper(app);
		locker = CoverTestEnv.startLocker(app);
	}

	@After
	public void tearDown() throws Exception {
		locker.destroy();
		// The reset runs again after destroy so the next test class finds no cover left behind.
		CoverTestEnv.resetCover();
	}

	@Test
	public void postedMessageShowsOnTheCover() throws Exception {
		View root = CoverTestEnv.coverWindow();
		assertNotNull(root);
		NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
		listener.onNotificationPosted(NotificationCountTest.message(NotificationCountTest.WX, "hi", 1000));
		// The count is updated on the manager's own thread, so the test polls for it before
		// touching views.
		NotificationCountTest.awaitCount(NotificationCountTest.WX, 1);
		// Gives main-looper work from the count change 100 ms to run and redraw the bar.
		CoverTestEnv.idle(100);

		// The first child of the bar is the row of apps; exactly one entry is expected, for the
		// single package posted.
		ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.buttombar)).getChildAt(0);
		assertEquals(1, row.getChildCount());
		assertEquals("1+", ((TextView) row.getChildAt(0).findViewById(R.id.l_app_msg_count)).getText().toString());
	}
}
