/*
 * Picks the guide for the device: the MIUI check wins first, then the Huawei auto-start manager
 * check, else the generic GuideBase.
 */
package com.torsatec.util.forguide;

import android.content.Context;

import com.torsatec.security.util.PhoneModelUtils;

public class GuideFactory {
	public static GuideBase getGuideInstance(Context context){
		if (PhoneModelUtils.isMiui()) {
			return new GuideForMiui(context);
		}
		else if(GuideUtil.doesHuaweiHasSpecialAutoStartupMgr(context)){
			return new GuideForEm2Plus(context);
		}
		else {
			return new GuideBase(context);
		}
	}

}
