/*
 * Settings screen for choosing the lock type (pattern, number or none) and related toggles, backed
 * by the shared ServiceConfigManager and mirrored into static LockerService flags. onCreate binds
 * views and listeners once, while onResume calls initToggleIcon to redraw all six icons from
 * stored config, so results of the pattern or number setup screens show on return. onClick sends
 * most rows and their icons to one handler per setting, which writes config, updates the static
 * flags and logs an analytics event. The isTipLock flag is set before a lock setup screen is
 * launched and is consumed on the next resume to offer a dialog leading to the system password
 * settings.
 */
package com.torsatec.settings;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.util.MyAlertDialog;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.ui.cover.CreateGesturePasswordActivity;
import com.torsatec.ui.cover.KeyguardUtils;
import com.torsatec.ui.cover.LockNumberActivity;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.util.EnableEmergencyDialog;
import com.umeng.analytics.MobclickAgent;

public class PasswordSettingsActivity extends GATrackedBaseActivity implements View.OnClickListener {
	/**
	 * Config store fetched in onCreate; every toggle reads its current value from here and writes
	 * its new value back here.
	 */
	private ServiceConfigManager mConfig = null;
	
	private TextView mEnableEmergencyTv;
	private ImageView mEnablePatternLockerIcon = null;
	private ImageView mEnabbleHideLockerIcon = null;
	private ImageView mEnabbleNumLockerIcon = null;
	private ImageView mEnabbleNoneLockerIcon = null;
	private ImageView mEnabbleLockerBgIcon = null;
	private ImageView mEnabbledNormalLockerIcon = null;
	
	/**
	 * Emergency setting captured when the dialog opens, so the callback can log an open or close
	 * event only when the choice actually changed.
	 */
	private boolean mInitialEmergentcyStatus;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context, such as a service, start
	 * this screen.
	 */
	public static void startPasswordSettingsActivity(final Context context) {
		final Intent intent = new Intent(context, PasswordSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.l_activity_password_setting);
		// With the window background removed, only the layout paints the screen.
		getWindow().setBackgroundDrawable(null);
		
		mConfig = ServiceConfigManager.getInstanse(this);
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing here rather than in onCreate picks up whatever LockNumberActivity or
		// CreateGesturePasswordActivity stored before they finished.
		initToggleIcon();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mEnablePatternLockerIcon = (ImageView) findViewById(R.id.setting_enable_pattern_locker_img);
		mEnabbleHideLockerIcon = (ImageView) findViewById(R.id.setting_enable_hide_locker_img);
		mEnabbleNoneLockerIcon=(ImageView) findViewById(R.id.setting_enable_none_img);
		mEnabbleNumLockerIcon = (ImageView)findViewById(R.id.setting_enable_num_locker_img);
		mEnabbleLockerBgIcon = (ImageView) findViewById(R.id.setting_locker_bg_img);
		mEnabbledNormalLockerIcon=(ImageView) findViewById(R.id.setting_enable_normal_locker_img);
		mEnableEmergencyTv = (TextView) findViewById(R.id.setting_locker_emergency_desc_tv);
		
		// Both each icon and its enclosing layout get this listener; onClick maps each pair to one
		// case, so tapping either toggles the same setting.
		mEnablePatternLockerIcon.setOnClickListener(this);
		mEnabbleHideLockerIcon.setOnClickListener(this);
		
		mEnabbleNumLockerIcon.setOnClickListener(this);
		mEnabbleNoneLockerIcon.setOnClickListener(this);

		mEnabbleLockerBgIcon.setOnClickListener(this);
		mEnabbledNormalLockerIcon.setOnClickListener(this);
		
		findViewById(R.id.btn_back_main).setOnClickListener(this);
		findViewById(R.id.setting_enable_num_locker_layout).setOnClickListener(this);
		findViewById(R.id.setting_enable_pattern_locker_layout).setOnClickListener(this);
		findViewById(R.id.setting_enable_hide_locker_layout).setOnClickListener(this);
		findViewById(R.id.setting_none_layout).setOnClickListener(this);
		findViewById(R.id.setting_locker_bg_layout).setOnClickListener(this);
		findViewById(R.id.setting_enable_normal_locker_layout).setOnClickListener(this);
		findViewById(R.id.setting_locker_emergency_layout).setOnClickListener(this);
		findViewById(R.id.setting_theme_color_layout).setOnClickListener(this);
		
	}

