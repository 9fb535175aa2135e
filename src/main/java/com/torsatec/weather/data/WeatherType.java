/*
 * Maps the condition name in the weather server's answer to the cover's resources. fromName
 * compares the name with each constant's own name, ignoring case, and returns NONE when nothing
 * matches. NONE holds 0 for all three resources: getWeatherDesc turns that into an empty string,
 * while the icon getters return the 0 unchanged. Each night variant shares its small icon and
 * description with its day form and differs only in the big icon.
 */
package com.torsatec.weather.data;

import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;

/**
 * The weather conditions the weather server names (field "type"), each with its big icon for the
 * cover, its small icon for the forecast row and its description.
 */
public enum WeatherType {
	/**
	 * The constant names are the server's names, so renaming a constant, e.g. LIGHT_RAIN, stops
	 * answers that say "light_rain" from matching it, and they become NONE.
	 */
	NONE(0, 0, 0),
	SUNNY(R.drawable.l_lockscreen_sunny_big_icon_1, R.drawable.l_lockscreen_sunny_small_icon, R.string.cover_weather_desc_sunny),
	/**
	 * Only the big icon differs from SUNNY; CLOUDY_NIGHT and SHOWER_NIGHT follow the same pattern.
	 */
	SUNNY_NIGHT(R.drawable.l_lockscreen_sunny_night_big_icon_1, R.drawable.l_lockscreen_sunny_small_icon, R.string.cover_weather_desc_sunny),
	CLOUDY(R.drawable.l_lockscreen_cloudy_big_icon_1, R.drawable.l_lockscreen_cloudy_small_icon, R.string.cover_weather_desc_cloudy),
	CLOUDY_NIGHT(R.drawable.l_lockscreen_cloudy_night_big_icon_1, R.drawable.l_lockscreen_cloudy_small_icon, R.string.cover_weather_desc_cloudy),
	OVERCAST(R.drawable.l_lockscreen_overcast_big_icon, R.drawable.l_lockscreen_overcast_small_icon, R.string.cover_weather_desc_overcast),
	FOG(R.drawable.l_lockscreen_fog_big_icon_1, R.drawable.l_lockscreen_fog_small_icon, R.string.cover_weather_desc_fog),
	HAZE(R.drawable.l_lockscreen_haze_big_icon, R.drawable.l_lockscreen_haze_small_icon, R.string.cover_weather_desc_haze),
	LIGHT_RAIN(R.drawable.l_lockscreen_lightrain_big_icon_1, R.drawable.l_lockscreen_lightrain_small_icon, R.string.cover_weather_desc_lit_rain),
	MODERATE_RAIN(R.drawable.l_lockscreen_moderaterain_big_icon, R.drawable.l_lockscreen_moderaterain_small_icon, R.string.cover_weather_desc_mid_rain),
	HEAVY_RAIN(R.drawable.l_lockscreen_heavyrain_big_icon, R.drawable.l_lockscreen_heavyrain_small_icon, R.string.cover_weather_desc_big_rain),
	SHOWER(R.drawable.l_lockscreen_shower_big_icon, R.drawable.l_lockscreen_shower_small_icon, R.string.cover_weather_desc_sud_rain),
	SHOWER_NIGHT(R.drawable.l_lockscreen_shower_night_big_icon, R.drawable.l_lockscreen_shower_small_icon, R.string.cover_weather_desc_sud_rain),
	THUNDERSTORM(R.drawable.l_lockscreen_thunderstorm_big_icon, R.drawable.l_lockscreen_thunderstorm_small_icon, R.string.cover_weather_desc_thu_rain),
	LIGHT_SNOW(R.drawable.l_lockscreen_snow_big_icon_1, R.drawable.l_lockscreen_lightsnow_small_icon, R.string.cover_weather_desc_lit_snow),
	MODERATE_SNOW(R.drawable.l_lockscreen_moderatersnow_big_icon_1, R.drawable.l_lockscreen_moderatesnow_small_icon, R.string.cover_weather_desc_mid_snow),
	HEAVY_SNOW(R.drawable.l_lockscreen_bigsnow_big_icon_1, R.drawable.l_lockscreen_heavysnow_small_icon, R.string.cover_weather_desc_big_snow),
	FREEZING_RAIN(R.drawable.l_lockscreen_freezingrain_big_icon, R.drawable.l_lockscreen_freezingrain_small_icon, R.string.cover_weather_desc_freezingrain),
	HAIL(R.drawable.l_lockscreen_hail_big_icon, R.drawable.l_lockscreen_hail_small_icon, R.string.cover_weather_desc_hail),
	SANDSTORM(R.drawable.l_lockscreen_sandstorm_big_icon, R.drawable.l_lockscreen_sandstorm_small_icon, R.string.cover_weather_desc_dust),
	WIND(R.drawable.l_lockscreen_wind_big_icon, R.drawable.l_lockscreen_wind_small_icon, R.string.cover_weather_desc_storm);

	/**
	 * Drawable and string resource ids; 0 means no resource and occurs only in NONE.
	 */
	private final int mWeatherIcon;
	private final int mSmallWeatherIcon;
	private final int mDesc;

	WeatherType(int weatherIcon, int smallWeatherIcon, int desc) {
		mWeatherIcon = weatherIcon;
		mSmallWeatherIcon = smallWeatherIcon;
		mDesc = desc;
	}

	public int getWeatherIcon() {
		return mWeatherIcon;
	}

	public int getSmallWeatherIcon() {
		return mSmallWeatherIcon;
	}

	/**
	 * The icons are single pictures, not frame animations, so an animation stops on its first frame.
	 */
	public int getWeatherAnimStopIndex() {
		return 0;
	}

	/** The description in the app's language; empty for NONE. */
	public String getWeatherDesc() {
		// Among the constants, NONE is the only one with a 0 description, so it alone gives "".
		if (mDesc == 0) {
			return "";
		}
		// The string is looked up on each call through the application, so it follows the language
		// the app has at that moment.
		return MoSecurityApplication.getInstance().getString(mDesc);
	}

	/** The type the server names, NONE for a missing or unknown name. */
	public static WeatherType fromName(String name) {
		if (name != null) {
			// A linear scan over all 21 constants; a server name of "none" also lands on NONE, the
			// same as an unknown name.
			for (WeatherType t : values()) {
				if (t.name().equalsIgnoreCase(name)) {
					return t;
				}
			}
		}
		return NONE;
	}
}
