package com.torsatec.notify;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.service.NotifiMessageMananger;
import com.torsatec.service.NotificationListener;
import com.torsatec.ui.cover.CoverViewContainer;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.cover.PagedView;
import com.torsatec.ui.widget.TouchFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A message posted while the cover shows puts its app with the count in the cover's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CoverNotifyTest {
	private Application app;
	private ServiceController<LockerService> locker;

	@Before
	public void setUp() throws Exception {
		server.ReplacementServer.start(80);
		app = RuntimeEnvironment.getApplication();
		resetCover();
		NotificationCountTest.reset(NotifiMessageMananger.class, "s_Ins");
		NotificationCountTest.installApp(app, NotificationCountTest.WX, "WeChat");
		// the cover shows a wallpaper file the user chose, not the phone's (WallpaperManager does not load under this Robolectric)
		ServiceConfigManager.getInstanse(app).setCoverWallpaperTypeDefault2(2);
		ServiceConfigManager.getInstanse(app).setCoverWallpaperUpdateSet(true);
		ServiceConfigManager.getInstanse(app).setCoverWallpaperFilePath(new File("src/main/res/drawable-xhdpi/main_icon.png").getAbsolutePath());
		locker = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		shadowOf(pm).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(500);
		shadowOf(pm).setIsInteractive(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(2000);
	}

	@After
	public void tearDown() throws Exception {
		locker.destroy();
		resetCover();
	}

	private static void resetCover() throws Exception {
		NotificationCountTest.reset(ServiceConfigManager.class, "instanse");
		NotificationCountTest.reset(LockerService.class, "mContainer");
		NotificationCountTest.reset(LockerService.class, "s_Ins");
		NotificationCountTest.reset(CoverViewContainer.class, "run");
		PagedView.isLandScape = true;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void postedMessageShowsOnTheCover() throws Exception {
		View root = null;
		for (View v : ((ShadowWindowManagerImpl) shadowOf(LockerService.mWm)).getViews()) {
			if (v instanceof TouchFrameLayout) {
				root = v;
			}
		}
		assertNotNull(root);
		NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
		listener.onNotificationPosted(NotificationCountTest.message(NotificationCountTest.WX, "hi", 1000));
		NotificationCountTest.awaitCount(NotificationCountTest.WX, 1);
		idle(100);

		ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.buttombar)).getChildAt(0);
		assertEquals(1, row.getChildCount());
		assertEquals("1+", ((TextView) row.getChildAt(0).findViewById(R.id.l_app_msg_count)).getText().toString());
	}
}