	private void initToggleIcon() {
		// Any stored pattern or number lock forces isLockPattern true. If a setup screen was just
		// launched (isTipLock) and KeyguardUtils reports the device locked, the type 1 dialog is
		// shown; clearing isTipLock first keeps it from reappearing on later resumes.
		if(LockerService.isLockPattern || mConfig.getLockerPatternEnable()||mConfig.getLockerNumEnable()){
			LockerService.isLockPattern=true;
			if (isTipLock) {
				isTipLock = false;
				if (KeyguardUtils.isLocked(this)) {
					// type 1: pattern set, suggest removing the system lock
					showNetworkSetupDialog(1);
				}
			}
		}
		// When the locker itself is off, both lock rows are disabled and both lock types go
		// through their off paths, which write false to config and clear
		// LockerService.isLockPattern.
		if(!mConfig.getLockerEnable()){
			findViewById(R.id.setting_enable_pattern_locker_layout).setEnabled(false);
			mEnablePatternLockerIcon.setEnabled(false);
			enablePatternLocker(false);
			
			findViewById(R.id.setting_enable_num_locker_layout).setEnabled(false);
			mEnabbleNumLockerIcon.setEnabled(false);
			enablenumLocker(false);
		}
		
		changeBtnIcon(mEnablePatternLockerIcon, mConfig.getLockerPatternEnable(),0);
		changeBtnIcon(mEnabbleHideLockerIcon, mConfig.getHideLockerPatternEnable(),1);
		changeBtnIcon(mEnabbleNumLockerIcon, mConfig.getLockerNumEnable(),0);
		// The none row shows as selected exactly when neither lock type is stored, e.g. pattern
		// false and number false gives the on image.
		changeBtnIcon(mEnabbleNoneLockerIcon, !mConfig.getLockerNumEnable()&&!mConfig.getLockerPatternEnable(),0);
		changeBtnIcon(mEnabbleLockerBgIcon, mConfig.getLockerPlugBg(),1);
		changeBtnIcon(mEnabbledNormalLockerIcon, mConfig.getLockerScreenStyle(),1);
		
		setEmergencyStatus(mConfig.getEmergencyKeyEnabled());
	}
	
