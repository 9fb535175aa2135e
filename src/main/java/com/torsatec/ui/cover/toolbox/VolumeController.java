package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.media.AudioManager;

/** The mute switch: on while the ringer is silent; off sets the normal ringer. */
public class VolumeController extends RingerModeController {

	public VolumeController(Context context) {
		super(context, AudioManager.RINGER_MODE_SILENT);
	}
}
