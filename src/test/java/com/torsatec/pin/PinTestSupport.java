/*
 * Test helpers shared by the PIN, toolbox and theme tests. resetStatics uses reflection to clear
 * cached static fields in app classes, so instances and flags from one test do not leak into the
 * next. touch and tap build single-pointer MotionEvents and dispatch them straight to a view.
 */
package com.torsatec.pin;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/** Resets the app's process-wide singletons between tests and feeds touches to views. */
public final class PinTestSupport {

	private PinTestSupport() {
	}

	public static void resetStatics() throws Exception {
		setStatic("com.torsatec.configmanager.ServiceConfigManager", "instanse", null);
		setStatic("com.torsatec.ui.cover.LockNumberActivity$NumKeyStatus", "sNumKeyStatus", null);
		setStatic("com.torsatec.ui.cover.LockNumberView$NumKeyStatus", "sNumKeyStatus", null);
		setStatic("com.torsatec.ledlight.LedLightManager", "sInstance", null);
		setStatic("com.torsatec.ui.cover.LockerService", "isLockPattern", false);
	}

	public static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant and meta state is 0. The event is recycled
		// after dispatch, so it must not be kept.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A press and release on the key view. */
	public static void tap(View key) {
		touch(key, MotionEvent.ACTION_DOWN, 1, 1);
		touch(key, MotionEvent.ACTION_UP, 1, 1);
	}
}
