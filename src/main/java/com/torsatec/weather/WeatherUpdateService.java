package com.torsatec.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.weather.data.WeatherManager;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the weather of the current city (its stored city code) from the weather server and hands
 * it to WeatherManager. Each start fetches once, off the main thread; starts are served one after
 * another, and the service stops when none is left.
 */
public class WeatherUpdateService extends Service {
	public static final String ACTION_WEATHER_UPDATE = "com.torsatec.service.ACTION_WEATHER_UPDATE";
	private static final long ONE_HOUR = 60 * 60 * 1000;
	/** Weather fetched longer ago than this counts as out of date on the cover. */
	private static final long OUT_OF_DATE_TIME = 3 * ONE_HOUR;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	public static void startImmediately(Context context) {
		try {
			Intent intent = new Intent(context, WeatherUpdateService.class);
			intent.setAction(ACTION_WEATHER_UPDATE);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	/** An alarm that starts the service now and then every hour; calling it again replaces the alarm. */
	public static void repeatStart(Context context) {
		try {
			Intent intent = new Intent(context, WeatherUpdateService.class);
			intent.setAction(ACTION_WEATHER_UPDATE);
			PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(pi);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ONE_HOUR, pi);
		} catch (Exception e) {
		}
	}

	/** True also when the weather was never fetched. */
	public static boolean isExceedOneHourFromLastUpdate(Context context) {
		long last = ServiceConfigManager.getInstanse(context).getLastWeatherUpdateTime(0);
		return System.currentTimeMillis() - last >= ONE_HOUR;
	}

	public static boolean isWeatherDataOutOfDate(Context context) {
		long last = ServiceConfigManager.getInstanse(context).getLastWeatherUpdateTime(0);
		return System.currentTimeMillis() - last >= OUT_OF_DATE_TIME;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					updateWeather(getApplicationContext());
				} finally {
					stopSelf(startId);
				}
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mWorker.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * With the weather on and a city stored: fetches its weather, keeps it, notes the time and tells
	 * the cover. Returns whether new weather was kept.
	 */
	static boolean updateWeather(Context context) {
		if (!WeatherUtils.isWeatherOn(context)) {
			return false;
		}
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		if (config.isCityCodeEmpty()) {
			return false;
		}
		String body;
		try {
			body = WeatherUtils.httpGet(String.format(WeatherUtils.WEATHER_URL,
					URLEncoder.encode(config.getCityCode(), "UTF-8")));
		} catch (Exception e) {
			return false;
		}
		if (!WeatherManager.getInstance().updateWeather(body)) {
			return false;
		}
		config.saveLastWeatherUpdateTime(System.currentTimeMillis());
		config.hasSuccessfullLoadWeather();
		config.setWeatherFirstUpdating(false);
		WeatherUtils.sendWeatherUIUpdateBroadcast(context);
		return true;
	}
}
