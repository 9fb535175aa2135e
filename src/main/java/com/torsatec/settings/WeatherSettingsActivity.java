/*
 * Shows and toggles weather settings kept in ServiceConfigManager. onCreate wires five rows to
 * onClick. onClick flips the tapped row's setting, starts the location and weather services when a
 * feature is turned on, sends a weather UI update broadcast and redraws through showState.
 * onResume also calls showState, so changes made on another screen appear on return. While weather
 * is off, showState hides the other four rows.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.CitySelectActivity;
import com.torsatec.weather.LocationUpdateService;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.WeatherUtils;

/**
 * The weather settings: weather on the cover on or off, the city found from the phone's location or
 * one chosen from the list, and the units of temperature and wind speed.
 */
public class WeatherSettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate; every later method reads and writes the settings through it.
	 */
	private ServiceConfigManager mConfig;

	/**
	 * Starts without FLAG_ACTIVITY_NEW_TASK, so callers pass an activity context.
	 */
	public static void startWeatherSettingsActivity(Context context) {
		context.startActivity(new Intent(context, WeatherSettingsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_weather_setting);
		mConfig = ServiceConfigManager.getInstanse(this);
		findViewById(R.id.setting_show_weather_layout).setOnClickListener(this);
		findViewById(R.id.current_location_layout).setOnClickListener(this);
		findViewById(R.id.setting_city_layout).setOnClickListener(this);
		findViewById(R.id.setting_temperature_layout).setOnClickListener(this);
		findViewById(R.id.setting_windspeed_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on each resume, so a city picked in CitySelectActivity shows when this screen
		// comes back.
		showState();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setting_show_weather_layout) {
			// Turning weather on fetches location and weather at once; turning it off starts
			// nothing.
			boolean on = !mConfig.getLockerShowWeather();
			mConfig.setLockerShowWeather(on);
			if (on) {
				LocationUpdateService.startImmediately(this);
				WeatherUpdateService.startImmediately(this);
			}
		} else if (id == R.id.current_location_layout) {
			// Switching to automatic location forces a fresh location fix; switching it off does
			// nothing more here.
			boolean auto = !mConfig.useAutoLocation();
			mConfig.setAutoLocation(auto);
			if (auto) {
				LocationUpdateService.forceLocationFix(getApplicationContext());
			}
		} else if (id == R.id.setting_city_layout) {
			// Returns early, skipping the broadcast and redraw; onResume redraws when this screen
			// comes back.
			CitySelectActivity.startNewTaskOnly(this, false);
			return;
		} else if (id == R.id.setting_temperature_layout) {
			mConfig.setLockerTemperatureUnits(!mConfig.getLockerTemperatureUnits(this));
		} else if (id == R.id.setting_windspeed_layout) {
			mConfig.setLockerWindspeedUnits(!mConfig.getLockerWindspeedUnits());
		}
		// Every toggle branch reaches this, so the weather UI refreshes with the new setting
		// before the rows redraw.
		WeatherUtils.sendWeatherUIUpdateBroadcast(this);
		showState();
	}

	private void showState() {
		boolean on = mConfig.getLockerShowWeather();
		((ImageView) findViewById(R.id.setting_show_weather_img)).setImageResource(on ? R.drawable.l_setting_on
				: R.drawable.l_setting_off);
		((ImageView) findViewById(R.id.auto_location_img)).setImageResource(mConfig.useAutoLocation() ? R.drawable.l_setting_on
				: R.drawable.l_setting_off);
		// A stored city of null or of the text "null" shows as an empty description.
		String city = mConfig.getCityName();
		((TextView) findViewById(R.id.setting_city_desc_tv)).setText(city == null || city.equals("null") ? "" : city);
		((TextView) findViewById(R.id.setting_temperature_desc_tv)).setText(mConfig.getLockerTemperatureUnits(this)
				? R.string.setting_fahrenheit_txt : R.string.setting_celsius_txt);
		((TextView) findViewById(R.id.setting_windspeed_desc_tv)).setText(mConfig.getLockerWindspeedUnits() ? "kph"
				: "mph");
		// With weather off, the dependent rows are GONE, so they cannot be tapped until weather is
		// turned on again.
		int enabled = on ? View.VISIBLE : View.GONE;
		findViewById(R.id.current_location_layout).setVisibility(enabled);
		findViewById(R.id.setting_city_layout).setVisibility(enabled);
		findViewById(R.id.setting_temperature_layout).setVisibility(enabled);
		findViewById(R.id.setting_windspeed_layout).setVisibility(enabled);
	}
}
