/*
 * Robolectric test that registers the crash handler, feeds it an exception directly and follows
 * both things it starts. The crash screen activity shows a dialog whose positive button sends a
 * mail intent carrying the message. The report service is run by hand until the store rule's
 * folder holds a fields file naming the exception class.
 */
package com.torsatec.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torsatec.functionactivity.CrashFeedbackActivity;
import com.torsatec.screenlock.R;
import com.torsatec.security.MyCrashHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a crash: the crash screen mails the log on "Send", and the crash report reaches the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	@Rule
	public final SettingsTestEnv.Store store = new SettingsTestEnv.Store();

	@Test
	public void crashIsMailedAndReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MyCrashHandler.getInstance().register(app);
		// Services started during register are drained, so the next started service read after the
		// crash is the crash report.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		MyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent report = shadowOf(app).getNextStartedService();
		Intent screen = shadowOf(app).getNextStartedActivity();

		CrashFeedbackActivity crash = Robolectric.buildActivity(CrashFeedbackActivity.class, screen).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(crash).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		assertArrayEquals(new String[] {app.getString(R.string.crash_feedback_gmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		assertTrue(crash.isFinishing());

		// Robolectric does not run started services, so the report intent is handed to a service
		// built here; startCommand passes flags 0 and start id 1.
		Robolectric.buildService(com.torsatec.service.CrashReportService.class, report).create().startCommand(0, 1);
		final File fields = new File(store.dir, "feedback/crash/post-1/fields.properties");
		final Properties p = new Properties();
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The properties file may not exist yet or may be incomplete. Each poll therefore
				// reloads it into the same Properties and waits until an error key is present.
				if (fields.isFile()) {
					FileInputStream in = new FileInputStream(fields);
					p.load(in);
					in.close();
				}
				return p.getProperty("error") != null;
			}
		}));
		assertEquals(IllegalStateException.class.getName(), p.getProperty("error"));
	}
}
