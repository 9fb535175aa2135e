/*
 * Starts the partner launcher download through DownLoadManager while Wi-Fi is connected. It waits
 * until the task is no longer running, then compares the saved APK and the MD5 kept in preferences
 * against the served file. A second test points the server at an empty data folder and checks that
 * the task still ends.
 */
package com.torsatec.update;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsatec.config.StaticConfig;
import com.torsatec.settings.SettingsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On Wi-Fi the partner launcher's release is fetched in the background and its MD5 kept. */
@RunWith(RobolectricTestRunner.class)
public class LauncherPreDownloadTest {

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
		// Clears DownLoadManager's static singleton, so each test gets a fresh manager with no
		// task left over from an earlier test.
		Field f = DownLoadManager.class.getDeclaredField("sManager");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets an active, connected Wi-Fi network, because the fetch is checked to happen on
		// Wi-Fi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void launcherIsFetchedOnWifi() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		wifi();

		DownLoadManager.getInstance().downLoad(DownLoadManager.DOWNLAOD_MX_DEMESTIC_LAUNCHER);
		final File apk = new File(StaticConfig.VLOCKER_MARKET_UNPDATE, "vlocker_launcher.apk");
		// The task stops running on both success and failure, so the checks after the wait decide
		// which one happened.
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return !DownLoadManager.getInstance().isTaskRunning(DownLoadManager.DOWNLAOD_MX_DEMESTIC_LAUNCHER);
			}
		}));
		File shipped = new File("stubs/data/update/vlocker_launcher.apk");
		assertArrayEquals(Files.readAllBytes(shipped.toPath()), Files.readAllBytes(apk.toPath()));
		// The MD5 kept in preferences must equal the MD5 of the served file, not just some stored
		// value.
		assertEquals(FileMd5Util.getFileMD5String(shipped), VlockerPreferenceParam.getMxDomesticLauncherMd5(app));
	}

	@Test
	public void noNewerLauncherEndsTheTask() throws Exception {
		wifi();
		File empty = Files.createTempDirectory("nodata").toFile();
		// The "server.data" property makes the server read from an empty folder, so there is no
		// launcher release to offer.
		System.setProperty("server.data", empty.getPath());
		try {
			DownLoadManager.getInstance().downLoad(DownLoadManager.DOWNLAOD_MX_DEMESTIC_LAUNCHER);
			assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
				public Boolean call() {
					return !DownLoadManager.getInstance().isTaskRunning(DownLoadManager.DOWNLAOD_MX_DEMESTIC_LAUNCHER);
				}
			}));
		} finally {
			// The property is cleared in finally, so later tests get the default data even if the
			// wait fails.
			System.clearProperty("server.data");
		}
	}
}
