/*
 * Drives the wallpaper settings screen with Robolectric. One test chooses the home-screen
 * wallpaper and checks the stored type and alpha, the RESULT_SET_SUCCESS result and that the
 * screen closes. The other follows the picked-picture path through ChooseWallpaperActivity and the
 * system picker, which is fed a real PNG file. It then checks the copied file, the stored path,
 * and the type the settings screen records once the chooser reports back.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.ChooseWallpaperActivity;
import com.torsatec.util.BitmapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper screen: home-screen wallpaper or a picked picture, stored where and as the cover reads it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	private Application app;
	private ServiceConfigManager config;

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		// This instance is taken after SettingsTestEnv.setUp cleared the singleton, so the
		// activities built later get this same instance.
		config = ServiceConfigManager.getInstanse(app);
	}

	@Test
	public void homeScreenWallpaper() {
		// With type 2 stored, the user-defined row carries the check mark and the home-screen row
		// does not.
		config.setCoverWallpaperTypeDefault2(2);
		WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
		// the current choice is marked
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_wallpaper_user_define_check).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.setting_wallpaper_screen_check).getVisibility());

		// Clicking the home-screen row stores type 1 and an alpha of 255, then sets the result and
		// finishes.
		activity.findViewById(R.id.setting_wallpaper_screen_layout).performClick();
		assertEquals(1, config.getCoverWallpaperTypeDefault2());
		assertEquals(255, config.getLockerThemeColorAlpa());
		assertEquals(WallpaperSettingsActivity.RESULT_SET_SUCCESS, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedPictureBecomesTheCoverWallpaper() throws Exception {
		WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
		settings.findViewById(R.id.setting_wallpaper_user_define_layout).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(ChooseWallpaperActivity.class.getName(), choose.intent.getComponent().getClassName());

		// The chooser is started with the exact intent the settings screen sent, so it sees the
		// same extras.
		ChooseWallpaperActivity chooser = Robolectric.buildActivity(ChooseWallpaperActivity.class, choose.intent).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(SettingsTestEnv.tempDir("wp"), "beach.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 60x40 bitmap written as a PNG gives the picker result a real image file that the
		// chooser can copy and decode.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Answers the chooser's ACTION_PICK with a file Uri, as a gallery app would.
		shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());

		// The picture must be copied byte for byte to the app's user wallpaper path, and the copy
		// must decode within the 480x800 bounds passed to decodeBitmap.
		String path = config.getCoverWallpaperFilePath();
		assertEquals(Commons.GetUserWallPaperPath(app).getAbsolutePath(), path);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(path).toPath()));
		assertNotNull(BitmapUtil.decodeBitmap(path, 480, 800));

		// The settings screen records type 2 only once the chooser's RESULT_OK reaches it. The
		// null data shows it reads nothing from the chooser's reply.
		shadowOf(settings).receiveResult(choose.intent, Activity.RESULT_OK, null);
		assertEquals(2, config.getCoverWallpaperTypeDefault2());
		assertEquals(WallpaperSettingsActivity.RESULT_SET_SUCCESS, shadowOf(settings).getResultCode());
	}
}
