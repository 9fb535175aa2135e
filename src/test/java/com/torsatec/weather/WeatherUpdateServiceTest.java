/*
 * Starts WeatherUpdateService for a stored city code and waits for WeatherManager to hold today's
 * weather. It checks the values, that the data is no longer out of date, and that a UI update
 * broadcast was sent. For an unknown code it checks that updateWeather fails and no weather is
 * kept.
 */
package com.torsatec.weather;

import android.app.Application;
import android.content.Intent;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.weather.data.WeatherData;
import com.torsatec.weather.data.WeatherManager;
import com.torsatec.weather.data.WeatherType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather service fetches the stored city's weather from the weather server and hands it to WeatherManager. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
	private Application app;
	private ServiceConfigManager config;

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		config = ServiceConfigManager.getInstanse(app);
	}

	private void startService() {
		Robolectric.buildService(WeatherUpdateService.class, new Intent(app, WeatherUpdateService.class)).create()
				.startCommand(0, 1);
	}

	@Test
	public void fetchedWeatherIsKept() throws Exception {
		config.saveCityCode("w-1002");
		// The service fetches in the background, so the test waits up to 10 s for today's weather
		// to appear.
		startService();
		assertTrue(WeatherTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				return WeatherManager.getInstance().getTodayWeather() != null;
			}
		}));
		WeatherData today = WeatherManager.getInstance().getTodayWeather();
		assertEquals(14, today.getTemperatureNow());
		assertEquals(WeatherType.SUNNY, today.getWeatherType());
		assertEquals(3, WeatherManager.getInstance().getThreeDaysWeather().length);
		// The second of the three forecasts must be SHOWER, which checks that the forecasts keep
		// their order.
		assertEquals(WeatherType.SHOWER, WeatherManager.getInstance().getThreeDaysWeather()[1].getWeatherType());
		// A fresh fetch marks the data as current.
		assertFalse(WeatherUpdateService.isWeatherDataOutOfDate(app));
		assertTrue(WeatherTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i : shadowOf(app).getBroadcastIntents()) {
					// Any ACTION_WEATHER_UI_UPDATE broadcast counts, since the broadcast list
					// includes everything sent during the test.
					if (WeatherUtils.ACTION_WEATHER_UI_UPDATE.equals(i.getAction())) {
						return true;
					}
				}
				return false;
			}
		}));
	}

	@Test
	public void unknownCityKeepsNoWeather() throws Exception {
		config.saveCityCode("w-9999");
		// The city server has no city w-9999, so the fetch fails and returns false.
		assertFalse(WeatherUpdateService.updateWeather(app));
		assertNull(WeatherManager.getInstance().getTodayWeather());
		// With no weather kept, the data counts as out of date.
		assertTrue(WeatherUpdateService.isWeatherDataOutOfDate(app));
	}
}
