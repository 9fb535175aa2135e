package com.torsatec.weather;

import android.content.Context;
import android.content.Intent;

import com.torsatec.common.AdwareHttpConnector;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

import java.util.Locale;

/**
 * Helpers of the weather on the cover: units, the weather switch, temperature text, how far the
 * phone may move before its city is looked up again, air quality, and the broadcasts that make the
 * cover redraw.
 */
public class WeatherUtils {
	public static final String ACTION_WEATHER_UI_UPDATE = "com.torsatec.ACTION_WEATHER_UI_UPDATE";
	public static final String ACTION_WALLPAPER_UI_UPDATE = "com.torsatec.ACTION_WALLPAPER_UI_UPDATE";

	/** The weather server: the weather of a city code. */
	static final String WEATHER_URL = "http://weather.example/weather?city=%s";

	/** A move of more than this many kilometres makes the city be looked up again. */
	private static final double LOCATION_RANGE_LIMIT_KM = 5.0;
	/** Seconds after which a located city counts as old. */
	private static final long LOCATION_EXPIRES_SECONDS = 3 * 60 * 60;

	private static final int TIMEOUT_MS = 15000;

	/** Whether the country of the phone's language uses degrees Fahrenheit. */
	public static boolean iTempF(Context context) {
		Locale l = context.getResources().getConfiguration().locale;
		String c = l == null ? "" : l.getCountry();
		return "US".equals(c) || "BS".equals(c) || "BZ".equals(c) || "KY".equals(c) || "PW".equals(c)
				|| "LR".equals(c);
	}

	/** Whether the phone's country gives wind speed in kilometres (not miles) an hour. */
	public static boolean iKPH() {
		String c = Locale.getDefault().getCountry();
		return !("US".equals(c) || "GB".equals(c) || "LR".equals(c) || "MM".equals(c));
	}

	/** The weather switch of the settings. */
	public static boolean isWeatherOn(Context context) {
		return ServiceConfigManager.getInstanse(context).getLockerShowWeather();
	}

	/**
	 * A temperature given in degrees Celsius, in the unit the user chose: "21°", or "21°C" / "70°F"
	 * when the unit letter is asked for.
	 */
	public static String getTemperatureString(int celsius, boolean withUnit, Context context) {
		boolean fahrenheit = ServiceConfigManager.getInstanse(context).getLockerTemperatureUnits(context);
		int value = fahrenheit ? Math.round(celsius * 9 / 5f + 32) : celsius;
		String s = value + "\u00b0";
		if (withUnit) {
			s += fahrenheit ? "F" : "C";
		}
		return s;
	}

	/** When the locker starts with the weather on, the location service starts, which keeps the weather up to date. */
	public static void openWeather(Context context) {
		if (isWeatherOn(context)) {
			LocationUpdateService.startImmediately(context);
		}
	}

	public static void sendWallPaperUIUpdateBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_WALLPAPER_UI_UPDATE));
	}

	public static void sendWeatherUIUpdateBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_WEATHER_UI_UPDATE));
	}

	/** Great-circle distance in kilometres; NaN when a coordinate is NaN. */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static double getLocationRangeLimit() {
		return LOCATION_RANGE_LIMIT_KM;
	}

	public static long getLocationExpiresTime() {
		return LOCATION_EXPIRES_SECONDS;
	}

	/** The air-quality level of a PM2.5 value, from "good" to "beyond the index". */
	public static String getAirQualityDesc(Context context, int pm25) {
		int[] desc = {R.string.weather_air_quality_0_50_no_trans, R.string.weather_air_quality_51_100_no_trans,
				R.string.weather_air_quality_101_150_no_trans, R.string.weather_air_quality_151_200_no_trans,
				R.string.weather_air_quality_201_300_no_trans, R.string.weather_air_quality_301_no_trans,
				R.string.weather_air_quality_500_no_trans};
		return context.getString(desc[airQualityLevel(pm25)]);
	}

	/** The background colour of the air-quality level, green to dark red. */
	public static int getAirQualityBgResId(Context context, int pm25) {
		int[] bg = {R.drawable.l_weather_air_quality_1, R.drawable.l_weather_air_quality_2,
				R.drawable.l_weather_air_quality_3, R.drawable.l_weather_air_quality_4,
				R.drawable.l_weather_air_quality_5, R.drawable.l_weather_air_quality_6,
				R.drawable.l_weather_air_quality_7};
		return bg[airQualityLevel(pm25)];
	}

	private static int airQualityLevel(int pm25) {
		if (pm25 <= 50) {
			return 0;
		} else if (pm25 <= 100) {
			return 1;
		} else if (pm25 <= 150) {
			return 2;
		} else if (pm25 <= 200) {
			return 3;
		} else if (pm25 <= 300) {
			return 4;
		} else if (pm25 <= 500) {
			return 5;
		}
		return 6;
	}

	/** A blocking GET; the body as text, or null on any failure or a status other than 200. */
	public static String httpGet(String url) {
		return AdwareHttpConnector.GetHttpText(url, TIMEOUT_MS, TIMEOUT_MS);
	}
}
