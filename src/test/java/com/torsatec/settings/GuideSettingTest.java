/*
 * Robolectric tests of the permission guide. The first test enters as a first launch, where only
 * the second step shows, and clicks that step. It follows the notification-listener settings start
 * and the overlay started half a second later, then measures the overlay's tip text against its
 * confirm button. The second test sets a phone model and installs one labelled package, and
 * expects the same click to open the cleaner list with that package's row first.
 */
package com.torsatec.settings;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission guide on a plain phone: the auto-start step opens the listener settings with its overlay, wide enough
 * for its text, or,
 * without a notification service, the list of cleaner apps to put the lock screen on the white list of.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideSettingTest {

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
	}

	@Test
	public void autoStartStepOpensListenerSettingsAndOverlay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideSettingActivity.class)
				.putExtra("from_where", GuideSettingActivity.AS_FIRST_ENTER);
		GuideSettingActivity guide = Robolectric.buildActivity(GuideSettingActivity.class, intent).setup().get();
		assertEquals(View.GONE, guide.findViewById(R.id.l_guide_rt_title1).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.l_guide_rt_title2).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.l_guide_rt_title3).getVisibility());

		guide.findViewById(R.id.l_guide_rt_title2).performClick();
		assertTrue(ServiceConfigManager.getInstanse(guide).getLockerAutoLauncher());
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(guide).getNextStartedActivity().getAction());
		assertTrue(guide.isFinishing());

		// The overlay is not among the activities the click starts directly. It is started by work
		// the looper runs within 500 ms of idling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent overlay = shadowOf(guide).getNextStartedActivity();
		assertEquals(GuideWindowActivity.class.getName(), overlay.getComponent().getClassName());
		assertEquals(R.layout.guide_setting_window_notify_gte_18_view, overlay.getIntExtra("view_res_id", 0));

		GuideWindowActivity window = Robolectric.buildActivity(GuideWindowActivity.class, overlay).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View ok = window.findViewById(R.id.btn_guide_confirm);
		int text = window.findViewById(R.id.txt_tips).getWidth();
		// The tip text must be more than twice as wide as the button: 400 px beside a 150 px
		// button passes, while 280 px does not. On failure, the message reports both widths.
		assertTrue(text + " px of text beside a " + ok.getWidth() + " px button", text > 2 * ok.getWidth());
		ok.performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void withoutNotificationServiceTheCleanerListIsShown() {
		// The model string set here, with no intent extras, leads the second step to the cleaner
		// list instead of the listener settings, as the started component below shows.
		ShadowBuild.setModel("vivo Y11");
		PackageInfo cleaner = new PackageInfo();
		cleaner.packageName = "com.qihoo360.mobilesafe";
		cleaner.applicationInfo = new ApplicationInfo();
		cleaner.applicationInfo.packageName = cleaner.packageName;
		cleaner.applicationInfo.nonLocalizedLabel = "Cleaner";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cleaner);

		GuideSettingActivity guide = Robolectric.buildActivity(GuideSettingActivity.class).setup().get();
		guide.findViewById(R.id.l_guide_rt_title2).performClick();
		Intent list = shadowOf(guide).getNextStartedActivity();
		assertEquals(GuideSettingListActivity.class.getName(), list.getComponent().getClassName());

		GuideSettingListActivity activity = Robolectric.buildActivity(GuideSettingListActivity.class, list).setup().get();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.listview);
		assertEquals(2, rows.getChildCount());
		assertEquals("Cleaner", ((TextView) rows.getChildAt(0).findViewById(R.id.l_guide_list_tv_title1)).getText().toString());
	}
}
