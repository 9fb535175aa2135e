/*
 * Shows a help overlay picked by device type and guide step. The static startGuideWindowFor
 * methods choose a layout resource and a sysType, and startGuideWindowActivity posts a
 * startGuideActivityRunnable to the main looper 500 ms later, which launches this activity with
 * both values as extras. onCreate inflates that layout; for MIUI_NV6 it pins the window to the
 * top, stretches it to the display size after layout and closes on any tap, and for every sysType
 * a btn_guide_confirm view, when present, closes it.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.forguide.GuideUtil;

/**
 * 应用内帮助 --- 浮窗界面
 *
 */
public class GuideWindowActivity extends Activity {

	/**
	 * sysType values sent as the "systype" extra; onCreate treats only MIUI_NV6 specially, and a
	 * missing extra reads as 0, which matches none of them.
	 */
	public static final int MIUI_NV6 = 1;
	public static final int MIUI_V6 = 2;
	public static final int EM2PLUS = 3;
	public static final int DEFAULT = 4;

	/**
	 * 开启浮窗引导操作流程
	 */
	public static void startGuideWindowForXiaoMi(Context context, final int flag) {
		boolean isMiuiV6 = PhoneModelUtils.isMiuiV6();
		int sysType = isMiuiV6 ? MIUI_V6 : MIUI_NV6;
		int layoutId;
		// flag 1 selects the float-window layout, 2 the auto-launch layout and any other value the
		// disable-system-locker layout, each in a v6 or older variant chosen by isMiuiV6().
		if (flag == 1) {
			if (isMiuiV6) {
				layoutId = R.layout.guide_setting_window_open_float_window_miui_v6_view;
			} else {
				layoutId = R.layout.guide_setting_window_open_float_window_view;
			}
		} else if (flag == 2) {
			if (isMiuiV6) {
				layoutId = R.layout.guide_setting_window_auto_launch_miui_v6_view;
			} else {
				layoutId = R.layout.guide_setting_window_auto_launch_view;
			}
		} else if (isMiuiV6) {
			layoutId = R.layout.guide_setting_window_disable_sys_locker_miui_v6_view;
		} else {
			layoutId = R.layout.guide_setting_window_disable_sys_locker_miui_view;
		}
		if (layoutId != 0) {
			// GuideUtil opens the matching system page first and the help window is posted 500 ms
			// later; for flag 2 the window is skipped when GuideUtil.isAutoException is set.
			GuideUtil.startPerActivityForXiaoMi(context, flag);
			if (!GuideUtil.isAutoException || flag != 2) {
				startGuideWindowActivity(context, sysType, layoutId);
			}
		}
	}

	/**
	 * 开启浮窗引导操作流程
	 */
	public static void startGuideWindowForDefault(Context context, final int flag) {
		// flag 1 picks a disable-system-locker layout by device check, flag 2 a notification
		// layout split at API level 18; any other flag launches nothing.
		if (1 == flag) {
			if (PhoneModelUtils.isHuawei()) {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_disable_sys_locker_huawei_view);
			} else if (PhoneModelUtils.isJinNi()) {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_disable_sys_locker_slid_view);
			} else if (PhoneModelUtils.isMeizu34()) {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_disable_sys_locker_meizu_view);
			} else {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_disable_sys_locker_view);
			}
		} else if (2 == flag) {
			if (Build.VERSION.SDK_INT >= 18) {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_notify_gte_18_view);
			} else {
				startGuideWindowActivity(context, DEFAULT, R.layout.guide_setting_window_notify_lt_18_view);
			}
		}
	}

	/**
	 * 开启浮窗引导操作流程
	 */
	public static void startGuideWindowForEm2Plus(Context context, final int flag, final int whichActivity) {
		// Stays -1 for any flag other than 1 or 2; onCreate inflates only positive ids, so that
		// launch sets no content view.
		int layoutId = -1;
		if (1 == flag) {
			layoutId = R.layout.guide_setting_window_disable_sys_locker_huawei_view;
		} else if (2 == flag) {
			// whichActivity 1 selects the default auto-launch layout, any other value the
			// alternate one.
			if (whichActivity == 1) {
				layoutId = R.layout.guide_setting_window_auto_launch_locker_default;
			} else {
				layoutId = R.layout.guide_setting_window_auto_launch_locker_default_huawei;
			}
		}
		startGuideWindowActivity(context, EM2PLUS, layoutId);
	}

	/**
	 * @param context
	 * @param sysType
	 * @param layoutId
	 */
	private static void startGuideWindowActivity(Context context, int sysType, int layoutId) {
		// Bound to the main looper, so callers on any thread can schedule the launch.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new startGuideActivityRunnable(context, sysType, layoutId), 500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		final int sysType = startIntent.getIntExtra("systype", 0);
		final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Gravity is set on the attributes before they are passed to setContentView, which anchors
		// the MIUI_NV6 overlay at the screen top.
		if (sysType == MIUI_NV6) {
			layoutParams.gravity = Gravity.TOP;
		}
		final int layoutId = startIntent.getIntExtra("view_res_id", 0);
		if (layoutId > 0) {
			View inflatedView = View.inflate(this, layoutId, null);
			setContentView(inflatedView, layoutParams);
			if (sysType == MIUI_NV6) {
				// Posted so it runs after the view is attached; the window then takes the full
				// display width and height, and a tap anywhere on the view closes it.
				inflatedView.post(new SetLayoutRunable(this));
				inflatedView.setOnClickListener(new CloseGuideActivityOnClickListener(this));
			}
			// The null check lets layouts without a btn_guide_confirm view load normally.
			View confirmView = findViewById(R.id.btn_guide_confirm);
			if (confirmView != null) {
				confirmView.setOnClickListener(new CloseGuideActivityOnClickListener(this));
			}
		}
	}

	/**
	 * Carries the context and both extras until the delayed post fires; a failed start is printed
	 * and dropped.
	 */
	static class startGuideActivityRunnable implements Runnable {
		private Context mContext;
		private int mLayoutId;
		private int mSysType;

		public startGuideActivityRunnable(Context context, int sysType, int layoutId) {
			this.mContext = context;
			this.mLayoutId = layoutId;
			this.mSysType = sysType;
		}

		public void run() {
			try {
				Intent intent = new Intent(mContext, GuideWindowActivity.class);
				intent.putExtra("systype", mSysType);
				intent.putExtra("view_res_id", mLayoutId);
				// Needed because the context may be a non-Activity one such as a service.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	static class SetLayoutRunable implements Runnable {
		private GuideWindowActivity mGdActivity;

		public SetLayoutRunable(GuideWindowActivity gdActivity) {
			this.mGdActivity = gdActivity;
		}

		@Override
		public void run() {
			DisplayMetrics displayMetrics = mGdActivity.getResources().getDisplayMetrics();
			mGdActivity.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
		}

	}

	/**
	 * Finishes the given activity on any click; used for both the whole-view tap and the confirm
	 * button.
	 */
	static class CloseGuideActivityOnClickListener implements View.OnClickListener {

		private GuideWindowActivity mGdActivity;

		public CloseGuideActivityOnClickListener(GuideWindowActivity gdActivity) {
			this.mGdActivity = gdActivity;
		}

		@Override
		public void onClick(View v) {
			mGdActivity.finish();
		}

	}
}
