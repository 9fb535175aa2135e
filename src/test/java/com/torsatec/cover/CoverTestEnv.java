package com.torsatec.cover;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.ui.cover.CoverViewContainer;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.cover.PagedView;
import com.torsatec.ui.widget.TouchFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests on the shown cover share: fresh statics, a wallpaper that loads here, the cover shown at screen-on. */
public final class CoverTestEnv {
	private CoverTestEnv() {
	}

	public static void set(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Forgets the config singleton and the statics of the locker and the cover an earlier test left. */
	public static void resetCover() throws Exception {
		set(ServiceConfigManager.class, "instanse", null);
		set(LockerService.class, "mContainer", null);
		set(LockerService.class, "s_Ins", null);
		set(CoverViewContainer.class, "run", null);
		PagedView.isLandScape = true;
	}

	/** The cover shows a wallpaper file the user chose, not the phone's (WallpaperManager does not load under this Robolectric). */
	public static void useFileWallpaper(Context context) {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		config.setCoverWallpaperTypeDefault2(2);
		config.setCoverWallpaperUpdateSet(true);
		config.setCoverWallpaperFilePath(new File("src/main/res/drawable-xhdpi/main_icon.png").getAbsolutePath());
	}

	/** Starts LockerService, then the screen goes off and on, which shows the cover. */
	public static ServiceController<LockerService> startLocker(Application app) {
		ServiceController<LockerService> locker = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		screenOffThenOn(app);
		return locker;
	}

	public static void screenOffThenOn(Application app) {
		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		shadowOf(pm).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(500);
		shadowOf(pm).setIsInteractive(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(2000);
	}

	/** The cover's root among the window manager's views, or null. */
	public static View coverWindow() {
		for (View v : ((ShadowWindowManagerImpl) shadowOf(LockerService.mWm)).getViews()) {
			if (v instanceof TouchFrameLayout) {
				return v;
			}
		}
		return null;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A horizontal drag across the middle of the cover, 20 px every 50 ms, delivered to the window's root. The cover
	 * times the slide with the wall clock, so the steps also take 50 ms of real time.
	 */
	public static void drag(View root, int x0, int x1) throws InterruptedException {
		int y = root.getHeight() / 2 + 40;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int x = x0 + 20; x <= x1; x += 20) {
			step();
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		step();
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0));
		idle(1000);
	}

	private static void step() throws InterruptedException {
		Thread.sleep(50);
		idle(50);
	}
}
