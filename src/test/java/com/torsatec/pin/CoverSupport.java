package com.torsatec.pin;

import android.view.View;

/** Shows the cover through its host service, as a forced show does, for the tests on the shown cover. */
public final class CoverSupport {

	private CoverSupport() {
	}

	/** Also the statics of the cover's host and its camera, for tests that show the cover. */
	public static void resetCoverStatics() throws Exception {
		PinTestSupport.resetStatics();
		String ls = "com.torsatec.ui.cover.LockerService";
		for (String f : new String[] { "mContainer", "mWm", "l_widget", "s_Ins" }) {
			PinTestSupport.setStatic(ls, f, null);
		}
		for (String f : new String[] { "isShortcutStyle", "isLockPlugBg", "isForce" }) {
			PinTestSupport.setStatic(ls, f, false);
		}
		PinTestSupport.setStatic("com.torsatec.ui.cover.CoverViewContainer", "run", null);
		PinTestSupport.setStatic("com.torsatec.ui.cover.CameraViewControl", "s_check_camera", -1);
		PinTestSupport.setStatic("com.torsatec.ui.cover.CameraActivity", "isFirst", true);
		PinTestSupport.setStatic("com.torsatec.ui.cover.CameraActivity", "isOpen", false);
		PinTestSupport.setStatic("com.torsatec.ui.cover.CameraActivity", "startType", 0);
	}

	/** Starts the locker service as a forced show does and returns the cover's root view. */
	public static View showCover() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.Intent show = new android.content.Intent(app, com.torsatec.ui.cover.LockerService.class)
				.putExtra(com.torsatec.ui.cover.LockerService.EXTRA_FORCE_SHOW_COVER, true);
		org.robolectric.Robolectric.buildService(com.torsatec.ui.cover.LockerService.class, show).create().startCommand(0, 1);
		idle(1000);
		return com.torsatec.ui.cover.LockerService.GetCoverContainer().getRootView();
	}

	public static boolean isShown(View coverRoot) {
		return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.Shadows
				.shadowOf(com.torsatec.ui.cover.LockerService.mWm)).getViews().contains(coverRoot);
	}

	public static void idle(long millis) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
