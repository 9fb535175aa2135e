/*
 * Feeds WeatherManager a full weather answer, then clears its static instance to act as an app
 * restart. It checks that the new instance reads back today's weather, three forecasts and the
 * alert, and that an answer missing those parts returns false and leaves the kept weather
 * unchanged.
 */
package com.torsatec.weather;

import com.torsatec.weather.data.WeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeatherManager keeps the weather over a restart of the app, and an answer it cannot read changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
	/**
	 * A complete answer has today, three forecast entries and an alert. The assertions below read
	 * back its temperature 3, date, forecast count and alert text.
	 */
	private static final String ANSWER = "{\"city\":\"w-1\",\"today\":{\"date\":\"2026-01-02\",\"type\":\"HAIL\",\"temp\":3,"
			+ "\"low\":1,\"high\":5},\"forecast\":[{\"type\":\"FOG\"},{\"type\":\"WIND\"},{\"type\":\"HAZE\"}],"
			+ "\"alert\":{\"type\":\"frost\",\"desc\":\"Frost\"}}";

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.setUp();
	}

	@Test
	public void weatherSurvivesARestart() throws Exception {
		assertTrue(WeatherManager.getInstance().updateWeather(ANSWER));
		// Clearing sIns forces getInstance to build a new manager, so the values below must come
		// from what was kept, not from memory.
		WeatherTestEnv.reset(WeatherManager.class, "sIns");

		WeatherManager restarted = WeatherManager.getInstance();
		assertEquals(3, restarted.getTodayWeather().getTemperatureNow());
		assertEquals("2026-01-02", restarted.getTodayWeather().getDate());
		assertEquals(3, restarted.getThreeDaysWeather().length);
		assertEquals("Frost", restarted.getAlertWeather().getAlertDesc());
	}

	@Test
	public void unreadableAnswerKeepsTheWeather() throws Exception {
		assertTrue(WeatherManager.getInstance().updateWeather(ANSWER));
		// An answer with only a city cannot be read, so updateWeather returns false.
		assertFalse(WeatherManager.getInstance().updateWeather("{\"city\":\"w-1\"}"));
		WeatherTestEnv.reset(WeatherManager.class, "sIns");
		assertEquals(3, WeatherManager.getInstance().getTodayWeather().getTemperatureNow());
	}
}
