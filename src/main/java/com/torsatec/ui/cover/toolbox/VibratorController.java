package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.media.AudioManager;

/** The vibrate switch: on while the ringer is in vibrate mode; off sets the normal ringer. */
public class VibratorController extends RingerModeController {

	public VibratorController(Context context) {
		super(context, AudioManager.RINGER_MODE_VIBRATE);
	}
}
