/*
 * Drives the settings screens and then shows a cover through the running LockerService to check
 * what changed. setUp resets the cover statics, zeroes LockerService.offtime and starts the
 * service before each test. tearDown drains the cover container's work-thread looper and then the
 * main looper before destroying the service. The transparency test calls tearDown itself partway
 * through to restart the service. nextCoverBackground shows one cover, takes its background bitmap
 * and removes that cover, so it can be called again. ShadowHomeWallpaper gives WallpaperManager a
 * drawable built from the stored system bitmap.
 */
package com.torsatec.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torsatec.pin.CoverSupport;
import com.torsatec.screenlock.R;
import com.torsatec.settings.PersonalizeSettingActivity;
import com.torsatec.settings.WallpaperSettingsActivity;
import com.torsatec.ui.cover.ChooseWallpaperActivity;
import com.torsatec.ui.cover.CoverViewContainer;
import com.torsatec.ui.cover.LockerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static com.torsatec.cover.CoverTestEnv.coverWindow;
import static com.torsatec.cover.CoverTestEnv.screenOffThenOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the settings screens change on the cover: the lock delay picked in the personal
 * settings keeps the cover away while the screen was off for less than that delay; the wallpaper chosen on the
 * wallpaper screen is the background of the next cover; the clock transparency set on the cover stays after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverSettingsTest {
	private Application app;
	private ServiceController<LockerService> service;

	@Before
	public void setUp() throws Exception {
		CoverSupport.resetCoverStatics();
		// offtime is static and the lock-delay test moves it back by 31000, so each test has to
		// start from the same zero.
		LockerService.offtime = 0;
		app = RuntimeEnvironment.getApplication();
		// Created and then started with flags 0 and start id 1, in the order the system uses for a
		// started service.
		service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		// Runs main-looper work that is already due, so posts from the service's start settle
		// before the test acts.
		CoverSupport.idle(0);
	}

	@After
	public void tearDown() throws Exception {
		// The blur a show started on the cover's work thread lands before the service goes.
		Field work = CoverViewContainer.class.getDeclaredField("mWorkThread");
		work.setAccessible(true);
		shadowOf(((HandlerThread) work.get(LockerService.mContainer)).getLooper()).idle();
		// The main looper is drained after the work thread, so anything the thread handed back
		// still runs before the service is destroyed.
		CoverSupport.idle(0);
		service.destroy();
	}

	@Test
	public void pickedLockDelayKeepsTheCoverAwayForThatLong() {
		PersonalizeSettingActivity settings = Robolectric.buildActivity(PersonalizeSettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_locker_time_layout).performClick();
		// The row opens a dialog, and the third choice sets the 30 s delay the rest of this test
		// relies on.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.setting_lockertime_third_layout).performClick();
		// the prefs are opened MODE_MULTI_PROCESS: a reload may read the file before apply() has written it
		android.app.QueuedWork.waitToFinish();

		// The screen goes off and on again at once, well under the delay, so no cover window may
		// appear.
		screenOffThenOn(app);
		assertNull(coverWindow());

		// Moving the static back stands in for waiting, so the test needs no real time.
		LockerService.offtime -= 31000; // the screen went off 31 s ago, past the 30 s picked
		screenOffThenOn(app);
		assertNotNull(coverWindow());
	}

	@Test
	public void clockTransparencyFromTheSliderStaysAfterTheLockerRestarts() throws Exception {
		screenOffThenOn(app);
		SeekBar slider = (SeekBar) coverWindow().findViewById(R.id.color_brightness_seekbar);
		slider.setProgress(102);
		// setProgress alone does not call the stop-tracking callback, so the registered listener
		// is called by hand, as lifting a finger would.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		// The cover is removed before the restart so that the new service shows a fresh one, built
		// from what was saved.
		LockerService.GetCoverContainer().removeCover(1);
		// Drains both loopers and destroys the first service. The new controller below is what the
		// @After run will destroy.
		tearDown();
		service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		screenOffThenOn(app);
		assertEquals(0.4f, coverWindow().findViewById(R.id.time_textview).getAlpha(), 0.01f);
	}

	private static Bitmap filled(int w, int h, int color) {
		// ARGB_8888 keeps the exact colour, so getPixel can be compared with Color constants.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private Bitmap nextCoverBackground() {
		screenOffThenOn(app);
		ImageView bg = (ImageView) coverWindow().findViewById(R.id.cover_bg);
		// Assumes the background is a BitmapDrawable; any other drawable fails here with a
		// ClassCastException.
		Bitmap b = ((BitmapDrawable) bg.getDrawable()).getBitmap();
		LockerService.GetCoverContainer().removeCover(1);
		return b;
	}

	/** The home-screen wallpaper as a drawable, which the platform's shadow does not give. */
	@Implements(WallpaperManager.class)
	public static class ShadowHomeWallpaper extends ShadowWallpaperManager {
		@Implementation
		protected Drawable getDrawable() {
			// Built from the bitmap stored by setBitmap, so the cover can fall back to the blue
			// home wallpaper.
			return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), getBitmap(WallpaperManager.FLAG_SYSTEM));
		}
	}

	@Test
	@Config(shadows = ShadowHomeWallpaper.class)
	public void chosenWallpaperIsTheNextCoversBackground() throws Exception {
		// The home wallpaper is blue and 30x20, so it cannot be confused with the 60x40 red
		// picture.
		WallpaperManager.getInstance(app).setBitmap(filled(30, 20, Color.BLUE));
		File picture = new File(Files.createTempDirectory("wp").toFile(), "red.png");
		FileOutputStream out = new FileOutputStream(picture);
		filled(60, 40, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
		settings.findViewById(R.id.setting_wallpaper_user_define_layout).performClick();
		// The user-defined row starts the chooser for a result. That request's intent both builds
		// the chooser and later answers the settings screen.
		ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
		ChooseWallpaperActivity chooser = Robolectric.buildActivity(ChooseWallpaperActivity.class, choose.intent).setup().get();
		// The chooser's own request for a picture is answered with the red file's URI, as a
		// gallery would.
		shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		shadowOf(settings).receiveResult(choose.intent, Activity.RESULT_OK, null);
		// Point (5, 5) lies inside both bitmaps, so the same probe works for either background.
		assertEquals(Color.RED, nextCoverBackground().getPixel(5, 5));

		Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get()
				.findViewById(R.id.setting_wallpaper_screen_layout).performClick();
		assertEquals(Color.BLUE, nextCoverBackground().getPixel(5, 5));
	}
}
