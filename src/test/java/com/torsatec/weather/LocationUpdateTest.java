/*
 * Calls LocationUpdate.locateCity twice against the city server. It checks that each call stores
 * the nearest city's code, name and coordinates in ServiceConfigManager, and that the second call
 * overwrites the first.
 */
package com.torsatec.weather;

import android.app.Application;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.weather.data.LocationUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Locating a city through the city server: each location gets its own nearest city. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateTest {

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.setUp();
	}

	@Test
	public void twoLocationsGetTheirOwnCity() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);

		assertTrue(LocationUpdate.locateCity(51.49, -0.10, app));
		// 51.49, -0.10 resolves to w-1001, London, and the latitude is stored as given.
		assertEquals("w-1001", config.getCityCode());
		assertEquals("London", config.getCityName());
		assertEquals(51.49, config.getLocationLatitude(), 1e-9);

		assertTrue(LocationUpdate.locateCity(48.80, 2.30, app));
		// The second location replaces the first one, so the code becomes w-1002 for Paris and the
		// longitude is updated.
		assertEquals("w-1002", config.getCityCode());
		assertEquals("Paris", config.getCityName());
		assertEquals(2.30, config.getLocationLongitude(), 1e-9);
	}
}
