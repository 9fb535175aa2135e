/*
 * Settings screen of on/off toggles for lock sound, alarm, music play, the unlock-error setting
 * shown on the vibration row and the toolbox, plus links to status bar settings and a lock-delay
 * chooser. Each toggle reads the current value from ServiceConfigManager, writes its inverse and
 * redraws the icon. initToggleIcon runs once from onCreate and records the alarm and music values,
 * which onDestroy compares with final config to log one event per changed setting. The lock-delay
 * description is refreshed on each resume and after the delay dialog reports a selection.
 */
package com.torsatec.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.util.EnableEmergencyDialog;
import com.torsatec.util.SoundManager;
import com.umeng.analytics.MobclickAgent;

public class PersonalizeSettingActivity extends GATrackedBaseActivity implements
		android.view.View.OnClickListener {
	private ServiceConfigManager mConfig = null;
	private ImageView mVoiceIcon = null;
	private ImageView mAlarmIcon = null;
	private ImageView mMusicPlayIcon = null;
	private ImageView mVibrationIcon = null;
	private ImageView mCloseToolboxIcon = null;
	/**
	 * Bound in initView, which runs in onCreate before onResume first calls setlockerTimeDes.
	 */
	TextView lockertimedes ;

	/**
	 * Starting values set inside initToggleIcon; they are the baseline for the change events
	 * logged in onDestroy.
	 */
	private boolean mAlarmInitialStatus;
	private boolean mMusicPlayInitialStatus;
	
	public static void startPersonalizeSettingActivity(final Context context) {
		final Intent intent = new Intent(context,
				PersonalizeSettingActivity.class);
		// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.l_personalize_setting);
		getWindow().setBackgroundDrawable(null);

		mConfig = ServiceConfigManager.getInstanse(this);
		initView();
		initToggleIcon();
	}

	/**
	 * Any mode outside 0 to 5 leaves the current text unchanged.
	 */
	private void setlockerTimeDes() {
		final int currentMode = mConfig.getLockerTimeKeyEnabled();

		// modes 0..5 map to the lock delay descriptions
		if (currentMode == 0) {
			lockertimedes.setText(R.string.l_setting_lockertime_now);
		} else if (currentMode == 1) {
			lockertimedes.setText(R.string.l_setting_lockertime_first);
		} else if (currentMode == 2) {
			lockertimedes.setText(R.string.l_setting_lockertime_second);
		} else if (currentMode == 3) {
			lockertimedes.setText(R.string.l_setting_lockertime_third);
		} else if (currentMode == 4) {
			lockertimedes.setText(R.string.l_setting_lockertime_four);
		} else if (currentMode == 5) {
			lockertimedes.setText(R.string.l_setting_lockertime_five);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so a delay changed elsewhere shows on return.
		setlockerTimeDes();
	}

	private void initView() {
		mVoiceIcon = (ImageView) findViewById(R.id.setting_enable_voice_img);
		mAlarmIcon = (ImageView) findViewById(R.id.setting_enable_alarm_img);
		mMusicPlayIcon = (ImageView) findViewById(R.id.setting_enable_music_play_img);
		mVibrationIcon = (ImageView) findViewById(R.id.setting_enable_vibration_img);
		mCloseToolboxIcon = (ImageView) findViewById(R.id.setting_enable_close_toolbox_img);

		findViewById(R.id.setting_enable_voice_layout).setOnClickListener(this);
		findViewById(R.id.setting_enable_alarm_layout).setOnClickListener(this);
		findViewById(R.id.setting_enable_music_play_layout).setOnClickListener(
				this);
		findViewById(R.id.setting_enable_vibration_layout).setOnClickListener(
				this);
		findViewById(R.id.setting_enable_close_toolbox_layout)
				.setOnClickListener(this);
		findViewById(R.id.setting_statusbar_layout).setOnClickListener(this);
		findViewById(R.id.btn_back_main).setOnClickListener(this);
		findViewById(R.id.setting_locker_time_layout).setOnClickListener(this);
		lockertimedes=(TextView) findViewById(R.id.setting_locker_time_locker_desc_tv);
	}

	private void initToggleIcon() {
		changeBtnIcon(mVoiceIcon, mConfig.getLockerVoiceEanble());
		// The assignments inside these calls record the starting alarm and music values; since
		// this runs only from onCreate, they stay fixed for the activity's life.
		changeBtnIcon(mAlarmIcon, mAlarmInitialStatus = mConfig.getLockerAalrmEnabled());
		changeBtnIcon(mMusicPlayIcon, mMusicPlayInitialStatus = mConfig.getLockerMusicPlayEnabled());
		changeBtnIcon(mVibrationIcon, mConfig.getLockerUnlockErrorEnabled());
		changeBtnIcon(mCloseToolboxIcon, mConfig.getLockerToolboxOpenedEnabled());
	}

	private void changeBtnIcon(ImageView image, final boolean isOn) {
		if (image != null) {
			if (isOn) {
				image.setImageResource(R.drawable.l_setting_on);
			} else {
				image.setImageResource(R.drawable.l_setting_off);
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		boolean isenanble;
		switch (viewId) {
		case R.id.btn_back_main:
			closeActivity();
			break;
		case R.id.setting_enable_voice_layout:
			// Turning sound off clears the SoundManager pool; turning it on plays lock1.ogg from
			// assets as a preview.
			isenanble = !mConfig.getLockerVoiceEanble();
			mConfig.setLockerVoiceEnable(isenanble);
			changeBtnIcon(mVoiceIcon, isenanble);
			if (!isenanble) {
				MobclickAgent.onEvent(this, "New_Close_RingtoneforLocker");
				SoundManager.getInstance(this).clearPool();
			} else {
				MobclickAgent.onEvent(this, "New_Open_RingtoneforLocker");
				SoundManager.getInstance(this).playSoundInAsset("lock1.ogg");
			}

			break;
		case R.id.setting_statusbar_layout:
			MobclickAgent.onEvent(this, "New_Click_StatusBar_Settings");
			StatusBarSettingsActivity.start(this);
			break;
		case R.id.setting_enable_close_toolbox_layout:
			isenanble = !mConfig.getLockerToolboxOpenedEnabled();
			changeBtnIcon(mCloseToolboxIcon, isenanble);
			mConfig.setLockerToolboxOpenedEnabled(isenanble);
			if (!isenanble) {
				MobclickAgent.onEvent(this, "New_set_toolbox_invisible");

			} else {
				MobclickAgent.onEvent(this, "New_set_toolbox_visible");
			}

			break;
		case R.id.setting_enable_vibration_layout:
			isenanble = !mConfig.getLockerUnlockErrorEnabled();
			changeBtnIcon(mVibrationIcon, isenanble);
			mConfig.setLockerUnlockErrorEnabled(isenanble);

			break;
		// Alarm and music log nothing here; onDestroy reports only the net change, so toggling one
		// twice logs nothing.
		case R.id.setting_enable_alarm_layout:
			isenanble = !mConfig.getLockerAalrmEnabled();
			changeBtnIcon(mAlarmIcon, isenanble);
			mConfig.setLockerAalrmEnabled(isenanble);
			break;
		case R.id.setting_enable_music_play_layout:
			isenanble = !mConfig.getLockerMusicPlayEnabled();
			changeBtnIcon(mMusicPlayIcon, isenanble);
			mConfig.setlockerMusicPlayEnabled(isenanble);
			break;

		case R.id.setting_locker_time_layout:
			// A true result only re-reads the delay mode from config to refresh the description;
			// false leaves it as it is.
			new EnableEmergencyDialog(this, new EnableEmergencyDialog.OnSelectedListener() {
				@Override
				public void onSelected(boolean enabled) {
					if (enabled) {
						setlockerTimeDes();
					}
				}
			});
			break;
		}
	}

	private void closeActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Example: alarm true at creation and toggled off once logs New_Close_AlarmNoLock; toggled
		// off then on again ends equal, so no event.
		final boolean curAlarmStatus = mConfig.getLockerAalrmEnabled();
		if (mAlarmInitialStatus != curAlarmStatus) {
			if (curAlarmStatus) {
				MobclickAgent.onEvent(this, "New_Open_AlarmNoLock");
			} else {
				MobclickAgent.onEvent(this, "New_Close_AlarmNoLock");
			}
		}
		
		final boolean curMusicPlayStatus = mConfig.getLockerMusicPlayEnabled();
		if (mMusicPlayInitialStatus != curMusicPlayStatus) {
			if (curMusicPlayStatus) {
				MobclickAgent.onEvent(this, "New_Open_MusicNoLock");
			} else {
				MobclickAgent.onEvent(this, "New_Close_MusicNoLock");
			}
		}
	}
}
