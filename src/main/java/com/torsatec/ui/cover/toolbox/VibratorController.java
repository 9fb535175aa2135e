package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/** The vibrate switch: on while the ringer is in vibrate mode; off sets the normal ringer. */
public class VibratorController extends AbsController {

	private final AudioManager mAudioManager;

	public VibratorController(Context context) {
		super(context);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int getState() {
		return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? 1 : 0;
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		try {
			mAudioManager.setRingerMode(state == SWITCH_STATUE.SWITCH_ON ? AudioManager.RINGER_MODE_VIBRATE
					: AudioManager.RINGER_MODE_NORMAL);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	public void openSettingActivity() {
		openSettings(Settings.ACTION_SOUND_SETTINGS);
	}
}
