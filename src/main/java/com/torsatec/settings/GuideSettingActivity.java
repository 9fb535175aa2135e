/*
 * Shows up to three tappable rows that send the user to device-specific settings through a
 * GuideBase from GuideFactory, saving each choice in ServiceConfigManager. onCreate reads the
 * "from_where" extra, init() computes device flags, and initView() picks which rows show; a hidden
 * row gets its hasClickRt flag preset to true so it never blocks closing. A tap sets its own flag,
 * logs a MobclickAgent event, calls the matching GuideBase method and finishes once the other two
 * flags are true. onResume re-reads the stored settings and repaints every row through changeView.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.malware.SuExec;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.util.Elog;
import com.torsatec.util.NotificationServiceUtil;
import com.torsatec.util.forguide.GuideBase;
import com.torsatec.util.forguide.GuideFactory;
import com.torsatec.util.forguide.GuideUtil;
import com.umeng.analytics.MobclickAgent;

public class GuideSettingActivity extends Activity {

	/**
	 * Values of the "from_where" extra; initView has a branch only for AS_SETTING_ENTER, so every
	 * other value, including an unknown one, takes the first-time/lost path.
	 */
	public static final int AS_FIRST_ENTER = 1;// 首次入口
	public static final int AS_SETTING_ENTER = 2;// 设置入口
	/**
	 * Only this entry starts the 6-second auto-close thread and lets a single rt2 tap finish the
	 * screen.
	 */
	public static final int AS_LOSE_ENTER = 3;// 消息丢失入口

	private GuideBase mGuideBase;

	private int fromWhere = AS_FIRST_ENTER;

	private RelativeLayout rt2;
	private RelativeLayout rt1;
	private RelativeLayout rt3;
	private TextView titleTv;

	private Thread mTimeThread = null;

	private ServiceConfigManager mConfig = null;

	/**
	 * A row's flag turns true when it is tapped or when initView hides it; each click handler
	 * finishes only when the other two are true, so a visible row left untapped keeps the screen
	 * open.
	 */
	private boolean hasClickRt1 = false;
	private boolean hasClickRt2 = false;
	private boolean hasClickRt3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_guide_activity);
		mConfig = ServiceConfigManager.getInstanse(this);
		mGuideBase = GuideFactory.getGuideInstance(this);
		fromWhere = getIntent().getIntExtra("from_where", AS_FIRST_ENTER);
		// init must run first, because the settings-entry branch of initView reads
		// isSpecifiedPhone and isRootAndHasCleanApp.
		init();
		initView();
		if (fromWhere == AS_LOSE_ENTER) {
			// Background timer for the lost-message entry: after 6000 ms it finishes unless
			// hasClickRt2 is true, which includes the case where initView hid rt2 and preset the
			// flag.
			mTimeThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(6000);// 6S
						if (!hasClickRt2) {
							finish();
						}
					} catch (Exception e) {
					}
				}
			});
			mTimeThread.start();
		}
	}

	/**
	 * Written by init(); an exception there leaves any flag not yet assigned at false.
	 */
	boolean isSpecifiedPhone = false;
	boolean isRootAndHasCleanApp = false;

	private void init() {
		try {
			isSpecifiedPhone = GuideUtil.doesHuaweiHasSpecialAutoStartupMgr(this) || GuideUtil.isSpecialDevice(this);
			isRootAndHasCleanApp = SuExec.getInstance().isMobileRootForIgnoreXM() && GuideUtil.hasThirdCleanApp(this);
		} catch (Exception e) {
		}
	}

	private void initView() {
		rt1 = (RelativeLayout) findViewById(R.id.l_guide_rt_title1);
		rt2 = (RelativeLayout) findViewById(R.id.l_guide_rt_title2);
		rt3 = (RelativeLayout) findViewById(R.id.l_guide_rt_title3);
		titleTv = (TextView) findViewById(R.id.guid_setting_ui_title_id);
		if (fromWhere == AS_SETTING_ENTER) {
			try {
				// True on isMiui() devices except isMi1()/isMi2() ones without isMiuiV56(); e.g.
				// isMiui, isMi1 and not isMiuiV56 gives !(true && true) = false, so that device
				// gets the default layout below.
				if (PhoneModelUtils.isMiui() && !((PhoneModelUtils.isMi1() || PhoneModelUtils.isMi2()) && !PhoneModelUtils.isMiuiV56())) {
					// In this branch rt1 and rt2 both follow isMiuiV56(): without it both are
					// hidden and marked done, leaving rt3 as the only step.
					if (!PhoneModelUtils.isMiuiV56()) {
						rt1.setVisibility(View.GONE);
						findViewById(R.id.l_guide_float_des).setVisibility(View.GONE);
						hasClickRt1 = true;
					} else {
						rt1.setVisibility(View.VISIBLE);
						findViewById(R.id.l_guide_float_des).setVisibility(View.VISIBLE);
						rt1.setOnClickListener(click);
					}
					if (!PhoneModelUtils.isMiuiV56()) {
						rt2.setVisibility(View.GONE);
						hasClickRt2 = true;
					} else {
						rt2.setVisibility(View.VISIBLE);
						rt2.setOnClickListener(click);
					}
					if (NotificationServiceUtil.checkNotifyServiceCanUse(this)) {
						findViewById(R.id.l_guide_tv_title2_des).setVisibility(View.VISIBLE);
					}
					rt3.setVisibility(View.VISIBLE);
					rt3.setOnClickListener(click);
				} else {
					// Default layout: rt1 never shows; rt2 shows when notification access is
					// usable, or else on devices flagged by init(); rt3 is hidden and marked done
					// only when rt2 shows and isMeizu34() holds.
					hasClickRt1 = true;
					titleTv.setText(R.string.guid_setting_ui_tilte_default);
					rt1.setVisibility(View.GONE);
					if (NotificationServiceUtil.checkNotifyServiceCanUse(this)) {
						rt2.setVisibility(View.VISIBLE);
						rt2.setOnClickListener(click);
						findViewById(R.id.l_guide_tv_title2_des).setVisibility(View.VISIBLE);
						if (!PhoneModelUtils.isMeizu34()) {
							rt3.setVisibility(View.VISIBLE);
							rt3.setOnClickListener(click);
						} else {
							rt3.setVisibility(View.GONE);
							hasClickRt3 = true;
						}
					} else {
						if (isSpecifiedPhone || isRootAndHasCleanApp) {
							rt2.setVisibility(View.VISIBLE);
							rt2.setOnClickListener(click);
							if (!PhoneModelUtils.isMeizu34()) {
								rt3.setVisibility(View.VISIBLE);
								rt3.setOnClickListener(click);
							} else {
								rt3.setVisibility(View.GONE);
								hasClickRt3 = true;
							}
						} else {
							// rt3 is then the only row and rt1 and rt2 are already done, so one
							// rt3 tap finishes the screen.
							hasClickRt2 = true;
							rt2.setVisibility(View.GONE);
							rt3.setVisibility(View.VISIBLE);
							rt3.setOnClickListener(click);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// First-time and lost entries on a non-MIUI device: only rt2 shows, with rt1 and rt3
			// marked done, so one rt2 tap finishes.
			if (!PhoneModelUtils.isMiui()) {
				// 通知栏
				titleTv.setText(R.string.guid_setting_ui_tilte_default);
				rt1.setVisibility(View.GONE);
				rt2.setVisibility(View.VISIBLE);
				rt2.setOnClickListener(click);
				if (NotificationServiceUtil.checkNotifyServiceCanUse(this)) {
					findViewById(R.id.l_guide_tv_title2_des).setVisibility(View.VISIBLE);
				}
				rt3.setVisibility(View.GONE);
				hasClickRt1 = true;
				hasClickRt3 = true;
			} else {
				titleTv.setText(R.string.guid_setting_ui_title);
				if (!PhoneModelUtils.isMiuiV56()) {
					rt1.setVisibility(View.GONE);
					findViewById(R.id.l_guide_float_des).setVisibility(View.GONE);
					hasClickRt1 = true;
				} else {
					rt1.setVisibility(View.VISIBLE);
					findViewById(R.id.l_guide_float_des).setVisibility(View.VISIBLE);
					rt1.setOnClickListener(click);
				}
				if (!PhoneModelUtils.isMiuiV56()) {
					rt2.setVisibility(View.GONE);
					hasClickRt2 = true;
				} else {
					rt2.setVisibility(View.VISIBLE);
					rt2.setOnClickListener(click);
				}
				if (NotificationServiceUtil.checkNotifyServiceCanUse(this)) {
					findViewById(R.id.l_guide_tv_title2_des).setVisibility(View.VISIBLE);
				}
				rt3.setVisibility(View.VISIBLE);
				rt3.setOnClickListener(click);
			}
		}
	}

	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.l_guide_rt_title1:
					hasClickRt1 = true;
					MobclickAgent.onEvent(GuideSettingActivity.this, "new_click_float_window");
					guidFloatWindow();
					break;
				case R.id.l_guide_rt_title2:
					hasClickRt2 = true;
					MobclickAgent.onEvent(GuideSettingActivity.this, "New_click_auto_laucher_locker");
					guidAutoLauncher();
					break;
				case R.id.l_guide_rt_title3:
					hasClickRt3 = true;
					MobclickAgent.onEvent(GuideSettingActivity.this, "New_Click_Remove_SysLocker");
					guidCloseSysLocker();
					break;
			}
		}
	};

	/**
	 * Saves the float window as on unless isMiuiV5() holds, where the stored value is left
	 * unchanged here; finishes only after rt2 and rt3 are done.
	 */
	private void guidFloatWindow() {
		if (!PhoneModelUtils.isMiuiV5()) {
			mConfig.setLockerFloatWindow(true);
		}
		mGuideBase.openFloatWindow();
		if (hasClickRt3 && hasClickRt2) {
			finish();
		}
	}

	/**
	 * Saves auto-start as on before opening the page; onResume replaces it with the real
	 * notification-service state when that service is usable. Because && binds tighter than ||,
	 * this finishes on the lost entry, or else once rt1 and rt3 are done.
	 */
	private void guidAutoLauncher() {
		mConfig.setLockerAutoLauncher(true);
		Elog.i("kevint","openAutoStart");
		mGuideBase.openAutoStart();
		if (fromWhere == GuideSettingActivity.AS_LOSE_ENTER || hasClickRt3 && hasClickRt1) {
			finish();
		}
	}

	/**
	 * Nothing in this class sets the saved close-system-locker flag back to false, so once set,
	 * onResume paints rt3 as done on every later visit.
	 */
	private void guidCloseSysLocker() {
		mConfig.setLockerCloseSysLocker(true);
		mGuideBase.closeSysLock();
		if (hasClickRt1 && hasClickRt2) {
			finish();
		}
	}

	/**
	 * Types 0, 1 and 2 select rt1, rt2 and rt3; true applies the yes background, ok icon and one
	 * text color, false the no background, normal icon and another. Other type values change
	 * nothing.
	 */
	private void changeView(int type, boolean is) {
		if (type == 0) {
			if (is) {
				findViewById(R.id.l_guide_rt_title1).setBackgroundResource(R.drawable.l_vlocker_guid_yes_btn);
				findViewById(R.id.l_guide_iv1).setBackgroundResource(R.drawable.l_vlocker_guid_ok);
				TextView title1Tv = (TextView) findViewById(R.id.l_guide_tv_title1);
				title1Tv.setTextColor(0xff333333);
			} else {
				findViewById(R.id.l_guide_rt_title1).setBackgroundResource(R.drawable.l_vlocker_guid_no_btn);
				findViewById(R.id.l_guide_iv1).setBackgroundResource(R.drawable.l_vlocker_guid_normol);
				TextView title1Tv = (TextView) findViewById(R.id.l_guide_tv_title1);
				title1Tv.setTextColor(0xff34a2a2);
			}
		} else if (type == 1) {
			if (is) {
				findViewById(R.id.l_guide_rt_title2).setBackgroundResource(R.drawable.l_vlocker_guid_yes_btn);
				findViewById(R.id.l_guide_iv2).setBackgroundResource(R.drawable.l_vlocker_guid_ok);
				TextView title2Tv = (TextView) findViewById(R.id.l_guide_tv_title2);
				title2Tv.setTextColor(0xff333333);
			} else {
				findViewById(R.id.l_guide_rt_title2).setBackgroundResource(R.drawable.l_vlocker_guid_no_btn);
				findViewById(R.id.l_guide_iv2).setBackgroundResource(R.drawable.l_vlocker_guid_normol);
				TextView title2Tv = (TextView) findViewById(R.id.l_guide_tv_title2);
				title2Tv.setTextColor(0xff34a2a2);
			}
		} else if (type == 2) {
			if (is) {
				findViewById(R.id.l_guide_rt_title3).setBackgroundResource(R.drawable.l_vlocker_guid_yes_btn);
				findViewById(R.id.l_guide_iv3).setBackgroundResource(R.drawable.l_vlocker_guid_ok);
				TextView title3Tv = (TextView) findViewById(R.id.l_guide_tv_title3);
				title3Tv.setTextColor(0xff333333);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes stored state before repainting: if isWindowAlterCloseByMIUIV5 is false the
		// locker is enabled and LockerService started; if it is true on isMiuiV6 the state follows
		// isMiuiFloatWindowOpAllowed and the service stops when denied; otherwise the stored
		// values stay.
		if (!PhoneModelUtils.isWindowAlterCloseByMIUIV5(this)) {
			mConfig.setLockerFloatWindow(true);
			mConfig.setLockerEnable(true);
			LockerService.startService(this);
		} else if (PhoneModelUtils.isMiuiV6()) {
			if (PhoneModelUtils.isMiuiFloatWindowOpAllowed(this)) {
				mConfig.setLockerFloatWindow(true);
				mConfig.setLockerEnable(true);
				LockerService.startService(this);
			} else {
				mConfig.setLockerFloatWindow(false);
				mConfig.setLockerEnable(false);
				LockerService.stopService(this);
			}
		}
		changeView(0, mConfig.getLockerFloatWindow());
		// The auto-start flag then mirrors whether the notification service is really on, e.g. a
		// user who returns without enabling it sees rt2 painted as not done.
		if (NotificationServiceUtil.checkNotifyServiceCanUse(this)) {
			final boolean hasOpen = NotificationServiceUtil.checkNotifyServiceHasOpen(this);
			mConfig.setLockerAutoLauncher(hasOpen);
		}
		changeView(1, mConfig.getLockerAutoLauncher());
		changeView(2, mConfig.getLockerCloseSysLocker());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 启动引导界面
	 * 
	 * @param context
	 */
	public static void startGuideSettingActivity(final Context context, final int fromWhere) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a Looper
		// thread; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen 200 ms
		// later.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				Intent intent = new Intent(context, GuideSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from_where", fromWhere);
				context.startActivity(intent);
			}
		}, 200);
	}
}