	/**
	 * isNormal chooses the image set: 1 uses the plain on/off switch images, any other value the
	 * password-style images used for the lock-type choices. A null image is skipped.
	 */
	private void changeBtnIcon(final ImageView image, final boolean isOn ,int isNormal) {
		if(isNormal==1){
			if (image != null) {
				if (isOn) {
					image.setImageResource(R.drawable.l_setting_on);
				} else {
					image.setImageResource(R.drawable.l_setting_off);
				}
			}
		}else{
			if (image != null) {
				if (isOn) {
					image.setImageResource(R.drawable.l_setting_password_on);
				} else {
					image.setImageResource(R.drawable.l_setting_password_off);
				}
			}
		}
	}
	/**
	 * type 0 picks its message by whether the keyguard is locked, type 1 joins the pattern-success
	 * text with the removal tip, and any other type shows only the title. The positive button
	 * calls openSettingPassword; tapping outside cancels.
	 */
	private void showNetworkSetupDialog(int type) {
		final MyAlertDialog.Builder AlertBuild = new MyAlertDialog.Builder(this);
		AlertBuild.setTitle(R.string.settings_set_builtin_password_desc);
		if(type==0){
			if (!KeyguardUtils.isLocked(this)) {
				AlertBuild.setMessage(R.string.settings_set_builtin_password_desc_tip);
			} else {
				AlertBuild.setMessage(R.string.settings_set_builtin_system_password_desc_tip);
			}
		}else if(type ==1){
			AlertBuild.setMessage(new StringBuilder().append(getString(R.string.settings_pattern_success))
					.append(getString(R.string.remove_pattern_locker_tip_message)).toString());
		}
		AlertBuild.setPositiveButton(R.string.remove_pattern_locker_btn, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				openSettingPassword();
			}
		});
		final Dialog hasIntentDialog = AlertBuild.show();
		hasIntentDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * When isMiui reports true, the vendor password activity is tried first by explicit class
	 * name, and if starting it throws, ACTION_SET_NEW_PASSWORD is tried instead; otherwise only
	 * the standard action is tried. startGuideWindowForDefault(this, 1) runs only after a launch
	 * succeeds, and if every launch fails nothing is shown.
	 */
	private void openSettingPassword() {
		if (PhoneModelUtils.isMiui()) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.MiuiPasswordGuardActivity");
				startActivity(intent);
				
				GuideWindowActivity.startGuideWindowForDefault(this, 1);
			} catch (Exception e) {
				try {
					Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
					startActivity(intent);
					
					GuideWindowActivity.startGuideWindowForDefault(this, 1);
				} catch (Exception e1) {
				}
			}
		} else {
			try {
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				startActivity(intent);
				
				GuideWindowActivity.startGuideWindowForDefault(this, 1);
			} catch (Exception e1) {
			}
		}
	}
	

		@Override
	public void onClick(final View view) {
		final int id = view.getId();
		switch (id) {
			case R.id.btn_back_main : {
				finish();
			}
				break;
			case R.id.setting_none_layout:
			case R.id.setting_enable_none_img:
				setNone();
				break;
			case R.id.setting_enable_pattern_locker_layout:
			case R.id.setting_enable_pattern_locker_img:
				// Turning on writes no config here; it only opens CreateGesturePasswordActivity,
				// and onResume later redraws from whatever config then holds.
				enablePatternLocker(!mConfig.getLockerPatternEnable());
				break;
			case R.id.setting_enable_num_locker_layout:
			case R.id.setting_enable_num_locker_img:
				MobclickAgent.onEvent(this, "New_Click_NumsLock");
				enablenumLocker(!mConfig.getLockerNumEnable());
				break;
			case R.id.setting_enable_normal_locker_layout:
			case R.id.setting_enable_normal_locker_img:
				// The style toggle also drives the plug background: switching to the shortcut
				// style forces it off, switching back forces it on, keeping config,
				// LockerService.isLockPlugBg and its icon together. Example: stored style false
				// gives isShortcutStyle true and background false.
				LockerService.isShortcutStyle = !mConfig.getLockerScreenStyle()	;
				if(LockerService.isShortcutStyle){
					mConfig.setLockerPlugBg(false);
					LockerService.isLockPlugBg	= false;
					changeBtnIcon(mEnabbleLockerBgIcon, false,1);
					MobclickAgent.onEvent(this, "New_Close_IphoneLocker");
				}else{
					mConfig.setLockerPlugBg(true);
					LockerService.isLockPlugBg	= true;
					changeBtnIcon(mEnabbleLockerBgIcon, true,1);
					MobclickAgent.onEvent(this, "New_Open_IphoneLocker");
				}
				enableNormalLocker(LockerService.isShortcutStyle);
				changeBtnIcon(mEnabbledNormalLockerIcon, LockerService.isShortcutStyle,1);
				break;
			case R.id.setting_enable_hide_locker_layout:
			case R.id.setting_enable_hide_locker_img:
				enablehideLocker(!mConfig.getHideLockerPatternEnable());
				break;
				
			case R.id.setting_locker_bg_layout:
			case R.id.setting_locker_bg_img:
				setLockerBg();
				break;
			case R.id.setting_theme_color_layout:
				MobclickAgent.onEvent(this, "New_Click_PatternColor");
				ThemeColorSettingsActivity.startThemeColorSettingsActivity(this);		
				break;
			case R.id.setting_locker_emergency_layout:
				MobclickAgent.onEvent(this, "New_Click_EmergencyLock");
				mInitialEmergentcyStatus = mConfig.getEmergencyKeyEnabled();
				// The callback only updates the description text and the analytics event,
				// comparing against the value captured just above.
				new EnableEmergencyDialog(this, true, new EnableEmergencyDialog.OnSelectedListener() {
					@Override
					public void onSelected(boolean status) {
						setEmergencyStatus(status);
						if (status != mInitialEmergentcyStatus) {
							if (status) {
								MobclickAgent.onEvent(PasswordSettingsActivity.this, "New_Open_EmergencyLock");
							} else {
								MobclickAgent.onEvent(PasswordSettingsActivity.this, "New_Close_EmergencyLock");
							}
						}
					}
				});
				break;
		}
	}
	
	/**
	 * Only changes the description text; nothing is written to config here.
	 */
	private void setEmergencyStatus(boolean enabled) {
		if (!enabled) {
			mEnableEmergencyTv.setText(getResources().getString(R.string.setting_locker_emergency_desc_txt));
		} else {
			mEnableEmergencyTv.setText(getResources().getString(R.string.setting_locker_emergency_desc_txt_started));
		}
	}
	/**
	 * Reads the stored value once, then writes its inverse to the icon, config and
	 * LockerService.isLockPlugBg; e.g. stored true logs New_Close_Blur and leaves false in all
	 * three.
	 */
	private void setLockerBg() {
		ServiceConfigManager manager = mConfig;
		final boolean switchStatus =  manager.getLockerPlugBg(); 
		if(switchStatus){
			MobclickAgent.onEvent(this, "New_Close_Blur");
		}else{
			MobclickAgent.onEvent(this, "New_Open_Blur");
		}
		changeBtnIcon(mEnabbleLockerBgIcon, !switchStatus,1);
		manager.setLockerPlugBg(!switchStatus);
		LockerService.isLockPlugBg = !switchStatus;
	}
	/**
	 * Persists only the style; the caller updates LockerService.isShortcutStyle and the icon
	 * itself.
	 */
	private void enableNormalLocker(Boolean status) {
		ServiceConfigManager manager = mConfig;
		manager.setLockerScreenStyle(status);
	}
	
	/**
	 * Clears both lock types and isLockPattern, then redraws through initToggleIcon so the none
	 * icon shows as on and the others as off.
	 */
	private void setNone() {
		MobclickAgent.onEvent(this, "New_Click_NoneLock");
		mConfig.setLockerPatternEnable(false);
		mConfig.setLockerNumEnable(false);
		LockerService.isLockPattern = false;
		initToggleIcon();
	}
	/**
	 * Only the off path writes config and clears the shared flag; the on path delegates to
	 * openPatternLock.
	 */
	private void enablePatternLocker(final boolean status) {
		if(status){
			openPatternLock();
		}else{
			MobclickAgent.onEvent(this, "New_Close_ScreenLock");
			changeBtnIcon(mEnablePatternLockerIcon, status, 0);
			mConfig.setLockerPatternEnable(status);
			LockerService.isLockPattern = false;
		}
	}
	private void enablehideLocker(final boolean status){
		mConfig.setHideLockerPattern(status);
		changeBtnIcon(mEnabbleHideLockerIcon, status,1);
		if(status){
			LockerService.isHideLockPattern = true;
		}else{
			LockerService.isHideLockPattern = false;
		}
	}
	/**
	 * Turning on sets isTipLock and opens LockNumberActivity without writing config; turning off
	 * clears the icon, config and the isLockPattern flag that the pattern lock also uses. A
	 * failure to start the activity is swallowed.
	 */
	private void enablenumLocker(final boolean status){
		if (status) {
			try {
				isTipLock = true;
				final Intent intent = new Intent(this, LockNumberActivity.class);
				startActivity(intent);
			} catch (final Exception e) {

			}
		}else{
			changeBtnIcon(mEnabbleNumLockerIcon, status,0);
			mConfig.setLockerNumEnable( false);
			LockerService.isLockPattern = false;
		}
	}

		/**
		 * Sets isTipLock before starting CreateGesturePasswordActivity so the next onResume may
		 * offer the keyguard dialog; a failure to start is swallowed.
		 */
		public void openPatternLock() {
			final Intent intent;
			try {
				isTipLock =true;
				intent = new Intent(this, CreateGesturePasswordActivity.class);
				startActivity(intent);
			} catch (final Exception e) {

			}
		}

}
