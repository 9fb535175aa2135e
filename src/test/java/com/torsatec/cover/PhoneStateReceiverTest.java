/*
 * Registers a PhoneStateReceiver on the test application and counts its listener's calls as
 * phone-state broadcasts arrive. The main looper is idled after each send so that Robolectric
 * delivers the broadcast before the count is checked.
 */
package com.torsatec.cover;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.torsatec.ui.floatwindow.PhoneStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Registered as LockerService registers it, the receiver tells its listener of each call state: ringing, then idle. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
	/**
	 * The listener takes no argument, so the running count is the only way to tell one delivery
	 * from another.
	 */
	private int calls;

	private static Intent state(String s) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, s);
	}

	@Test
	public void ringingAndIdleReachTheListener() {
		Application app = RuntimeEnvironment.getApplication();
		PhoneStateReceiver receiver = new PhoneStateReceiver();
		receiver.setPhoneListener(new PhoneStateReceiver.PhoneListener() {
			@Override
			public void onCall() {
				calls++;
			}
		});
		// The literal action string is the value of TelephonyManager.ACTION_PHONE_STATE_CHANGED,
		// the action that state() puts on its intents.
		app.registerReceiver(receiver, new IntentFilter("android.intent.action.PHONE_STATE"));

		app.sendBroadcast(state(TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, calls);
		app.sendBroadcast(state(TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, calls);
		// Anything but a call state is not its business.
		receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals(2, calls);
	}
}
