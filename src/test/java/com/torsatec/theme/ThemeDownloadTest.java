/*
 * Exercises ThemeDetailActivity against the replacement theme server. The detail screen is reached
 * by clicking a cell of the online list. The tests click its download button and watch the button
 * text, the progress bar and the files under StaticConfig.MOXIU_FOLDER_THEME. A download fills a
 * .tmp file, and when it ends only Title-author-id.mx is left.
 * server.ThemeHandler.fileBlockDelayMs and the server.data property let tests slow a download
 * enough to pause it, or serve a theme that then vanishes.
 */
package com.torsatec.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsatec.config.StaticConfig;
import com.torsatec.screenlock.R;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.activity.ThemeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A served theme's detail screen: its previews, download (with pause and resume) and delete. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {

	@Before
	public void setUp() throws Exception {
		ThemeTestEnv.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// Two tests point the server at their own data folder. Clearing the property keeps later
		// tests on the default themes.
		System.clearProperty("server.data");
	}

	/** Opens the online list and clicks the theme at this grid position; returns the detail screen's intent. */
	private Intent clickTheme(int position) throws Exception {
		Activity list = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Position 0 is the default cell, so served themes start at 1. The wait lasts until the
		// first page has loaded past the requested position.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() > position));
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	private static ActivityController<ThemeDetailActivity> open(Intent intent) {
		// The detail screen is given window focus, as on screen.
		return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().windowFocusChanged(true);
	}

	private static String text(Activity a) {
		return ((TextView) a.findViewById(R.id.t_detail_click_download)).getText().toString();
	}

	@Test
	public void detailShowsThePreviewsAndPingsTheServer() throws Exception {
		ThemeDetailActivity d = open(clickTheme(1)).get();
		final ViewGroup previews = (ViewGroup) d.findViewById(R.id.online_detail_layout);
		// The served Aurora theme has two previews. Each one becomes a TransitionDrawable once its
		// image has loaded.
		assertEquals(2, previews.getChildCount());
		assertTrue(ThemeTestEnv.await(() -> ((ImageView) previews.getChildAt(0)).getDrawable() instanceof TransitionDrawable
				&& ((ImageView) previews.getChildAt(1)).getDrawable() instanceof TransitionDrawable));
		// The server must have seen a request for the second preview and an info request for this
		// theme.
		assertTrue(ThemeTestEnv.served("/preview/aurora/2/"));
		assertTrue(ThemeTestEnv.await(() -> ThemeTestEnv.served("/info?id=aurora&imei=")));
		// Before the download, the button shows the download tip followed by an opening bracket.
		assertTrue(text(d).startsWith(d.getString(R.string.l_theme_download_down_tip) + "("));
	}

	@Test
	public void downloadRunsToTheEndAndTheFileIsTheServedOne() throws Exception {
		final ThemeDetailActivity d = open(clickTheme(1)).get();
		d.findViewById(R.id.t_detail_click_download).performClick();
		// The file is saved as Title-author-id.mx.
		final File mx = new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.mx");
		// The download is done when the file exists and the button offers to apply.
		assertTrue(ThemeTestEnv.await(() -> mx.exists() && text(d).equals(d.getString(R.string.l_theme_download_apply_tip))));
		assertArrayEquals(Files.readAllBytes(ThemeTestEnv.themeFile("aurora").toPath()), Files.readAllBytes(mx.toPath()));
		assertEquals(100, ((ProgressBar) d.findViewById(R.id.t_detail_downloading_process)).getProgress());
		assertEquals(View.VISIBLE, d.findViewById(R.id.t_detail_click_delete).getVisibility());
		// No .tmp file is left behind.
		assertFalse(new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.tmp").exists());
	}

	@Test
	public void pausedDownloadResumesFromItsTempFile() throws Exception {
		// Slows each file block the server sends by 80 ms, so the second click lands while the
		// download is still running.
		server.ThemeHandler.fileBlockDelayMs = 80;
		final ThemeDetailActivity d = open(clickTheme(1)).get();
		final File tmp = new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.tmp");
		final File mx = new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.mx");
		long size = ThemeTestEnv.themeFile("aurora").length();
		d.findViewById(R.id.t_detail_click_download).performClick();
		assertTrue(ThemeTestEnv.await(() -> tmp.length() > 0));
		// The second click pauses the download, and the button then offers to resume.
		d.findViewById(R.id.t_detail_click_download).performClick();
		assertTrue(ThemeTestEnv.await(() -> text(d).equals(d.getString(R.string.l_theme_download_restore_tip))));
		// The partial file stays shorter than the full theme, and no .mx appears.
		assertTrue(tmp.length() < size);
		assertFalse(mx.exists());

		// Back at full speed, a third click resumes the download.
		server.ThemeHandler.fileBlockDelayMs = 0;
		d.findViewById(R.id.t_detail_click_download).performClick();
		assertTrue(ThemeTestEnv.await(() -> mx.exists() && text(d).equals(d.getString(R.string.l_theme_download_apply_tip))));
		assertArrayEquals(Files.readAllBytes(ThemeTestEnv.themeFile("aurora").toPath()), Files.readAllBytes(mx.toPath()));
		// The resumed request carried a bytes= range, so the download continued from the temp
		// file.
		assertTrue(ThemeTestEnv.served("/file?id=aurora&imei=") && ThemeTestEnv.requestWith("bytes="));
	}

	/** The server no longer has the file: the download ends in its error state (resume offered) and leaves no file. */
	@Test
	public void downloadOfAFileTheServerLostEndsInTheErrorState() throws Exception {
		// Puts a copy of Aurora in a private data folder as themes/aurora.mx and points the server
		// at it.
		File data = Files.createTempDirectory("themes").toFile();
		File themes = new File(data, "themes");
		themes.mkdirs();
		File theme = new File(themes, "aurora.mx");
		Files.copy(ThemeTestEnv.themeFile("aurora").toPath(), theme.toPath());
		System.setProperty("server.data", data.getPath());

		final ThemeDetailActivity d = open(clickTheme(1)).get();
		// The file is deleted after the detail screen has opened, so the list and info requests
		// still succeeded, but the file request finds nothing.
		theme.delete();
		d.findViewById(R.id.t_detail_click_download).performClick();
		assertTrue(ThemeTestEnv.await(() -> text(d).equals(d.getString(R.string.l_theme_download_restore_tip))));
		assertFalse(new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.mx").exists());
		assertFalse(new File(StaticConfig.MOXIU_FOLDER_THEME + "Aurora-tester-aurora.tmp").exists());
	}

	/** A title and author with spaces: the file is saved, found again, and deleted under one name. */
	@Test
	public void themeWithSpacesIsFoundAgainAndDeleted() throws Exception {
		File data = Files.createTempDirectory("themes").toFile();
		File themes = new File(data, "themes");
		themes.mkdirs();
		// The copy's widgetcontrol.xml names the theme "Blue Sky" by "Sky Painter".
		withName(ThemeTestEnv.themeFile("aurora"), new File(themes, "bluesky.mx"), "Blue Sky", "Sky Painter");
		System.setProperty("server.data", data.getPath());

		Intent detail = clickTheme(1);
		ActivityController<ThemeDetailActivity> c = open(detail);
		final ThemeDetailActivity d = c.get();
		d.findViewById(R.id.t_detail_click_download).performClick();
		// The saved name drops the spaces: BlueSky-SkyPainter-bluesky.mx.
		final File mx = new File(StaticConfig.MOXIU_FOLDER_THEME + "BlueSky-SkyPainter-bluesky.mx");
		assertTrue(ThemeTestEnv.await(() -> mx.exists() && text(d).equals(d.getString(R.string.l_theme_download_apply_tip))));
		// Tears the first screen down and opens the same intent again, to check that the saved
		// file is found under that name.
		c.pause().stop().destroy();

		ThemeDetailActivity again = open(detail).get();
		assertEquals(again.getString(R.string.l_theme_download_apply_tip), text(again));
		again.findViewById(R.id.t_detail_click_delete).performClick();
		assertFalse(mx.exists());
		assertTrue(again.isFinishing());
		// Delete removes the file and finishes the screen with result code 1.
		assertEquals(1, shadowOf(again).getResultCode());
	}

	/** Copies a theme file with another name and author in its widgetcontrol.xml. */
	private static void withName(File from, File to, String name, String author) throws Exception {
		ZipFile in = new ZipFile(from);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(to));
		for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			// Each entry is copied whole. Only widgetcontrol.xml is rewritten, by plain text
			// replacement, so the source must contain name="Aurora" and author="tester" exactly.
			byte[] bytes = in.getInputStream(entry).readAllBytes();
			if (entry.getName().equals("widgetcontrol.xml")) {
				bytes = new String(bytes, "UTF-8").replace("name=\"Aurora\"", "name=\"" + name + "\"")
						.replace("author=\"tester\"", "author=\"" + author + "\"").getBytes("UTF-8");
			}
			out.putNextEntry(new ZipEntry(entry.getName()));
			out.write(bytes);
			out.closeEntry();
		}
		out.close();
		in.close();
	}
}
