/*
 * Reads the "alert" object of the weather server's answer into a warning and picks the icon for
 * its kind. fromJson returns null when there is no object or no text, so any warning that exists
 * carries non-empty text. getAlertIcon matches the kind against fixed names and falls back to a
 * default icon.
 */
package com.torsatec.weather.data;

import com.torsatec.screenlock.R;

import org.json.JSONObject;

/**
 * A weather warning from the weather server: its kind (field "type", e.g. "rain", "typhoon"),
 * shown as the matching warning icon, and its text.
 */
public class AlertWeatherData {
	private final String mType;
	private final String mDesc;

	AlertWeatherData(String type, String desc) {
		mType = type;
		mDesc = desc;
	}

	/** Null when the answer carries no warning text. */
	static AlertWeatherData fromJson(JSONObject o) {
		if (o == null) {
			return null;
		}
		// The "" default makes a missing "desc" and an empty one the same case, and both give null
		// below.
		String desc = o.optString("desc", "");
		if (desc.length() == 0) {
			return null;
		}
		// A missing "type" is kept as "", which getAlertIcon maps to the default icon.
		return new AlertWeatherData(o.optString("type", ""), desc);
	}

	public String getAlertDesc() {
		return mDesc;
	}

	public int getAlertIcon() {
		// Only the case is ignored; the rest must match exactly, e.g. "Typhoon" gives the typhoon
		// icon but "heavy rain" gives the default.
		String t = mType == null ? "" : mType.toLowerCase();
		if (t.equals("coldwave")) {
			return R.drawable.l_lockscreen_disaster_coldwave_icon;
		} else if (t.equals("drought")) {
			return R.drawable.l_lockscreen_disaster_drought_icon;
		} else if (t.equals("fire")) {
			return R.drawable.l_lockscreen_disaster_fire_icon;
		} else if (t.equals("flood")) {
			return R.drawable.l_lockscreen_disaster_flood_icon;
		} else if (t.equals("fog")) {
			return R.drawable.l_lockscreen_disaster_fog_icon;
		} else if (t.equals("frost")) {
			return R.drawable.l_lockscreen_disaster_frost_icon;
		} else if (t.equals("hightemperature")) {
			return R.drawable.l_lockscreen_disaster_hightemperature_icon;
		} else if (t.equals("rain")) {
			return R.drawable.l_lockscreen_disaster_rain_icon;
		} else if (t.equals("sandstorms")) {
			return R.drawable.l_lockscreen_disaster_sandstorms_icon;
		} else if (t.equals("snow")) {
			return R.drawable.l_lockscreen_disaster_snow_icon;
		} else if (t.equals("thunderbolt")) {
			return R.drawable.l_lockscreen_disaster_thunderbolt_icon;
		} else if (t.equals("tornado")) {
			return R.drawable.l_lockscreen_disaster_tornado_icon;
		} else if (t.equals("typhoon")) {
			return R.drawable.l_lockscreen_disaster_typhoon_icon;
		} else if (t.equals("wind")) {
			return R.drawable.l_lockscreen_disaster_wind_icon;
		}
		return R.drawable.l_lockscreen_disaster_default_icon;
	}
}
