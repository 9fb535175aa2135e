/*
 * Walks the user into system settings for three setup steps: a floating window, turning off the
 * system screen lock, and auto start. Each step opens a settings screen and then a guide window
 * numbered by step. GuideFactory picks this class or a device-specific subclass that overrides the
 * steps.
 */
package com.torsatec.util.forguide;

import android.content.Context;
import android.content.Intent;

import com.torsatec.settings.GuideSettingListActivity;
import com.torsatec.settings.GuideWindowActivity;
import com.torsatec.util.Elog;
import com.torsatec.util.NotificationServiceUtil;
import com.umeng.analytics.MobclickAgent;

public class GuideBase {
	protected Context mContext;
	
	public GuideBase( Context context){
		mContext = context;
	}
	
	/**
	 * Does nothing here; only the MIUI subclass supplies a floating-window guide.
	 */
	public void openFloatWindow(){
		
	}
	
	public void closeSysLock(){
		Elog.i("devtag", "base closeSysLock");
		try{
			// The password settings screen opens first, so guide window 1 started next appears on
			// top of it.
			Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
			mContext.startActivity(intent);

			GuideWindowActivity.startGuideWindowForDefault(mContext,1); 
		}catch (Exception e){
			
		}

		
	}
	
	public void openAutoStart(){
		try{
			// If the notification listener service can be used, guide 2 is shown over its settings
			// screen; otherwise the app's own settings list opens instead, and each path logs a
			// different analytics event.
			if(NotificationServiceUtil.checkNotifyServiceCanUse(mContext)){
				mContext.startActivity(NotificationServiceUtil.getNotificationServiceSettingIntent());
				GuideWindowActivity.startGuideWindowForDefault(mContext,2);
				MobclickAgent.onEvent(mContext, "New_click_auto_launch_by_notify_service");
			}else {
				GuideSettingListActivity.startGuideSettingListActivity(mContext);
				MobclickAgent.onEvent(mContext, "New_click_auto_launch_by_setting_write_list");
			}
		}catch (Exception e){
			
		}

		
	}
}
