/*
 * Robolectric test that installs a package with the old beta's name, opens settings and clicks OK
 * on the dialog it shows. It expects an uninstall intent for that package and expects the settings
 * screen to finish.
 */
package com.torsatec.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.torsatec.util.MXDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With the old beta app installed, the settings screen offers to uninstall it. */
@RunWith(RobolectricTestRunner.class)
public class OldBetaAppDialogTest {

	@Before
	public void setUp() throws Exception {
		SettingsTestEnv.setUp();
	}

	@Test
	public void okStartsTheUninstall() {
		PackageInfo beta = new PackageInfo();
		beta.packageName = "com.moxiu.locker";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(beta);

		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		MXDialog dialog = (MXDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.okBtn.performClick();

		Intent delete = shadowOf(activity).getNextStartedActivity();
		// Other activities may be started around the dialog, so started intents are skipped until
		// one has ACTION_DELETE. Its data must be "package:" followed by the package name.
		while (delete != null && !Intent.ACTION_DELETE.equals(delete.getAction())) {
			delete = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("package:com.moxiu.locker", delete.getDataString());
		assertTrue(activity.isFinishing());
	}
}
