package com.torsatec.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.weather.WeatherUtils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Names the city of a location: asks the city server for the city nearest to it and keeps its code
 * and name as the current city.
 */
public class LocationUpdate {
	/** The city server: the city nearest to a latitude and longitude; answers {"code":"w-1001","name":"..."}. */
	private static final String CITY_URL = "http://city.example/city?lat=%s&lon=%s";

	/**
	 * Blocking; run it off the main thread. On an answer, the city code and name, the location and
	 * the time of this lookup are kept, and true is returned; otherwise nothing changes.
	 */
	public static boolean locateCity(double latitude, double longitude, Context context) {
		String body = WeatherUtils.httpGet(String.format(Locale.US, CITY_URL, latitude, longitude));
		if (body == null) {
			return false;
		}
		String code;
		String name;
		try {
			JSONObject o = new JSONObject(body);
			code = o.optString("code", null);
			name = o.optString("name", null);
		} catch (Exception e) {
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		config.saveCityName(name);
		config.saveLocationLatitude(latitude);
		config.saveLocationLongitude(longitude);
		config.saveLastLocationUpdateTime(System.currentTimeMillis());
		// the code last: a stored code tells the cover and the location service that a city is known
		config.saveCityCode(code);
		return true;
	}
}
