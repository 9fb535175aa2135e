/*
 * Counts a messaging app's notifications through NotificationListener and NotifiMessageMananger,
 * and holds helpers the other tests in this package share. reset nulls a static singleton field by
 * reflection, installApp registers a labelled package, and message builds a StatusBarNotification.
 * awaitCount polls the manager until its dispatcher thread reaches a count. The test posts two
 * messages, removes the first, and expects the entry gone and a count-changed broadcast naming the
 * package.
 */
package com.torsatec.notify;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.data.AppTypeNotify;
import com.torsatec.service.NotifiMessageMananger;
import com.torsatec.service.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A messaging app's notification is counted (1, then 2) and forgotten when it is removed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCountTest {
	/**
	 * The package used as the messaging app in every test of this package.
	 */
	static final String WX = "com.tencent.mm";

	@Before
	public void setUp() throws Exception {
		reset(ServiceConfigManager.class, "instanse");
		reset(NotifiMessageMananger.class, "s_Ins");
		installApp(RuntimeEnvironment.getApplication(), WX, "WeChat");
	}

	static void reset(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		// null on a static field needs no instance; a misspelt name throws NoSuchFieldException
		// instead of passing silently.
		f.set(null, null);
	}

	static void installApp(Application app, String pkg, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	static StatusBarNotification message(String pkg, String text, long postTime) {
		Notification n = new Notification();
		n.tickerText = text;
		// Every message has id 1, no tag and the calling process's user; only the package, text
		// and post time vary.
		return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, postTime);
	}

	/** Waits for the manager's dispatcher thread to reach the wanted count (0: no entry). */
	static void awaitCount(String pkg, int count) throws Exception {
		// After 5 s it returns without failing, so the caller's next assertion is what reports a
		// count that never came.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			AppTypeNotify info = NotifiMessageMananger.getIns().GetNotifyInfo(pkg);
			// A missing entry counts as 0, which lets count 0 stand for the entry being removed.
			if ((info == null ? 0 : info.getNotifyCount()) == count) {
				return;
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void postedCountedThenRemoved() throws Exception {
		NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
		StatusBarNotification first = message(WX, "hi", 1000);
		listener.onNotificationPosted(first);
		awaitCount(WX, 1);
		assertEquals(1, NotifiMessageMananger.getIns().GetNotifyInfo(WX).getNotifyCount());
		assertEquals("hi", NotifiMessageMananger.getIns().GetNotifyInfo(WX).getNotifyMsg());

		listener.onNotificationPosted(message(WX, "there", 2000));
		awaitCount(WX, 2);
		assertEquals(2, NotifiMessageMananger.getIns().GetNotifyInfo(WX).getNotifyCount());

		// Removing the first message is expected to clear the whole entry, not drop the count from
		// 2 to 1.
		listener.onNotificationRemoved(first);
		// Runs 600 ms of main-looper work before polling, so that tasks the removal left there can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		awaitCount(WX, 0);
		assertNull(NotifiMessageMananger.getIns().GetNotifyInfo(WX));
		boolean told = false;
		for (android.content.Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Any broadcast with the count-changed action and this package in the extra passes.
			told |= "com.torsatec.app.msgcount.changed".equals(i.getAction())
					&& WX.equals(i.getStringExtra("extral_pkg_name"));
		}
		assertTrue(told);
	}
}
