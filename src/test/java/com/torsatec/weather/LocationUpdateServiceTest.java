/*
 * Tests LocationUpdateService with location permissions granted and a last-known fix set on the
 * network provider. It checks that a fix becomes the nearest city's code and name. It checks that
 * tapping "Use my location" in CitySelectActivity starts the service and replaces a city chosen by
 * hand. It checks that the service's binder, reached through BinderConnector, returns the weather
 * kept for the stored city, and that the service can be started and destroyed without throwing.
 */
package com.torsatec.weather;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.sync.binder.BinderConnector;
import com.torsatec.sync.binder.impl.WeatherService;
import com.torsatec.sync.binder.impl.WeatherServiceImpl;
import com.torsatec.ui.cover.CitySelectActivity;
import com.torsatec.weather.data.LocationUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location service: the phone's location gives the nearest city, also at once after "Use my location" replaces a
 * chosen city; its binder gives the cover the kept weather, and it starts and stops cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		// The service reads the phone's location, so both location permissions are granted first.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	private ServiceController<LocationUpdateService> start() {
		Intent intent = new Intent(app, LocationUpdateService.class).setAction(LocationUpdateService.ACTION_LOCATION_UPDATE);
		// The start intent carries ACTION_LOCATION_UPDATE and is delivered with flags 0 and start
		// id 1.
		return Robolectric.buildService(LocationUpdateService.class, intent).create().startCommand(0, 1);
	}

	private void phoneAt(double latitude, double longitude) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// The fix is stamped with the current time, so it is as recent as possible.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	@Test
	public void locationGivesTheNearestCity() throws Exception {
		final ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		config.setAutoLocation(true);
		phoneAt(-33.9, 151.1);

		start();
		assertTrue(WeatherTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				// The fix at -33.9, 151.1 must resolve to code w-1005, which is Sydney.
				return "w-1005".equals(config.getCityCode());
			}
		}));
		assertEquals("Sydney", config.getCityName());
		assertEquals(-33.9, config.getLocationLatitude(), 1e-9);
	}

	@Test
	public void useMyLocationLeavesTheChosenCityAtOnce() throws Exception {
		final ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		// Sydney chosen by hand a moment ago, as the city search keeps it
		assertTrue(LocationUpdate.locateCity(-33.87, 151.21, app));
		config.setAutoLocation(false);
		phoneAt(51.5, -0.13);

		CitySelectActivity choose = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
		// Removes every service start queued so far, so the next poll returns only the one caused
		// by the click.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		choose.findViewById(R.id.current_location_layout).performClick();
		// The service is built from the intent the click started, not from a fresh intent, so it
		// runs with exactly what the click sent.
		Robolectric.buildService(LocationUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(WeatherTestEnv.await(new Callable<Boolean>() {
			public Boolean call() {
				// The phone sits at London's position, so the chosen Sydney must be replaced.
				return "London".equals(config.getCityName());
			}
		}));
	}

	@Test
	public void startAndDestroyDoNotThrow() {
		start().destroy();
	}

	@Test
	public void binderGivesTheKeptWeather() throws Exception {
		ServiceConfigManager.getInstanse(app).saveCityCode("w-1003");
		assertTrue(WeatherUpdateService.updateWeather(app));
		IBinder container = start().get().onBind(new Intent(app, LocationUpdateService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdateService.class), container);

		final WeatherService[] bound = new WeatherService[1];
		final BinderConnector[] connector = new BinderConnector[1];
		// The connector is held in an array so the callback can read it even though it is created
		// before the assignment finishes.
		connector[0] = new BinderConnector(new BinderConnector.BinderConnCallBack() {
			public void ConnectorBindSuccess() {
				bound[0] = WeatherServiceImpl.asInterface(connector[0].GetBinder(WeatherServiceImpl.class));
			}
		});
		connector[0].onCreate(app);
		// Running the main looper lets the bind connect and call ConnectorBindSuccess before the
		// binder is used.
		shadowOf(Looper.getMainLooper()).idle();
		// For city w-1003 the kept weather has a temperature of 3 and a cold wave alert, both read
		// through the binder.
		assertEquals(3, bound[0].getTodayWeather().getTemperatureNow());
		assertEquals("Cold wave warning", bound[0].getAlertWeather().getAlertDesc());
	}
}
