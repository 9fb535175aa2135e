/*
 * Prepares a cover with weather. It stores the Paris city code and name, fetches that city's
 * weather, and registers LocationUpdateService's binder for bind requests before starting the
 * locker. The cover's binding then reaches the kept weather. The tests read the shown temperature
 * and icon, switch on airplane mode and refresh the UI, and tap the temperature to open the
 * three-day details. tearDown destroys the locker and resets the cover so each test starts clean.
 */
package com.torsatec.weather;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.CoverTestEnv;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather on the shown cover: the city's weather (fetched from the weather server, handed over through the
 * location service's binder) gives the temperature and icon, a tap opens the details with three forecasts, and
 * airplane mode shows in the alert line.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverWeatherTest {
	private Application app;
	private ServiceController<LockerService> locker;

	@Before
	public void setUp() throws Exception {
		WeatherTestEnv.setUp();
		CoverTestEnv.resetCover();
		app = RuntimeEnvironment.getApplication();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
		config.setLockerTemperatureUnits(false);
		// The weather is fetched for the stored city code, so the code and name are saved before
		// updateWeather runs.
		config.saveCityCode("w-1002");
		config.saveCityName("Paris");
		CoverTestEnv.useFileWallpaper(app);
		// This fetch must succeed before the locker starts, so that the cover has weather to show.
		assertTrue(WeatherUpdateService.updateWeather(app));
		IBinder container = Robolectric.buildService(LocationUpdateService.class).create().get()
				.onBind(new Intent(app, LocationUpdateService.class));
		// Without this, binding to LocationUpdateService would not return the service's own
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdateService.class), container);

		locker = CoverTestEnv.startLocker(app);
	}

	@After
	public void tearDown() throws Exception {
		locker.destroy();
		CoverTestEnv.resetCover();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void coverShowsTheTemperatureAndAirplaneMode() {
		View root = CoverTestEnv.coverWindow();
		assertNotNull(root);
		assertEquals(View.VISIBLE, root.findViewById(R.id.cover_weather_layout).getVisibility());
		// The value 14 is the temperature the weather server gives for this city, as
		// WeatherUpdateServiceTest also expects.
		assertEquals("14\u00b0", text(root, R.id.curr_temp_textview));
		assertEquals(View.VISIBLE, root.findViewById(R.id.weather_icon).getVisibility());

		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		// Airplane mode is set in both the Global and the System tables.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		WeatherUtils.sendWeatherUIUpdateBroadcast(app);
		// The UI update broadcast is handled on the main looper, which is run here for 1500 ms
		// before the alert line is read.
		CoverTestEnv.idle(1500);
		assertEquals(app.getString(R.string.airplane_mode), text(root, R.id.alert_desc));
	}

	@Test
	public void tapShowsTheDetails() {
		View root = CoverTestEnv.coverWindow();
		root.findViewById(R.id.curr_temp_textview).performClick();
		CoverTestEnv.idle(1500);
		assertEquals(View.VISIBLE, root.findViewById(R.id.more_weather_layout).getVisibility());
		assertEquals("Paris", text(root, R.id.city));
		for (int id : new int[] {R.id.forecast_1, R.id.forecast_2, R.id.forecast_3}) {
			View day = root.findViewById(id);
			assertEquals(View.VISIBLE, day.getVisibility());
			assertTrue(text(day, R.id.weather_datail_temp).contains("/"));
		}
		// The tap is also kept in ServiceConfigManager, not only shown on screen.
		assertTrue(ServiceConfigManager.getInstanse(app).isCoverWeatherClicked());
	}
}
