/*
 * Shows one of two pick-one dialogs whose choice is written straight to the shared
 * ServiceConfigManager. The three-argument constructor toggles the emergency key on or off, and
 * the two-argument one picks a locker-time index from 0 to 5. Each constructor shows the dialog
 * before setting its content view, then lights the icon of the stored value and turns the others
 * off. A click stores the new value, refreshes the icons, notifies the listener and then dismisses
 * the dialog on every path.
 */
package com.torsatec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

public class EnableEmergencyDialog implements View.OnClickListener{

	public interface OnSelectedListener {
		public void onSelected(boolean isSelectEnable);
	}

	private OnSelectedListener mListener;	
	private AlertDialog mDlg;	
	private Activity mActivity;
	private ServiceConfigManager mCfg;
	private ImageView mForbiddenIcon;
	private ImageView mEmergencyIcon;
	private boolean mCanDismissAtOutside;
	private ImageView im_now,im_first,im_second,im_third,im_four,im_five;
	
	public EnableEmergencyDialog(Activity activity, boolean canDismissAtOutside, OnSelectedListener l) {
		mActivity = activity;
		mCanDismissAtOutside = canDismissAtOutside;
		mListener = l;

		mDlg = new AlertDialog.Builder(mActivity)
		.create();
		// The AlertDialog builds its own content when it is first shown, so the custom layout is
		// set on the window only after show().
		mDlg.show();
		mDlg.setCanceledOnTouchOutside(canDismissAtOutside);
		
		final Window w = mDlg.getWindow();
		w.setContentView(R.layout.l_emergency_select_dialog);

		mForbiddenIcon = (ImageView) w.findViewById(
				R.id.setting_enable_forbidden_img);
		mEmergencyIcon = (ImageView) w.findViewById(
				R.id.setting_enable_back_voice_img);
		
		mCfg = ServiceConfigManager.getInstanse(mActivity);
		setBtnIconStatus();
		
		w.findViewById(R.id.setting_forbidden_layout).
		setOnClickListener(this);
		w.findViewById(R.id.l_emergency_back_voice_layout).
		setOnClickListener(this);

		
	}

	/**
	 * In this mode mForbiddenIcon and mEmergencyIcon are never looked up and stay null. Outside
	 * taps always cancel here, and the listener is already called once during construction through
	 * setBtnStatue.
	 */
	public EnableEmergencyDialog(Activity activity,OnSelectedListener l) {
		mActivity = activity;
		mListener = l;
		mCfg = ServiceConfigManager.getInstanse(mActivity);
		mDlg = new AlertDialog.Builder(mActivity)
		.create();
		mDlg.show();
		mDlg.setCanceledOnTouchOutside(true);
		
		final Window w = mDlg.getWindow();
		w.setContentView(R.layout.l_lockertime_select_dialog);
		
		w.findViewById(R.id.setting_lockertime_now_layout).
		setOnClickListener(this);
		w.findViewById(R.id.setting_lockertime_first_layout).
		setOnClickListener(this);
		w.findViewById(R.id.setting_lockertime_second_layout).
		setOnClickListener(this);
		w.findViewById(R.id.setting_lockertime_third_layout).
		setOnClickListener(this);
		w.findViewById(R.id.setting_lockertime_four_layout).
		setOnClickListener(this);
		w.findViewById(R.id.setting_lockertime_five_layout).
		setOnClickListener(this);
		
		im_now=(ImageView)w.findViewById(R.id.setting_lockertime_now_img);
		im_first=(ImageView)w.findViewById(R.id.setting_lockertime_first_img);
		im_second=(ImageView)w.findViewById(R.id.setting_lockertime_second_img);
		im_third=(ImageView)w.findViewById(R.id.setting_lockertime_third_img);
		im_four=(ImageView)w.findViewById(R.id.setting_lockertime_four_img);
		im_five=(ImageView)w.findViewById(R.id.setting_lockertime_five_img);
		setBtnStatue();
	}
	
