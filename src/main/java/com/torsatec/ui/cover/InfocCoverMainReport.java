/*
 * Collects lock-screen display states in static fields that other code sets, then report sends
 * them as one "locker_main" tracer event. The event also carries the weather toggle, wallpaper
 * type and alarm setting read from the config. The values persist across reports; reset restores
 * only the weather state.
 */
package com.torsatec.ui.cover;

import android.content.Context;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.functionactivity.report.BaseTracerImpl;
import com.torsatec.weather.WeatherUtils;

public class InfocCoverMainReport {
	// 定义锁屏界面天气的状态
	public static final int TYPE_WEATHER_SUCCESS = 0;
	public static final int TYPE_WEATHER_OUTTIME = 1;
	public static final int TYPE_WEATHER_LOCATE_FAIL = 2;
	public static final int TYPE_WEATHER_UNLOCATE = 3;
	public static final int TYPE_WEATHER_SET_MIUI_AUTORUN = 4;
	public static final int TYPE_UNKNOWN = 5;
	public static final int TYPE_WEATHER_DATA_NONE = 6;
	public static final int TYPE_WEATHER_UPDATING = 7;
	
	/**
	 * Holds one of the TYPE_ constants and starts as TYPE_UNKNOWN; the other flags are not touched
	 * by reset.
	 */
	private static int type = TYPE_UNKNOWN;
	
	public static void reset(){
		type = TYPE_UNKNOWN;
	}
	
	public static void setShowType(int xtype){
		type = xtype;
	}
	
	private static boolean showGameBox = false;
	public static void setShowGameBox(boolean b){
		showGameBox = b;
	}
	
	private static boolean showRateUs =false;
	public static void setShowRateUs(boolean b){
		showRateUs = b;
	}
	
	private static boolean showWebSite = false;
	public static void setShowWebSite(boolean b){
		showWebSite = b;
	}
		
	private static boolean customTipDisplay = false;
	public static void setCustomTipDisplayed(boolean b){
		customTipDisplay = b;
	}		
	
	public static void report(boolean bForce, final Context context){
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		
		String weather = WeatherUtils.isWeatherOn(context) ? "1" : "0";
		
		// The config value is offset by 3, so 0 is reported as 3 and 1 as 4.
		int wpstate = 3 + config.getCoverWallpaperTypeDefault2();
		
		boolean bEnableWC = config.getEnableWCAlarm();
		
		// The encodings differ by key: showgamebox uses 1 and 0, ratingdisplay uses 2 for shown
		// and 1 for not, and the rest use 1 for shown and 2 for not.
		new BaseTracerImpl("locker_main")
				.setV("weather", weather)
				.setV("wstate", type)
				.setV("wpstate", wpstate)
				
				.setV("showgamebox", showGameBox ? "1" : "0")
				.setV("ratingdisplay", showRateUs ? "2" : "1")
				.setV("showworldcup", bEnableWC ? "1" : "2")
				.setV("customtipdisplay", customTipDisplay ? "1" : "2")	
				.setV("showwebsite", showWebSite ? "1" : "2")		
								
				.report(bForce);
	}
}
