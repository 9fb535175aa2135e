/*
 * Drives MyCrashHandler directly on the test application. It clears the services already recorded,
 * hands the handler an exception on the current thread, and then reads back what Robolectric
 * recorded: the service intent, the activity intent and the process kill.
 */
package com.torsatec.common;

import android.app.Application;
import android.content.Intent;

import com.torsatec.functionactivity.CrashFeedbackActivity;
import com.torsatec.security.MyCrashHandler;
import com.torsatec.service.CrashReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception reports the crash, opens the crash feedback screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashIsReportedAndOffered() {
		Application app = RuntimeEnvironment.getApplication();
		MyCrashHandler.getInstance().register(app);
		ShadowApplication shadow = shadowOf(app);
		// Emptied here so that the next started service read after the crash is the report and not
		// one left from the application's start.
		while (shadow.getNextStartedService() != null) {
		}

		// Called directly instead of through a thrown exception, so the test thread carries on to
		// the assertions.
		MyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		Intent report = shadow.getNextStartedService();
		assertEquals(CrashReportService.class.getName(), report.getComponent().getClassName());
		String url = report.getStringExtra(CrashReportService.EXTRA_URL);
		// The report's URL carries the exception's class name as its error parameter.
		assertTrue(url, url.startsWith("http://feedback.example/crash?dumpkey="));
		assertTrue(url, url.contains("error=java.lang.IllegalStateException"));

		Intent screen = shadow.getNextStartedActivity();
		assertEquals(CrashFeedbackActivity.class.getName(), screen.getComponent().getClassName());
		assertTrue(screen.getStringExtra("CrashLogExtra").contains("boom"));
		// ShadowProcess only records the kill of this pid, so the JVM running the test keeps
		// going.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
