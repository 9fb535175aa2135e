/*
 * Swaps the generic settings guides for Xiaomi guide windows, keeping GuideBase's flow where the
 * checks below send it there.
 */
package com.torsatec.util.forguide;

import android.content.Context;

import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.GuideWindowActivity;
import com.torsatec.util.NotificationServiceUtil;

public class GuideForMiui extends GuideBase {

	public GuideForMiui(Context context) {
		super(context);
	}

	public void closeSysLock(){
		// Only when isMiuiV56 holds does Xiaomi guide 3 replace the generic password-settings
		// flow.
		if(!PhoneModelUtils.isMiuiV56()){
			super.closeSysLock();
			return;
		}
		GuideWindowActivity.startGuideWindowForXiaoMi(mContext,3);
	}

	public void openFloatWindow(){
		GuideWindowActivity.startGuideWindowForXiaoMi(mContext,1);
	}

	public void openAutoStart(){
		// A usable notification service takes the generic path; otherwise Xiaomi guide 2.
		if(NotificationServiceUtil.checkNotifyServiceCanUse(mContext)){
			super.openAutoStart();
			return;
		}

		GuideWindowActivity.startGuideWindowForXiaoMi(mContext,2);
	}
}
