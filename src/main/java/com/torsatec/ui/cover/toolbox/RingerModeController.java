/*
 * Gives each ringer switch one shape: the subclass passes the mode it stands for, getState
 * compares the live ringer mode with it, and setState enters that mode or falls back to
 * RINGER_MODE_NORMAL.
 */
package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/** Base of the ringer switches: on while the ringer is in the given mode; off sets the normal ringer. */
public abstract class RingerModeController extends AbsController {

	private final AudioManager mAudioManager;
	private final int mRingerMode;

	protected RingerModeController(Context context, int ringerMode) {
		super(context);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mRingerMode = ringerMode;
	}

	@Override
	public int getState() {
		return mAudioManager.getRingerMode() == mRingerMode ? 1 : 0;
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		try {
			mAudioManager.setRingerMode(state == SWITCH_STATUE.SWITCH_ON ? mRingerMode
					: AudioManager.RINGER_MODE_NORMAL);
			// True means only that no SecurityException was raised; the new mode is not read back.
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
