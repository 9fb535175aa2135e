/*
 * Runs a download that cancels itself on its first progress callback, then checks that the partial
 * ".tmp" file is kept and no ".apk" exists yet. It then runs a second download to the same save
 * path and compares the finished ".apk" byte for byte with the file the server serves.
 */
package com.torsatec.update;

import com.torsatec.beans.ThemeItemInfo;
import com.torsatec.down.Http;
import com.torsatec.lkinterface.ThemeProgressCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A cancelled download keeps what it has, and the next download goes on from there to the whole file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {
	/**
	 * This URL is answered by the server that setUp starts on port 80.
	 */
	private static final String URL = "http://update.example/apk/vlocker_lock.apk";

	@Before
	public void setUp() throws Exception {
		server.ReplacementServer.start(80);
	}

	@Test
	public void cancelThenResume() throws Exception {
		final String save = new File(Files.createTempDirectory("dl").toFile(), "vlocker_lock").getPath();
		final Http http = new Http();
		ThemeProgressCallBack cancelAtFirst = new ThemeProgressCallBack() {
			@Override
			public void setCallBack(long count, long all, boolean finished, ThemeItemInfo item) {
				// Setting the cancel flag on the same Http instance inside its callback stops the
				// first call after at least one progress report.
				http.isCancel = true;
			}
		};
		assertEquals(Http.RESULT_CANCEL, http.duandianxuchuan1(save, URL, cancelAtFirst, new ThemeItemInfo()));
		File tmp = new File(save + ".tmp");
		byte[] shipped = Files.readAllBytes(new File("stubs/data/update/vlocker_lock.apk").toPath());
		// A length strictly between zero and the full size proves that the file holds a partial
		// download.
		assertTrue(tmp.length() > 0 && tmp.length() < shipped.length);
		assertFalse(new File(save + ".apk").exists());

		// A new Http instance is used, so the cancel flag set on the first one plays no part in
		// the second download.
		assertTrue(new Http().duandianxuchuan2(save, URL));
		assertArrayEquals(shipped, Files.readAllBytes(new File(save + ".apk").toPath()));
		assertFalse(tmp.exists());
	}
}
