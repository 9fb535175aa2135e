/*
 * Lets the user toggle two lock-screen status bar options, showing the bar and dragging it. Each
 * option is stored as an int flag in ServiceConfigManager. onCreate loads the layout, wires the
 * click rows in initView and then paints both check icons from the stored values in initState.
 * Each row click flips its stored flag between 0 and 1, logs an analytics event and calls
 * initState again, so the icons follow the new config.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.ui.cover.LockerService;
import com.umeng.analytics.MobclickAgent;

public class StatusBarSettingsActivity extends GATrackedBaseActivity implements
		View.OnClickListener {

	private ImageView mImgStatusBarShow;
	private ImageView mImgStatusBarHide;
	private ServiceConfigManager mConfig = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.l_activity_status_bar_setting);
		getWindow().setBackgroundDrawable(null);
		mConfig = ServiceConfigManager.getInstanse(this);
		initView();
		initState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Picks the icon from the flag passed by initState: true (stored value 0) shows l_setting_off
	 * and false shows l_setting_on. A null view is skipped.
	 */
	private void changeBtnIcon(ImageView image, boolean bChecked) {
		if (image != null) {
			if (bChecked) {
				image.setImageResource(R.drawable.l_setting_off);
			} else {
				image.setImageResource(R.drawable.l_setting_on);
			}
		}
	}

	/**
	 * 设置页初始化
	 */
	private void initView() {
		this.mImgStatusBarShow = (ImageView) findViewById(R.id.setting_statusbar_show_check);
		this.mImgStatusBarHide = (ImageView) findViewById(R.id.setting_statusbar_hide_check);
		findViewById(R.id.btn_back_main).setOnClickListener(this);
		findViewById(R.id.setting_statusbar_show_layout).setOnClickListener(
				this);
		findViewById(R.id.setting_statusbar_hide_layout)
				.setOnClickListener(this);
	}

	/**
	 * 初始化状态
	 */
	private void initState() {
		// Both flags are read from config each time rather than cached, so this can be called
		// again after any write.
		int nType = mConfig.getLockerShowStatusBar();
		changeBtnIcon(mImgStatusBarShow, nType == 0);

		final int drag = mConfig.getLockerDragStatusBar();
        changeBtnIcon(mImgStatusBarHide, drag == 0);
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back_main: {
			closeActivity(false);
		}
			break;
		case R.id.setting_statusbar_show_layout: {
			// Flips the show flag: 0 becomes 1 and the static LockerService.isStatusBarHidden is
			// set true; any other value becomes 0 and the static is set false.
			if (mConfig.getLockerShowStatusBar() == 0) {
				mConfig.setLockerShowStatusBar(1);
			    LockerService.isStatusBarHidden = true;
				MobclickAgent.onEvent(this,"New_StatusBar_Auto_Hide");
			} else {
				mConfig.setLockerShowStatusBar(0);
			    LockerService.isStatusBarHidden = false;
				MobclickAgent.onEvent(this,"New_StatusBar_Display");
			}
			initState();
		}
			break;
		case R.id.setting_statusbar_hide_layout: {
			// The drag flag toggles the same way, with any nonzero value reset to 0. The analytics
			// event carries "no_drag" or "drag" as its value.
			final int drag = mConfig.getLockerDragStatusBar();
            if (drag == 0) {
                mConfig.setLockerDragStatusBar(1);
   			 	MobclickAgent.onEvent(this, "New_StatusBar_Drag_Num","no_drag");
            } else {
                mConfig.setLockerDragStatusBar(0);

                PhoneModelUtils.isOppoFundOS2();

                MobclickAgent.onEvent(this, "New_StatusBar_Drag_Num","drag");
            }
			initState();
		}
			break;
		}
	}

	/**
	 * Only finishes the activity; the argument has no effect here.
	 */
	private void closeActivity(boolean bDelayActivity) {
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity(false);
	}

	/**
	 * 外部开启锁屏设置页面
	 */
	public static void start(Activity context) {
		// Started with no flags, so the caller must be an Activity, which the parameter type
		// enforces.
		Intent intent = new Intent(context, StatusBarSettingsActivity.class);
		context.startActivity(intent);
	}

}
