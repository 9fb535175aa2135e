/*
 * Shows a single alert dialog as soon as the activity is created, with no layout of its own. Any
 * way the dialog closes, whether the settings button, Cancel or back, ends up in the dismiss
 * listener, which finishes the activity.
 */
package com.torsatec.ui.cover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.torsatec.screenlock.R;

/**
 * Tells the user that the weather needs the phone's location and offers to open the location
 * settings.
 */
public class CoverLocationHintActivity extends Activity {

	/**
	 * The key that startNewTask writes and onCreate reads; a missing extra counts as false.
	 */
	private static final String EXTRA_FROM_COVER = "from_cover";

	/**
	 * @param fromCover true when opened from the lock cover: the hint then shows over the lock
	 *            screen
	 */
	public static void startNewTask(Context context, boolean fromCover) {
		Intent intent = new Intent(context, CoverLocationHintActivity.class);
		// Needed because the caller's context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_FROM_COVER, fromCover);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the window is shown, so that the hint can appear above the lock
		// screen.
		if (getIntent().getBooleanExtra(EXTRA_FROM_COVER, false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.miui_location_hint_title)
				.setMessage(R.string.miui_location_hint_msg)
				.setPositiveButton(R.string.miui_location_hint_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openLocationSettings();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The positive button dismisses the dialog too, so the activity also
						// finishes after the settings screen has been launched.
						finish();
					}
				})
				.show();
	}

	private void openLocationSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The settings screen starts in its own task, so it outlives this activity's finish.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			// If no screen handles the location settings action, the general settings screen opens
			// instead.
			startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
