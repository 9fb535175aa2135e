/*
 * Runs a downloaded theme through its whole life with Robolectric. The offline list is filled with
 * one .mx file, and the detail screen's button applies it. The test then stands in for the restart
 * by clearing the config singleton and starting a new LockerService. Locker statics and the cover
 * are reset before and after each test, because LockerService keeps its widget and flags in static
 * fields that outlive a test. Drawing is checked through the ShadowCanvas text history, and
 * ThemeTestEnv.await covers the work that ends later, such as the cover's blur on a worker thread.
 */
package com.torsatec.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;

import com.torsatec.config.StaticConfig;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.CoverTestEnv;
import com.torsatec.screenlock.R;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.activity.ThemeDetailActivity;
import com.torsatec.ui.cover.ColorUtils;
import com.torsatec.ui.cover.CoverViewContainer;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.ui.widget.xml.L_Widget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying a downloaded theme from its detail screen (stopping short of the restart, whose broadcast
 * nobody here receives), what the restarted locker loads from it, and what the cover draws.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
	private Application app;
	/**
	 * Set only by restartedCover. tearDown destroys it when a test brought the locker up.
	 */
	private ServiceController<LockerService> service;

	@Before
	public void setUp() throws Exception {
		ThemeTestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		// Clears the widget, the cover and the flags that an earlier test left in LockerService's
		// statics.
		resetLocker();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, PersonalizationThemeActivity builds the offline list that
		// localList expects.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		// The reset follows destroy, so the next test starts with no widget and with isForce and
		// offtime back at false and 0.
		resetLocker();
	}

	private static void resetLocker() throws Exception {
		LockerService.l_widget = null;
		CoverTestEnv.resetCover();
		// isForce and offtime are not set through the API here, so reflection writes them.
		ThemeTestEnv.set(LockerService.class, "isForce", false);
		ThemeTestEnv.set(LockerService.class, "offtime", 0L);
	}

	/** The locker as the restart after an apply brings it up (a new LockerService), with its cover shown; returns the cover's root. */
	private View restartedCover() throws Exception {
		// Forgetting the config singleton makes the new service read the stored prefs afresh, as a
		// restart in a new process would.
		ThemeTestEnv.set(ServiceConfigManager.class, "instanse", null);
		service = CoverTestEnv.startLocker(app);
		// Returns only after the blur, so tests read a cover whose background work has ended.
		awaitBlur();
		return CoverTestEnv.coverWindow();
	}

	/** The cover blurs the phone's wallpaper on a worker thread: waits until that has ended. */
	private static void awaitBlur() throws Exception {
		final Field blurring = CoverViewContainer.class.getDeclaredField("mbIsInBlur");
		blurring.setAccessible(true);
		// Reads the private flag on the container that LockerService currently holds. The
		// assertion fails if the flag is still set when await gives up.
		assertTrue(ThemeTestEnv.await(() -> !blurring.getBoolean(LockerService.GetCoverContainer())));
	}

	/** The offline theme list holding this one downloaded theme. */
	private PersonalizationThemeActivity localList(String id, String title, String author) throws Exception {
		File dir = new File(StaticConfig.MOXIU_FOLDER_THEME);
		dir.mkdirs();
		// Clears files that earlier tests left, so the list is built from this theme alone.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		// The name Title-author-id.mx matches what a download saves (for example
		// Aurora-tester-aurora.mx), so the list treats the copy as downloaded.
		Files.copy(ThemeTestEnv.themeFile(id).toPath(), new File(dir, title + "-" + author + "-" + id + ".mx").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		PersonalizationThemeActivity list = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Two cells: the default cell at position 0 and this theme at position 1.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() == 2));
		return list;
	}

	/** Applies the theme with the detail screen's button and waits for the apply to end. */
	private void apply(String id, String title, String author) throws Exception {
		PersonalizationThemeActivity list = localList(id, title, author);
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Position 1 is the theme. The list starts the detail screen, and that intent is then
		// built into a real ThemeDetailActivity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The detail activity gets window focus, as one shown on screen would.
		ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().windowFocusChanged(true).get();
		// For a theme that is already downloaded, this button applies it.
		d.findViewById(R.id.t_detail_click_download).performClick();
		final Field loading = SettingsActivity.class.getDeclaredField("isLoading");
		loading.setAccessible(true);
		// The static SettingsActivity.isLoading is read through reflection, and the wait lasts
		// until it is false again.
		assertTrue(ThemeTestEnv.await(() -> !loading.getBoolean(null)));
	}

	@Test
	public void applyUnpacksTheThemeAndSetsThePrefs() throws Exception {
		apply("aurora", "Aurora", "tester");
		// The .mx is unpacked under files/theme, into a folder named after the theme's package.
		File dir = new File(app.getFilesDir(), "theme/com.torsatec.theme.aurora");
		assertTrue(new File(dir, "widgetcontrol.xml").isFile());
		assertTrue(new File(dir, "xhdpi/wallpaper.png").isFile());
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		assertTrue(config.getIsWidgetApply());
		assertTrue(config.getIsRestartVlocker());
		assertEquals("com.torsatec.theme.aurora", config.getWidgetPackage());
		assertEquals(1, config.getCoverWallpaperTypeDefault3());
		// The restart broadcast is only checked for having been sent, because nothing here
		// receives it.
		boolean sent = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent |= "vlocker_locker_use_locker_theme".equals(i.getAction());
		}
		assertTrue(sent);
	}

	@Test
	public void restartedLockerLoadsTheAppliedTheme() throws Exception {
		apply("aurora", "Aurora", "tester");
		restartedCover();
		L_Widget w = LockerService.l_widget;
		assertNotNull(w);
		assertEquals("Aurora", w.getName());
		// These values come from the theme's widgetcontrol.xml: its name, a target width of 720,
		// and the types of its five image elements.
		assertEquals(720, w.getTargetW());
		List<Byte> types = new ArrayList<Byte>();
		for (WidgetData d : w.getImages()) {
			types.add(d.type);
		}
		assertEquals("[3, 5, 7, 6, 8]", types.toString());
		assertEquals("Slide to unlock", w.unlockerdata.text);
		assertEquals(WidgetData.Type_NumLocker, w.numlockerdata.type);
		// The theme's wallpaper entry must still resolve to a bitmap after the restart.
		assertNotNull(WidgetDataDraw.getBitmap(app, w.wallpaper, 320));
	}

	@Test
	public void restartedCoverDrawsTheThemesClockOverItsWallpaper() throws Exception {
		apply("aurora", "Aurora", "tester");
		View cover = restartedCover();
		assertNotNull(cover);
		// The theme's widget draws the clock, so the cover's own time text is hidden.
		assertEquals(View.GONE, cover.findViewById(R.id.time_textview).getVisibility());
		final WidgetFramelayout frame = (WidgetFramelayout) cover.findViewById(R.id.cover_widget_super_layout);
		// The first text the widget draws is the clock. It must show the current hour, for example
		// 15:07 on a 24-hour device or 3:07 on a 12-hour one.
		ShadowCanvas.TextHistoryEvent clock = draw(frame).get(0);
		assertTrue(clock.text, clock.text.matches(hourNow() + ":\\d\\d"));
		ImageView bg = (ImageView) cover.findViewById(R.id.cover_bg);
		// The cover stretches its background, and the wallpaper type 1 set by the apply is still
		// stored after the restart.
		assertEquals(ImageView.ScaleType.FIT_XY, bg.getScaleType());
		assertEquals(1, ServiceConfigManager.getInstanse(app).getCoverWallpaperTypeDefault3());
	}

	/** A widgetcontrol.xml with a value its setter rejects (a colour that is none) loads no widget: the cover stays plain. */
	@Test
	public void widgetXmlWithABadValueLoadsNoTheme() throws Exception {
		// A theme folder written by hand. The hour's fontColor "#zz" is not a colour, so its
		// setter rejects it.
		File dir = new File(app.getFilesDir(), "theme/bad");
		dir.mkdirs();
		Files.write(new File(dir, "widgetcontrol.xml").toPath(), ("<widget name=\"Bad\" targetW=\"720\" targetH=\"1280\">"
				+ "<hour isFont=\"true\" fontColor=\"#zz\" /></widget>").getBytes("UTF-8"));
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		config.setIsWidgetApply(true);
		// These prefs point initWidget at theme/bad, as an apply would have.
		config.setWidgetThemePackage("bad");
		LockerService.initWidget(app);
		assertNull(LockerService.l_widget);
	}

	@Test
	public void twoThemesDrawDifferently() throws Exception {
		apply("aurora", "Aurora", "tester");
		// initWidget reloads LockerService.l_widget from the prefs the apply wrote, without a full
		// restart.
		LockerService.initWidget(app);
		List<ShadowCanvas.TextHistoryEvent> aurora = drawWidget();
		apply("ember", "Ember", "maker");
		LockerService.initWidget(app);
		List<ShadowCanvas.TextHistoryEvent> ember = drawWidget();

		// Both clocks show the same text, but their x positions must differ by more than 1 px,
		// since assertNotEquals with a delta fails when the gap is 1 or less. Only ember draws
		// "Keep warm".
		assertEquals(aurora.get(0).text, ember.get(0).text);
		assertNotEquals(aurora.get(0).x, ember.get(0).x, 1f);
		assertTrue(texts(ember).contains("Keep warm"));
		assertFalse(texts(aurora).contains("Keep warm"));
	}

	/** The launcher hands over its theme (file, drawable folder, colour): the cover takes its lock background and colour. */
	@Test
	public void launcherPushedThemeSkinsTheCover() throws Exception {
		// Builds a launcher theme zip with one entry, xhdpi/moxiu_lock_custom_bg.png, whose bytes
		// are ember's wallpaper, so the cover has a real image to load.
		File launcherTheme = new File(app.getFilesDir(), "launcher_theme.zip");
		ZipFile served = new ZipFile(ThemeTestEnv.themeFile("ember"));
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(launcherTheme));
		out.putNextEntry(new ZipEntry("xhdpi/moxiu_lock_custom_bg.png"));
		out.write(served.getInputStream(served.getEntry("xhdpi/wallpaper.png")).readAllBytes());
		out.close();
		served.close();
		View cover = restartedCover();

		// The broadcast carries a theme package, the zip's path, a drawable level matching the zip
		// entry's folder, and the colour.
		app.sendBroadcast(new Intent("vlocker_locker_change_theme_bg").putExtra("theme_package", "com.example.launchertheme")
				.putExtra("current_theme_path", launcherTheme.getPath()).putExtra("drawable_level", "xhdpi")
				.putExtra("vlocker_color", 0xff336699));
		final ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		// Waits until both the stored theme path and the stored colour show that the broadcast was
		// handled.
		assertTrue(ThemeTestEnv.await(() -> launcherTheme.getPath().equals(config.getCurrentThemePath())
				&& ColorUtils.getColorSetttingsInfo(app, "lockthemecolor") != 0));
		assertEquals(0xff336699, ColorUtils.getColorSetttingsInfo(app, "lockthemecolor"));
		assertTrue(config.getCoverWallpaperThemeType());
		assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) cover.findViewById(R.id.cover_bg)).getScaleType());
		// Lets any blur that the new background started end before tearDown destroys the service.
		awaitBlur();
	}

	@Test
	public void restoringTheDefaultDropsTheTheme() throws Exception {
		// A non-null widget beforehand shows that restoring the default clears it.
		LockerService.l_widget = new L_Widget();
		PersonalizationThemeActivity list = localList("aurora", "Aurora", "tester");
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Position 0 is the default cell. Clicking it asks for confirmation in a dialog.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmation posted, which leaves a restart still queued.
		shadowOf(Looper.getMainLooper()).idle();
		dropPendingRestart();
		assertNull(LockerService.l_widget);
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		assertFalse(config.getIsWidgetApply());
		// The restore asks for a restart but no longer applies a widget.
		assertTrue(config.getIsRestartVlocker());

		View cover = restartedCover();
		assertNull(LockerService.l_widget);
		// With no widget, the frame stays empty and the cover's own time text shows.
		assertEquals(0, ((WidgetFramelayout) cover.findViewById(R.id.cover_widget_super_layout)).getChildCount());
		assertEquals(View.VISIBLE, cover.findViewById(R.id.time_textview).getVisibility());
	}

	/** Shows a widget frame of the cover with LockerService.l_widget and returns the texts its widget draws. */
	private List<ShadowCanvas.TextHistoryEvent> drawWidget() throws Exception {
		// A plain activity hosts the frame, so the frame is attached to a window as it would be on
		// the cover.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WidgetFramelayout frame = new WidgetFramelayout(host, null);
		host.setContentView(frame);
		return draw(frame);
	}

	/** Waits for the frame's widget to be built and returns the texts it draws. */
	private static List<ShadowCanvas.TextHistoryEvent> draw(final WidgetFramelayout frame) throws Exception {
		// The widget counts as built only when its drawVector holds as many entries as the theme
		// has image elements.
		final int elements = LockerService.l_widget.getImages().size();
		assertTrue(ThemeTestEnv.await(() -> frame.getChildCount() == 1 && ((VlockerWidgetView) frame.getChildAt(0)).drawVector != null
				&& ((VlockerWidgetView) frame.getChildAt(0)).drawVector.size() == elements));
		// Draws the built widget once into a 720x1280 bitmap canvas. The shadow records each text
		// drawn, with its position.
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		frame.getChildAt(0).draw(canvas);
		List<ShadowCanvas.TextHistoryEvent> events = new ArrayList<ShadowCanvas.TextHistoryEvent>();
		ShadowCanvas sc = shadowOf(canvas);
		// Events are kept in drawing order, so index 0 is the first text the widget drew.
		for (int i = 0; i < sc.getTextHistoryCount(); i++) {
			events.add(sc.getDrawnTextEvent(i));
		}
		return events;
	}

	private int hourNow() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (!DateFormat.is24HourFormat(app)) {
			// Converts to a 12-hour clock: 15 becomes 3, 0 becomes 12, and 12 stays 12.
			hour = hour > 12 ? hour - 12 : hour == 0 ? 12 : hour;
		}
		return hour;
	}

	/**
	 * Takes the restart the restore posted (LockerService.restartServiceForceDelayed, which ends the process) off the main
	 * queue, so the test stops short of it.
	 */
	private static void dropPendingRestart() throws Exception {
		// Walks the main queue's private linked list of pending messages through mMessages and
		// Message.next.
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		head.setAccessible(true);
		Field next = Message.class.getDeclaredField("next");
		next.setAccessible(true);
		List<Message> restart = new ArrayList<Message>();
		for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
			// The restart is posted as a Runnable whose class is nested in
			// PersonalizationThemeActivity, so its class name starts with that class name followed
			// by "$".
			if (m.getCallback() != null
					&& m.getCallback().getClass().getName().startsWith(PersonalizationThemeActivity.class.getName() + "$")) {
				restart.add(m);
			}
		}
		// Exactly one such message must be pending. Removing its callback through its own Handler
		// drops it from the queue.
		assertEquals(1, restart.size());
		restart.get(0).getTarget().removeCallbacks(restart.get(0).getCallback());
	}

	private static List<String> texts(List<ShadowCanvas.TextHistoryEvent> events) {
		List<String> t = new ArrayList<String>();
		for (ShadowCanvas.TextHistoryEvent e : events) {
			t.add(e.text);
		}
		return t;
	}
}
