package com.torsatec.settings;

import android.os.Looper;

import com.torsatec.configmanager.ServiceConfigManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the settings, update and feedback tests share: the replacement server, a fresh config, waiting. */
public final class SettingsTestEnv {
	private SettingsTestEnv() {
	}

	/** Starts the replacement server and forgets the config singleton an earlier test left. */
	public static void setUp() throws Exception {
		server.ReplacementServer.start(80);
		Field f = ServiceConfigManager.class.getDeclaredField("instanse");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A rule: setUp before each test, and for the test's length the servers store into a fresh folder, dir (-Dserver.store). */
	public static class Store extends ExternalResource {
		public File dir;

		@Override
		protected void before() throws Exception {
			setUp();
			dir = tempDir("store");
			System.setProperty("server.store", dir.getPath());
		}

		@Override
		protected void after() {
			System.clearProperty("server.store");
		}
	}

	/** Runs the main looper until the condition holds, at most 15 s. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		return await(condition, 15000);
	}

	/** Runs the main looper until the condition holds, at most timeoutMs. */
	public static boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** A fresh empty folder. */
	public static File tempDir(String prefix) throws Exception {
		return Files.createTempDirectory(prefix).toFile();
	}
}
