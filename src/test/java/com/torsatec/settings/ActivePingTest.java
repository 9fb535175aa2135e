/*
 * Robolectric test that opens the settings screen and polls the store rule's folder until the body
 * of the first active post exists and holds the JSON pair act:active.
 */
package com.torsatec.settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Opening the settings screen sends the "active" ping, which the ping server stores. */
@RunWith(RobolectricTestRunner.class)
public class ActivePingTest {
	@Rule
	public final SettingsTestEnv.Store store = new SettingsTestEnv.Store();

	@Test
	public void settingsScreenSendsTheActivePing() throws Exception {
		Robolectric.buildActivity(SettingsActivity.class).setup();
		// post-1 is the first post stored under the active folder. The file may appear only after
		// a delay, hence the polling await below.
		final File body = new File(store.dir, "active/post-1/body");
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return body.isFile() && new String(Files.readAllBytes(body.toPath()), "UTF-8").contains("\"act\":\"active\"");
			}
		}));
	}
}
