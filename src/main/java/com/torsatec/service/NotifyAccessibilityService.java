package com.torsatec.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Where the system has no notification listener (before API 18), the app reads notifications as an
 * accessibility service (res/xml/serviceconfig: notification-state events) and hands each on to
 * NotifiMessageMananger, as NotificationListener does.
 */
public class NotifyAccessibilityService extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event == null || event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
				|| event.getPackageName() == null) {
			return;
		}
		Parcelable data = event.getParcelableData();
		if (!(data instanceof Notification)) {
			return;
		}
		String msg = null;
		List<CharSequence> texts = event.getText();
		if (texts != null && !texts.isEmpty() && texts.get(0) != null) {
			msg = texts.get(0).toString();
		}
		NotifiMessageMananger.getIns().pumpMessage((Notification) data, event.getPackageName().toString(), msg,
				System.currentTimeMillis());
	}

	@Override
	public void onInterrupt() {
	}
}
