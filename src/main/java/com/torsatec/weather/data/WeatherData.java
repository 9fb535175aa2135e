package com.torsatec.weather.data;

import org.json.JSONObject;

/**
 * One day of weather as the weather server gives it: temperatures in degrees Celsius, the
 * condition, PM2.5 (-1 when unknown), wind speed in kph and mph, relative humidity in percent and
 * the date ("yyyy-MM-dd").
 */
public class WeatherData {
	private int mTemperatureNow;
	private int mTemperatureLow;
	private int mTemperatureHigh;
	private int mApparentTemperature;
	private WeatherType mWeatherType = WeatherType.NONE;
	private int mPm25 = -1;
	private String mKph;
	private String mMph;
	private String mRelativeHumidity;
	private String mDate;

	/** Reads one day of the server's answer; fields it lacks keep their "unknown" values. */
	static WeatherData fromJson(JSONObject o) {
		WeatherData d = new WeatherData();
		d.mDate = o.optString("date", null);
		d.mWeatherType = WeatherType.fromName(o.optString("type", null));
		d.mTemperatureLow = o.optInt("low");
		d.mTemperatureHigh = o.optInt("high");
		d.mTemperatureNow = o.optInt("temp", d.mTemperatureHigh);
		d.mApparentTemperature = o.optInt("feels", d.mTemperatureNow);
		d.mPm25 = o.optInt("pm25", -1);
		d.mKph = o.optString("kph", null);
		d.mMph = o.optString("mph", null);
		d.mRelativeHumidity = o.optString("humidity", null);
		return d;
	}

	public int getTemperatureNow() {
		return mTemperatureNow;
	}

	public int getTemperatureLow() {
		return mTemperatureLow;
	}

	public int getTemperatureHigh() {
		return mTemperatureHigh;
	}

	public int getApparentTemperature() {
		return mApparentTemperature;
	}

	public WeatherType getWeatherType() {
		return mWeatherType;
	}

	public int getPm25() {
		return mPm25;
	}

	public String getKph() {
		return mKph;
	}

	public String getMph() {
		return mMph;
	}

	public String getRelativeHumidity() {
		return mRelativeHumidity;
	}

	public String getDate() {
		return mDate;
	}
}
