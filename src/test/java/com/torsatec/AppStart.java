/*
 * Runs the app under Robolectric from its start, in the order a device would. It starts a server
 * on port 80 and finds the launcher activity through the package manager. It builds that activity
 * through setup, then drains the services started after launch and again after each screen
 * broadcast. Services are kept by class name, so a later start reaches the instance already
 * created. Finally it prints each window's view tree and draws the last window, or the activity's
 * decor view, to a PNG.
 */
package com.torsatec;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric as its host (README: mvn -q test -Dtest=AppStart). It does the host's part and
 * no more: the replacement server runs, the app is created with its real Application class, the manifest's
 * MAIN/LAUNCHER activity is started as Android would, the services it starts are run, then the device's screen goes
 * off and on. It prints the windows' view trees and saves a screenshot of the top one to target/appstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Class name to controller, so each service is created once and the same instance then takes
	 * every later start across the rounds.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	@Test
	public void start() throws Exception {
		// Started before the launcher activity and services run, so anything they fetch has
		// something listening on port 80.
		server.ReplacementServer.start(80);
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		// Throws when the manifest declares no launcher activity; when there are several, the
		// first one returned is used.
		String name = found.get(0).activityInfo.name;
		launcher.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("launcher activity: " + name);
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), launcher).setup().get();
		runStartedServices();

		System.out.println("-- screen off");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling runs the broadcast's receivers on the main looper, so the services they start are
		// queued before they are drained.
		idle();
		runStartedServices();
		System.out.println("-- screen on");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		runStartedServices();

		View top = null;
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// Every window added through the WindowManager is printed; the last one in the list is
		// kept as the screenshot's subject.
		for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
			System.out.println("== window " + v.getClass().getName());
			print(v, "  ");
			top = v;
		}
		// The decor view is used only when no window was added and the activity is still running.
		if (top == null && !activity.isFinishing()) {
			top = activity.getWindow().getDecorView();
			System.out.println("== activity " + activity.getClass().getName());
			print(top, "  ");
		}
		if (top != null) {
			screenshot(top, new File("target/appstart.png"));
		}
	}

	/** Runs each service that the app starts (and those they start), as the system would: created once, then started with each intent. */
	@SuppressWarnings("unchecked")
	private void runStartedServices() throws Exception {
		ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
		// The limit of 50 stops services that keep starting each other from looping without end; n
		// + 1 gives each start its own id, from 1 upwards.
		for (int n = 0; n < 50; n++) {
			Intent i = sa.getNextStartedService();
			if (i == null) {
				return;
			}
			// An intent without a component names no class to build, so it is skipped.
			if (i.getComponent() == null) {
				continue;
			}
			String name = i.getComponent().getClassName();
			ServiceController<? extends Service> sc = services.get(name);
			if (sc == null) {
				System.out.println("service created: " + name);
				sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
				services.put(name, sc);
			}
			sc.withIntent(i).startCommand(0, n + 1);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View v, String indent) {
		String id = "";
		// Skips NO_ID (-1) and 0; ids that resources cannot name, such as generated ones, are
		// printed as numbers instead.
		if (v.getId() > 0) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				id = " #" + v.getId();
			}
		}
		// E.g. a hidden TextView with id title prints as: TextView #title invisible "Hello".
		String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " gone" : " invisible";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + vis + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(View v, File out) throws Exception {
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		int w = dm.widthPixels, h = dm.heightPixels;
		// A view that was never laid out has width 0, so it is measured and laid out at full
		// screen size before drawing.
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
		}
		// The minimum of 1 keeps createBitmap from rejecting a zero width or height.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream fo = new FileOutputStream(out);
		b.compress(Bitmap.CompressFormat.PNG, 100, fo);
		fo.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}
