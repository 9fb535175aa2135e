/*
 * Robolectric tests for the feedback form. Submitting with no text shows a toast and starts no
 * service. A filled form with a picked picture starts LocalService with the upload action, which
 * the test runs by hand. The test then waits for the screen to finish and checks the store rule's
 * first feedback post for the text fields, the device model and the picture's exact bytes.
 * pickPicture is shared with the picture test in the same package.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.torsatec.functionactivity.FeedBackActivity;
import com.torsatec.screenlock.R;
import com.torsatec.service.LocalService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: an empty question is refused; a full one lands in the feedback server's folder and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Rule
	public final SettingsTestEnv.Store store = new SettingsTestEnv.Store();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Once the form shows, taps "add a picture" and hands back a 30 x 30 PNG from the picker; returns the picture's file. */
	static File pickPicture(final FeedBackActivity activity) throws Exception {
		// Waits until the form's add-picture view exists before clicking it.
		SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.add_image) != null;
			}
		});
		activity.findViewById(R.id.add_image).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		File picture = new File(SettingsTestEnv.tempDir("img"), "shot.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A blank 30 x 30 ARGB bitmap is compressed as PNG; PNG is lossless, so the quality value
		// of 100 has no effect on the output.
		Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivers RESULT_OK for the picker request with a file Uri as its data, as a picker reply
		// would.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return picture;
	}

	@Test
	public void feedbackIsPostedAndTheScreenCloses() throws Exception {
		final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
		SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.btn_commit) != null;
			}
		});
		// Drains services started while the form came up, so the null check after the empty submit
		// refers only to that click.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		activity.findViewById(R.id.btn_commit).performClick();
		assertEquals(activity.getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		((EditText) activity.findViewById(R.id.edit_des)).setText("The clock is late");
		((EditText) activity.findViewById(R.id.edit_connect)).setText("me@mail.example");
		File picture = pickPicture(activity);

		activity.findViewById(R.id.btn_commit).performClick();
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(LocalService.ACTION_UPLOAD_FEEDBACK_AND_LOGS, upload.getAction());
		// Robolectric does not run started services, so the upload intent is handed to a service
		// built here. The screen is expected to finish only after that run.
		Robolectric.buildService(LocalService.class, upload).create().startCommand(0, 1);
		assertTrue(SettingsTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		}));

		File post = new File(store.dir, "feedback/post-1");
		Properties fields = new Properties();
		// The file is read through a UTF-8 reader because Properties.load on a raw stream decodes
		// ISO-8859-1.
		fields.load(new InputStreamReader(new FileInputStream(new File(post, "fields.properties")), "UTF-8"));
		assertEquals("The clock is late", fields.getProperty("content"));
		assertEquals("me@mail.example", fields.getProperty("contact"));
		assertEquals(android.os.Build.MODEL, fields.getProperty("model"));
		assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(post, "image").toPath()));
	}
}
