package com.torsatec.ui.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hears the phone's call state (android.intent.action.PHONE_STATE: ringing, off the hook, idle
 * again) and tells its listener each time it changes; the listener reads the state it needs.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	public interface PhoneListener {
		void onCall();
	}

	private PhoneListener mListener;

	public void setPhoneListener(PhoneListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		if (mListener != null) {
			mListener.onCall();
		}
	}
}
