package com.torsatec.weather.data;

import android.content.Context;

import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.update.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the weather of the current city: today's, the next three days' and the warning, as the
 * weather server last gave it. The answer is kept in a file of the app, so the weather is there
 * again after a restart.
 *
 * The answer (JSON): {"city":"w-1001","today":{day},"forecast":[{day},{day},{day}],
 * "alert":{"type":"rain","desc":"..."}}; a day: {"date":"yyyy-MM-dd","type":"SUNNY","temp":21,
 * "low":15,"high":24,"feels":20,"pm25":35,"kph":"13","mph":"8","humidity":"40"}.
 */
public class WeatherManager {
	private static final String FILE_NAME = "weather_data.json";

	private static WeatherManager sIns;

	private WeatherData mToday;
	private WeatherData[] mThreeDays;
	private AlertWeatherData mAlert;

	public static synchronized WeatherManager getInstance() {
		if (sIns == null) {
			sIns = new WeatherManager();
			sIns.init();
		}
		return sIns;
	}

	private WeatherManager() {
	}

	/** Reads the kept answer again; without one, there is no weather. */
	public synchronized void init() {
		mToday = null;
		mThreeDays = null;
		mAlert = null;
		String json = read(getFile());
		if (json != null) {
			parse(json);
		}
	}

	public synchronized WeatherData getTodayWeather() {
		return mToday;
	}

	public synchronized WeatherData[] getThreeDaysWeather() {
		return mThreeDays;
	}

	public synchronized AlertWeatherData getAlertWeather() {
		return mAlert;
	}

	/** Forgets the weather, the kept copy too. */
	public synchronized void removeWeatherData() {
		mToday = null;
		mThreeDays = null;
		mAlert = null;
		File f = getFile();
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Takes a new answer of the weather server and keeps it. An answer that cannot be read leaves the
	 * weather as it was and returns false.
	 */
	public synchronized boolean updateWeather(String json) {
		WeatherData today = mToday;
		WeatherData[] days = mThreeDays;
		AlertWeatherData alert = mAlert;
		if (json == null || !parse(json) || !write(getFile(), json)) {
			mToday = today;
			mThreeDays = days;
			mAlert = alert;
			return false;
		}
		return true;
	}

	private boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			mToday = WeatherData.fromJson(o.getJSONObject("today"));
			JSONArray a = o.optJSONArray("forecast");
			WeatherData[] days = new WeatherData[a == null ? 0 : a.length()];
			for (int i = 0; i < days.length; i++) {
				days[i] = WeatherData.fromJson(a.getJSONObject(i));
			}
			mThreeDays = days;
			mAlert = AlertWeatherData.fromJson(o.optJSONObject("alert"));
			return true;
		} catch (Exception e) {
			mToday = null;
			mThreeDays = null;
			mAlert = null;
			return false;
		}
	}

	private static File getFile() {
		Context ctx = MoSecurityApplication.getInstance();
		return new File(ctx.getFilesDir(), FILE_NAME);
	}

	private static String read(File f) {
		if (!f.exists()) {
			return null;
		}
		try {
			return FileUtils.readText(new FileInputStream(f));
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean write(File f, String text) {
		File tmp = new File(f.getPath() + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(text.getBytes("UTF-8"));
			out.close();
			out = null;
			return tmp.renameTo(f);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