	/**
	 * Exactly one of the two icons is on: the emergency icon when the stored flag is true, the
	 * forbidden icon otherwise.
	 */
	private void setBtnIconStatus() {
		if (mCfg.getEmergencyKeyEnabled()) {
			changeBtnIcon(mEmergencyIcon, true);
			changeBtnIcon(mForbiddenIcon, false);
		}
		else {
			changeBtnIcon(mEmergencyIcon, false);
			changeBtnIcon(mForbiddenIcon, true);
		}
	}	
	/**
	 * All six icons are cleared first, then only the one matching the stored index is lit. For
	 * example, a stored 3 lights only im_third, and an index outside 0–5 leaves all six off. The
	 * listener is called with true every time, including from the constructor and after each
	 * locker-time click.
	 */
	private void setBtnStatue(){
		int num=mCfg.getLockerTimeKeyEnabled();
		changeBtnIcon(im_now, false);
		changeBtnIcon(im_first, false);
		changeBtnIcon(im_second, false);
		changeBtnIcon(im_third, false);
		changeBtnIcon(im_four, false);
		changeBtnIcon(im_five, false);	
		if (num == 0) {
			changeBtnIcon(im_now, true);			
		}
		else if (num == 1) {
			changeBtnIcon(im_first, true);
		}
		else if (num == 2) {
			changeBtnIcon(im_second, true);
		}
		else if (num == 3) {
			changeBtnIcon(im_third, true);
		}
		else if (num == 4) {
			changeBtnIcon(im_four, true);
		}
		else if (num == 5) {
			changeBtnIcon(im_five, true);
		}
		mListener.onSelected(true);		
	}
	
	
	/**
	 * Null views are skipped, so the helpers work in either mode even though one set of image
	 * views was never looked up.
	 */
	private void changeBtnIcon(ImageView v, boolean flag) {
		if (v != null) {
			if (flag) {
				v.setImageResource(R.drawable.l_setting_password_on);
			}
			else {
				v.setImageResource(R.drawable.l_setting_password_off);
			}
		}		
	}
	

	/**
	 * isSelectEnable starts false, so the forbidden choice stores false and the back-voice choice
	 * sets it to true before storing. The locker-time cases skip the listener here because
	 * setBtnStatue already calls it. Every id, matched or not, reaches the dismiss at the end.
	 */
	public void onClick(View v) {
		boolean isSelectEnable = false;
		switch (v.getId()) {
		case R.id.setting_forbidden_layout:
			mCfg.setEmergencyKeyEnabled(isSelectEnable);
			setBtnIconStatus();
			mListener.onSelected(isSelectEnable);
			break;
		case R.id.l_emergency_back_voice_layout:
			isSelectEnable = true;
			mCfg.setEmergencyKeyEnabled(isSelectEnable);
			setBtnIconStatus();
			mListener.onSelected(isSelectEnable);
			break;
		case R.id.setting_lockertime_now_layout:
			mCfg.setLockerTimeKeyEnabled(0);
			setBtnStatue();
			break;
		case R.id.setting_lockertime_first_layout: 
			mCfg.setLockerTimeKeyEnabled(1);
			setBtnStatue();
			break;
		case R.id.setting_lockertime_second_layout:
			mCfg.setLockerTimeKeyEnabled(2);
			setBtnStatue();			
			break;
		case R.id.setting_lockertime_third_layout:
			mCfg.setLockerTimeKeyEnabled(3);
			setBtnStatue();
			break;
		case R.id.setting_lockertime_four_layout:
			mCfg.setLockerTimeKeyEnabled(4);
			setBtnStatue();
			break;
		case R.id.setting_lockertime_five_layout:
			mCfg.setLockerTimeKeyEnabled(5);	
			setBtnStatue();
			break;		
		default :
			break;
		}
		mDlg.dismiss();
	}

	
	
}
