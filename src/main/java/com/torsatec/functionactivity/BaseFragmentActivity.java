package com.torsatec.functionactivity;

import android.support.v4.app.FragmentActivity;

import client.core.model.Event;

/**
 * Base of the fragment screens. An activity registered with client.core's Core gets the events of
 * its group here, on the UI thread.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected void onEventInUiThread(Event event) {
	}
}
