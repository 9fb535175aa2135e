/*
 * Drives CheckUpdate against the update server from a plain Activity. In the first test the served
 * release properties lead to VlockerUpdateDialog. Pressing OK sends a broadcast, which is
 * delivered by hand to T_SpecialMessageService's receivers. The test then waits for an install
 * intent for the downloaded APK and checks its bytes and MD5. The second test serves a properties
 * file carrying the installed versionCode and expects the "newest version" toast and no dialog.
 */
package com.torsatec.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.torsatec.config.StaticConfig;
import com.torsatec.screenlock.R;
import com.torsatec.service.T_SpecialMessageService;
import com.torsatec.settings.SettingsTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against the update server: a newer release gives the dialog, and OK downloads the APK,
 * checks it and hands it to the installer; the installed release gives "newest version".
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * This is the APK the server returns for the update download, used as the expected content.
	 */
	private static final File SHIPPED = new File("stubs/data/update/vlocker_lock.apk");
	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		// Clears the data folder override that installedReleaseIsTheNewest sets, so it never leaks
		// into another test.
		System.clearProperty("server.data");
	}

	@Test
	public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		new CheckUpdate(activity, 0).upgradeSoftware();
		// The check runs off the main thread, so the main looper is run until the dialog appears.
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof VlockerUpdateDialog;
			}
		}));
		VlockerUpdateDialog dialog = (VlockerUpdateDialog) ShadowDialog.getLatestDialog();
		Properties release = new Properties();
		// The dialog text must match the "notification" value of the same properties file the
		// server serves.
		release.load(new InputStreamReader(new FileInputStream("stubs/data/update/com.torsatec.screenlock.properties"), "UTF-8"));
		assertEquals(release.getProperty("notification"), dialog.contentText.getText().toString());

		dialog.sureBtn.performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent is the one from the OK click.
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals(T_SpecialMessageService.VERSION_UPDATE_ACTION, broadcast.getAction());
		// delivered as Android does: to the service's receiver, with the service as its context
		T_SpecialMessageService service = Robolectric.buildService(T_SpecialMessageService.class).create().get();
		// Each receiver registered for this action gets the broadcast once.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(broadcast)) {
			r.onReceive(service, broadcast);
		}
		final File apk = new File(StaticConfig.VLOCKER_MARKET_UNPDATE, "vlocker_lock.apk");
		final Intent[] install = new Intent[1];
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the ACTION_VIEW intent
				// is kept in the array and later polls do not lose it.
				Intent i = shadowOf(app).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
					install[0] = i;
				}
				return install[0] != null;
			}
		}));
		assertEquals(Uri.fromFile(apk), install[0].getData());
		// The install intent must point at the downloaded file with the APK MIME type, which is
		// how the package installer is reached.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(Files.readAllBytes(SHIPPED.toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(FileMd5Util.getFileMD5String(SHIPPED), FileMd5Util.getFileMD5String(apk));
	}

	@Test
	public void installedReleaseIsTheNewest() throws Exception {
		File data = SettingsTestEnv.tempDir("data");
		new File(data, "update").mkdirs();
		int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// A version_code equal to the installed versionCode means the server offers nothing newer.
		Files.write(new File(data, "update/com.torsatec.screenlock.properties").toPath(),
				("version_code=" + installed + "\ntype=manual\nnotification=same\napk=vlocker_lock.apk\n").getBytes("UTF-8"));
		System.setProperty("server.data", data.getPath());

		new CheckUpdate(activity, 0).upgradeSoftware();
		final String newest = activity.getString(R.string.version_newest);
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return newest.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// No update dialog may have been shown when the release is not newer.
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof VlockerUpdateDialog));
	}
}
