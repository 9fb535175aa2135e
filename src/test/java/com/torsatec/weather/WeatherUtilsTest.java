package com.torsatec.weather;

import android.app.Application;

import com.torsatec.configmanager.ServiceConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Temperatures come in degrees Celsius and are shown in the unit the user chose. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.reset(ServiceConfigManager.class, "instanse");
	}

	@Test
	public void temperatureInTheChosenUnit() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceConfigManager.getInstanse(app).setLockerTemperatureUnits(false);
		assertEquals("-5\u00b0C", WeatherUtils.getTemperatureString(-5, true, app));
		ServiceConfigManager.getInstanse(app).setLockerTemperatureUnits(true);
		assertEquals("23\u00b0F", WeatherUtils.getTemperatureString(-5, true, app));
		assertEquals("68\u00b0", WeatherUtils.getTemperatureString(20, false, app));
	}
}
