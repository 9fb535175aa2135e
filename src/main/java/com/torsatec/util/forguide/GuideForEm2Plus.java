package com.torsatec.util.forguide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torsatec.settings.GuideWindowActivity;
import com.torsatec.util.NotificationServiceUtil;

/**
 * Guides for Huawei phones on EMUI 2 or later, whose phone manager decides which apps may start by
 * themselves.
 */
public class GuideForEm2Plus extends GuideBase {

	public GuideForEm2Plus(Context context) {
		super(context);
	}

	/**
	 * Opens the system lock-password screen with the Huawei guide over it.
	 */
	public void closeSysLock() {
		if (GuideUtil.start(mContext, new Intent("android.app.action.SET_NEW_PASSWORD"))) {
			GuideWindowActivity.startGuideWindowForEm2Plus(mContext, 1, 0);
		}
	}

	/**
	 * When the notification service is usable, the base flow is used. Otherwise it opens the phone
	 * manager's start-up screen with the Huawei guide (2), or, if that screen is missing, the app's
	 * details with the plain guide (1).
	 */
	public void openAutoStart() {
		if (NotificationServiceUtil.checkNotifyServiceCanUse(mContext)) {
			super.openAutoStart();
			return;
		}
		ComponentName mgr = GuideUtil.getHuaweiStartupMgr(mContext);
		if (mgr != null && GuideUtil.start(mContext, new Intent().setComponent(mgr))) {
			GuideWindowActivity.startGuideWindowForEm2Plus(mContext, 2, 2);
		} else if (GuideUtil.start(mContext, GuideUtil.appDetails(mContext.getPackageName()))) {
			GuideWindowActivity.startGuideWindowForEm2Plus(mContext, 2, 1);
		}
	}
}
