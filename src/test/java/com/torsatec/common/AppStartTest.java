package com.torsatec.common;

import android.app.Application;
import android.content.Intent;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.RuntimeCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts under Robolectric with its real Application class, as the UI process. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void onCreateStartsTheUiProcessServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MoSecurityApplication.class, app.getClass());
		// Robolectric's onCreate ran through; the JVM's process name made this the UI process.
		assertTrue(RuntimeCheck.IsUIProcess());

		// Once more with the config a fresh install has (the singleton may hold an earlier test's).
		Field f = ServiceConfigManager.class.getDeclaredField("instanse");
		f.setAccessible(true);
		f.set(null, null);
		ShadowApplication shadow = shadowOf(app);
		while (shadow.getNextStartedService() != null) {
		}
		app.onCreate();

		Set<String> started = new HashSet<String>();
		Intent i;
		while ((i = shadow.getNextStartedService()) != null) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.toString(), started.contains("com.torsatec.weather.LocationUpdateService"));
		assertTrue(started.toString(), started.contains("com.torsatec.service.T_SpecialMessageService"));
		assertTrue(started.toString(), started.contains("com.torsatec.ui.cover.LockerService"));
	}
}
