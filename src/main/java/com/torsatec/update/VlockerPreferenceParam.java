/*
 * Reads and writes update settings in the private preferences file ALauncher_settings: the last
 * download MD5, the cached update description, and the user's Wi-Fi auto-download choices. Each
 * getter supplies its own default when a key is absent, and each setter commits synchronously, so
 * a written value is visible to the next read.
 */
package com.torsatec.update;

import android.content.Context;
import android.content.SharedPreferences;

public class VlockerPreferenceParam {

	// 更新相关的参数
	public static final String PARM_UPDATE_SERVICE_VER = "update_service_ver";
	public static final String PARM_UPDATE_SERVICE_DOWN_NOTICE = "update_service_notification";
	public static final String PARM_UPDATE_SERVICE_DOWN_URL = "update_service_url";
	public static final String PARM_UPDATE_SERVICE_TYPE = "update_service_type";
	/** 是否已发送更新消息到状态栏 */
	public static final String PARM_UPDATE_HAS_SENG_UPDATE_MSG_TO_STATUS_BAR = "update_has_send_msg_to_status_bar";

	/** 下载Apk的MD5参数 */
	public static final String PARM_UPDATE_MD5 = "apk_md5";

	// 自动更新 & wifi下自动更新
	public static final String PARM_UPDATE_WHEN_WIFI = "when_wifi";
	public static final String PARM_UPDATE_WHEN_WIFI_AND_DESK_CHECK = "when_wifi_and_user_check";
	public static final String PARM_UPDATE_MX_LAUNCHER_DOMESTIC_MD5 = "mx_launcher_domestic_md5";
	
	public static final String PARM_THREE_MARKET_UPDATE = "three_market_update";
	public static final String PARM_THREE_MARKET_LIST = "third_market_list";
	
	/**
	 * The download thread reads the previous MD5 and then saves the new one here, to decide
	 * whether leftover files belong to the same package.
	 */
	public static void setMxDomesticLauncherMd5(Context context,String md5){
		SharedPreferences mSharedPreferences = getVlockerSharePreference(context);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(PARM_UPDATE_MX_LAUNCHER_DOMESTIC_MD5, md5);
		mEditor.commit();
	}
	
	public static String getMxDomesticLauncherMd5(Context context){
		// Defaults to an empty string when nothing has been saved yet.
		return getVlockerSharePreference(context).getString(PARM_UPDATE_MX_LAUNCHER_DOMESTIC_MD5, "");
	}
	
	public static SharedPreferences getVlockerSharePreference(Context context) {
		SharedPreferences pr = context.getSharedPreferences(
				"ALauncher_settings",
				Context.MODE_PRIVATE);
		return pr;
	}

	/**
	 * Each call returns a new editor, so puts must be chained on the same editor and committed, as
	 * setUpdateDataParam does.
	 */
	public static SharedPreferences.Editor getVlockerSharePreferenceEditor(Context context) {
		SharedPreferences pr = context.getSharedPreferences(
				"ALauncher_settings",
				Context.MODE_PRIVATE);
		return pr.edit();
	}

	/**
	 * 将下载的Bean存入SharedPreferences中
	 * 
	 * @param context
	 * @param updateBean
	 */
	public static void setUpdateDataParam(Context context,
			UpdateApkParamBean updateBean) {
		// All six values are written in one commit; the type is stored as the numeric update_code,
		// not as the type string.
		getVlockerSharePreferenceEditor(context)
				.putInt(PARM_UPDATE_SERVICE_VER, updateBean.getI_version())
				.putString(PARM_UPDATE_SERVICE_DOWN_NOTICE,
						updateBean.getNotification())
				.putString(PARM_UPDATE_SERVICE_DOWN_URL,
						updateBean.getUrl())
				.putInt(PARM_UPDATE_SERVICE_TYPE,
						updateBean.getUpdate_code())
				.putBoolean(PARM_THREE_MARKET_UPDATE,
						updateBean.isThreeAppUpdate())
				.putString(PARM_THREE_MARKET_LIST, updateBean.getMarkets())
				.commit();
	}
	
	/**
	 * 当返回值==-1时为第一次进入，如果 ==0则说明用户不同意，=1则说明用户同意
	 * 
	 * @param context
	 * @return
	 */
	public static int getPreferenceParamWifiAuto(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"ALauncher_settings",
				Context.MODE_PRIVATE);
		// -1 marks that the user has not chosen yet.
		int userAuto = settings.getInt("wifiStateAutoDW",
				-1);
		return userAuto;
	}

	/**
	 * 将是否自动下载的参数存入
	 * 
	 */
	public static void setPreferenceParamWifiAuto(Context context,
			boolean isChecked) {
		// The choice is stored as 1 or 0 so the getter can tell it apart from the unset value -1.
		int checkInt = 0;
		if (isChecked)
			checkInt = 1;
		SharedPreferences settings1 = context.getSharedPreferences(
				"ALauncher_settings",
				Context.MODE_PRIVATE);
		settings1.edit()
				.putInt("wifiStateAutoDW", checkInt)
				.commit();
	}
	
	/**
	 * 用户在WIFI下自动升级的参数
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getUserUpdateWhenWifi(Context context){
		return getVlockerSharePreference(context).getBoolean(PARM_UPDATE_WHEN_WIFI, false);
	}
	
	public static void setUserUpdateWhenWifi(Context context,boolean autoWifi){
		getVlockerSharePreferenceEditor(context).putBoolean(PARM_UPDATE_WHEN_WIFI, autoWifi).commit();
	}
	
	public static int getUserUpdateWhenWifiIsDeskCheck(Context context){
		// Returns 2 when no value has been stored.
		return getVlockerSharePreference(context).getInt(PARM_UPDATE_WHEN_WIFI_AND_DESK_CHECK, 2);
	}
	
	public static void setUserUpdateWhenWifiIsDeskCheck(Context context,int deskCheck){
		getVlockerSharePreferenceEditor(context).putInt(PARM_UPDATE_WHEN_WIFI_AND_DESK_CHECK, deskCheck).commit();
	}
	
	
}
