package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.torsatec.screenlock.R;

/**
 * The brightness control. Its switch is automatic brightness (Settings.System.SCREEN_BRIGHTNESS_MODE); its
 * value is the manual brightness, as the toolbox's bar position: the bar runs 0..229 for the
 * brightness 26..255.
 */
public class BrightnessController extends AbsController {

	private static final int OFFSET = 26;
	private static final int MAX_PROGRESS = 229;
	private Toast mToast;

	public BrightnessController(Context context) {
		super(context);
	}

	@Override
	public int getState() {
		return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 1 : 0;
	}

	@Override
	public boolean setState(SWITCH_STATUE state) {
		try {
			return Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					state == SWITCH_STATUE.SWITCH_ON ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
							: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (SecurityException e) {
			return false;
		}
	}

	/** Stores the bar position as the manual screen brightness (progress + 26). */
	@Override
	public void setState(int progress) {
		int value = Math.max(0, Math.min(MAX_PROGRESS, progress)) + OFFSET;
		try {
			Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/** The stored manual brightness as a bar position, 0..229. */
	public int getProgress() {
		int value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		return Math.max(0, Math.min(MAX_PROGRESS, value - OFFSET));
	}

	/** Shows the brightness (26..255) as a percentage while the bar is dragged. */
	public void showToast(int brightness) {
		String text = mContext.getString(R.string.toast_template_brightness_r2, brightness * 100 / 255);
		if (mToast == null) {
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	@Override
	public void openSettingActivity() {
		openSettings(Settings.ACTION_DISPLAY_SETTINGS);
	}
}
