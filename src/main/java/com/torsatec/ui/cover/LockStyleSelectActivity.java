/*
 * Lets the user pick one of two lock-screen styles. Taps only move the highlight and the pending
 * choice; OK commits it. On OK the style is saved to config and mirrored into LockerService's
 * static fields, with the plug background set to the opposite of the shortcut flag. An analytics
 * event is logged, the system password settings are opened if a password lock is active, and the
 * activity finishes. The back key is swallowed, so OK is the way out.
 */
package com.torsatec.ui.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.GuideWindowActivity;
import com.umeng.analytics.MobclickAgent;

public class LockStyleSelectActivity extends Activity {
	/**
	 * Intent extra, true by default; false swaps in the pattern preview image for the shortcut
	 * style.
	 */
	public static final String FROM_NUMBER = "from_number";
	private boolean mIsFromNum = true;
	
	/**
	 * Pending choice, seeded from LockerService.isShortcutStyle and committed only on OK.
	 */
	private boolean mIsShortCutStyle = false;
	
	private ImageButton mIphoneStyle ;
	private ImageButton mShortcutStyle ;
	private Button mOkBtn;
	private ServiceConfigManager mcfgMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcfgMgr = ServiceConfigManager.getInstanse(this);
		mIsFromNum = getIntent().getBooleanExtra(FROM_NUMBER, true);
		
		mIsShortCutStyle = LockerService.isShortcutStyle;
		setContentView(R.layout.l_setting_locker_screen_style);
		mIphoneStyle = (ImageButton) findViewById(R.id.l_iphone_style_btn);
		mShortcutStyle = (ImageButton) findViewById(R.id.l_shortcut_style_btn);
		mOkBtn = (Button) findViewById(R.id.l_locker_style_ok_btn);
		mIphoneStyle.setOnClickListener(mClickListener);
		mShortcutStyle.setOnClickListener(mClickListener);
		mOkBtn.setOnClickListener(mClickListener);
		
		//增大点击范围
		findViewById(R.id.l_iphone_style_layout).setOnClickListener(mClickListener);
		findViewById(R.id.l_shortcut_style_layout).setOnClickListener(mClickListener);
		
		if(!mIsFromNum){
			ImageView shortcut_style_img = (ImageView) findViewById(R.id.l_shortcut_style_img);
			shortcut_style_img.setImageResource(R.drawable.l_style_shortcut_pattern);
		}
		 setSelectedBackGround(mIsShortCutStyle);
	}
	
	private View.OnClickListener mClickListener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.l_iphone_style_layout:
			case R.id.l_iphone_style_btn:
				setSelectedBackGround(false);
				mIsShortCutStyle = false;
				break;
			case R.id.l_shortcut_style_layout:
			case R.id.l_shortcut_style_btn:
				setSelectedBackGround(true);
				mIsShortCutStyle = true;
				break;
			case R.id.l_locker_style_ok_btn:
				// The style is written to config first, and then the static copy other code reads
				// is updated.
				setLockStyle(mIsShortCutStyle);
				LockerService.isShortcutStyle = mIsShortCutStyle;
				if (LockerService.isShortcutStyle) {
					mcfgMgr.setLockerPlugBg(false);
                   LockerService.isLockPlugBg = false;
                   MobclickAgent.onEvent(LockStyleSelectActivity.this, "New_Choose_SingleLocker");
				} else {
					mcfgMgr.setLockerPlugBg(true);
                   LockerService.isLockPlugBg = true;
					MobclickAgent.onEvent(LockStyleSelectActivity.this, "New_Choose_IphoneLocker");
				}
				clearSysLockIfHad();
				finish();
				break;

			default:
				break;
			}
		}

		
	};
	
	
	private void setSelectedBackGround(boolean isShortCutStyle){
		if (!isShortCutStyle) {
			mIphoneStyle.setBackgroundResource(R.drawable.l_setting_password_on);
			mShortcutStyle.setBackgroundResource(R.drawable.l_setting_password_off);
		} else {
			mIphoneStyle.setBackgroundResource(R.drawable.l_setting_password_off);
			mShortcutStyle.setBackgroundResource(R.drawable.l_setting_password_on);
		}
	}
	
	
	private void setLockStyle(boolean isShortCutStyle) {
		mcfgMgr.setLockerScreenStyle(isShortCutStyle);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed; every other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Acts only when KeyguardUtils.isLocked reports a secure lock, then sends the user to change
	 * the password.
	 */
	private void clearSysLockIfHad(){				
			if(KeyguardUtils.isLocked(this)){
				if(!PhoneModelUtils.isHuawei()){
					PhoneModelUtils.isMiuiV6();
				}
				openSettingPassword();
			}
		}
	
		/**
		 * When PhoneModelUtils.isMiui() is true, the vendor settings activity is tried first,
		 * falling back to the standard SET_NEW_PASSWORD action; elsewhere the standard action is
		 * used directly. Each successful launch also opens a guide window; failures are swallowed.
		 */
		private void openSettingPassword() {
			if(PhoneModelUtils.isMiui()){
				try {
			            Intent intent = new Intent();
			            intent.setClassName("com.android.settings", "com.android.settings.MiuiPasswordGuardActivity");
			            startActivity(intent);
			            GuideWindowActivity.startGuideWindowForDefault(this, 1);
			        
					} catch (Exception e) {
							try {
								Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
								startActivity(intent);
								GuideWindowActivity.startGuideWindowForDefault(this, 1);
							} catch (Exception e2) {
							}				
					}				
			}else{
				try {
			        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
					startActivity(intent);
					GuideWindowActivity.startGuideWindowForDefault(this, 1);
				} catch (Exception e) {
				}
			}	
	}	
}
