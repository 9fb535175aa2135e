package com.torsatec.ui.cover;

import android.content.Context;
import android.os.Vibrator;

/**
 * Feedback of the lock screen's inputs.
 */
public class L_Sounds {

	/** Vibrates briefly, as after a wrong pattern or PIN. */
	public static void startVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(200);
		}
	}
}
