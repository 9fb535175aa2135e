/*
 * Checks the theme list with no network. setUp clears the theme folder through ThemeTestEnv.setUp,
 * copies one served theme file into it under a dash-separated name and removes the active network,
 * so the list can show only local content. The first test waits for the downloaded entry and its
 * thumbnail, then opens its detail and waits for the preview images. The second test removes the
 * folder and expects a single entry to remain.
 */
package com.torsatec.theme;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.config.StaticConfig;
import com.torsatec.screenlock.R;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.activity.ThemeDetailActivity;
import com.torsatec.theme.model.T_ThemeItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without a network the list shows the downloaded theme files, and a local theme's detail shows the pictures inside it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLocalTest {

	@Before
	public void setUp() throws Exception {
		// This runs first because ThemeTestEnv.setUp deletes every file in the theme folder, which
		// would remove the copy made below.
		ThemeTestEnv.setUp();
		// Storage is reported as mounted before the theme folder under StaticConfig's path is
		// created and filled.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(StaticConfig.MOXIU_FOLDER_THEME);
		dir.mkdirs();
		// The three dash-separated parts of this name come back below as the item's name, writer
		// and id.
		Files.copy(ThemeTestEnv.themeFile("ember").toPath(), new File(dir, "Ember-maker-ember.mx").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so the list can only use files already in the
		// folder.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineListShowsTheDownloadedThemeAndItsDetail() throws Exception {
		PersonalizationThemeActivity list = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.gridview);
		// A count of 2 means the copied file plus the entry that remains even with no folder at
		// all, as the second test shows.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() == 2));
		T_ThemeItemInfo item = (T_ThemeItemInfo) grid.getAdapter().getItem(1);
		assertEquals("Ember", item.getName());
		assertEquals("maker", item.getWriter());
		assertEquals("ember", item.getCateid());
		// A TransitionDrawable in the second cell's image shows that its thumbnail load has
		// finished. The child count is checked first so getChildAt(1) is not null.
		assertTrue(ThemeTestEnv.await(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.imgTheme)).getDrawable() instanceof TransitionDrawable));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The detail activity is built from the intent the list click started. It also gets window
		// focus, as a shown activity would.
		ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().windowFocusChanged(true).get();
		final ViewGroup previews = (ViewGroup) d.findViewById(R.id.online_detail_layout);
		assertTrue(ThemeTestEnv.await(() -> ((ImageView) previews.getChildAt(0)).getDrawable() instanceof TransitionDrawable
				&& ((ImageView) previews.getChildAt(1)).getDrawable() instanceof TransitionDrawable));
		// For a theme already on disk, the button shows the apply tip, and the delete button is
		// visible.
		assertEquals(d.getString(R.string.l_theme_download_apply_tip),
				((TextView) d.findViewById(R.id.t_detail_click_download)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.t_detail_click_delete).getVisibility());
	}

	@Test
	public void withoutAThemeFolderTheListStillOffersTheDefaultTheme() throws Exception {
		File dir = new File(StaticConfig.MOXIU_FOLDER_THEME);
		for (File f : dir.listFiles()) {
			// The files go first because File.delete fails on a directory that is not empty.
			f.delete();
		}
		dir.delete();
		PersonalizationThemeActivity list = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Even with the folder gone, the grid still lists one entry.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() == 1));
	}
}
