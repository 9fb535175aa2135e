/*
 * Checks that opening MainActivity under Robolectric turns the locker setting on, starts
 * LockerService and finishes the activity. The test first forces the setting off and empties the
 * shadow application's record of started services. Whatever is recorded afterwards was therefore
 * started while the activity was set up.
 */
package com.torsatec;

import android.content.Intent;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.cover.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherEnablesTheLockerAndStartsItsService() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MoSecurityApplication);
		// Forced off first, so the later assertion shows that the activity's setup turned the
		// setting on.
		ServiceConfigManager.getInstanse(RuntimeEnvironment.getApplication()).setLockerEnable(false);
		// Drains services recorded earlier, such as those started by the application's onCreate,
		// so they cannot satisfy the check below.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ServiceConfigManager.getInstanse(a).getLockerEnable());
		Intent started;
		boolean locker = false;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// The |= keeps the flag set once any started intent names LockerService, so the order
			// of the other services does not matter.
			locker |= LockerService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(locker);
		assertTrue(a.isFinishing());
	}
}
