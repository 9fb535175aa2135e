/*
 * Checks PersonalizationThemeActivity's online list against the replacement server. The grid holds
 * a default cell at position 0 followed by the served themes. Thumbnails load into
 * RecyclingImageView cells, and a scroll-idle event through the activity's autoLoadListener
 * fetches the next page. A second test clicks the launcher button and follows the update request
 * into a broadcast and a started T_SpecialMessageService.
 */
package com.torsatec.theme;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.AbsListView;
import android.widget.GridView;
import android.view.View;

import com.torsatec.screenlock.R;
import com.torsatec.service.T_SpecialMessageService;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.data.T_Theme_DataSet;
import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.utils.T_AutoLoadListener;
import com.torsatec.update.UpdateApkParamBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online theme list: the default cell and the first page with thumbnails, and the next page on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

	@Before
	public void setUp() throws Exception {
		ThemeTestEnv.setUp();
	}

	@Test
	public void firstPageWithThumbnailsThenScrollLoadsTheNext() throws Exception {
		PersonalizationThemeActivity a = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Three cells: the default cell and the two themes of page 1. The wait layout is hidden
		// once they load.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() == 3));
		assertEquals(View.GONE, a.findViewById(R.id.listwait_layout3).getVisibility());
		T_ThemeItemInfo first = (T_ThemeItemInfo) grid.getAdapter().getItem(1);
		assertEquals("Aurora", first.getName());
		assertEquals("tester", first.getWriter());
		assertTrue(ThemeTestEnv.served("/list?page=1&language="));

		// Cell 1's thumbnail becomes a TransitionDrawable once the image from /thumb/aurora/
		// arrives.
		final RecyclingImageView thumb = (RecyclingImageView) grid.getChildAt(1).findViewById(R.id.imgTheme);
		assertTrue(ThemeTestEnv.await(() -> thumb.getDrawable() instanceof TransitionDrawable));
		assertTrue(ThemeTestEnv.served("/thumb/aurora/"));

		// The listener is read from the activity's private field and called directly, as the grid
		// would call it when scrolling stops.
		T_AutoLoadListener scroll = (T_AutoLoadListener) ThemeTestEnv.get(a, "autoLoadListener");
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 adds one theme, Meadow, and leaves the collection's next-page URL empty.
		assertTrue(ThemeTestEnv.await(() -> grid.getAdapter().getCount() == 4));
		assertEquals("Meadow", ((T_ThemeItemInfo) grid.getAdapter().getItem(3)).getName());
		assertEquals("", T_Theme_DataSet.getInstance().getThemeCollection("locktheme").getNextPageUrl());
	}

	/** Without the launcher, its button asks the update server for the launcher's APK and hands it to the download service. */
	@Test
	public void launcherButtonStartsTheLauncherDownload() throws Exception {
		PersonalizationThemeActivity a = Robolectric.buildActivity(PersonalizationThemeActivity.class).setup().get();
		a.findViewById(R.id.l_theme_mx_jump).performClick();
		final UpdateApkParamBean[] bean = new UpdateApkParamBean[1];
		// Every poll scans all broadcasts so far until one with the launcher's fromtag carries an
		// updatebean.
		assertTrue(ThemeTestEnv.await(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (T_SpecialMessageService.VERSION_UPDATE_ACTION.equals(i.getAction())
						&& i.getIntExtra("fromtag", -1) == T_SpecialMessageService.MX_DOMESTIC_LAUCHER_UPDATE) {
					bean[0] = i.getParcelableExtra("updatebean");
				}
			}
			return bean[0] != null;
		}));
		assertTrue(bean[0].getUrl().startsWith("http://update.example/"));
		assertEquals("vlocker_launcher", bean[0].getApkName());
		// T_SpecialMessageService must also have been started by an intent naming its class.
		boolean started = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			started |= i.getComponent() != null && T_SpecialMessageService.class.getName().equals(i.getComponent().getClassName());
		}
		assertTrue(started);
	}
}
