package com.torsatec.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.weather.LocationUpdateService;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.WeatherUtils;
import com.torsatec.weather.data.LocationUpdate;

import java.util.List;
import java.util.Locale;

/**
 * Chooses the city of the weather: either the phone's own location (automatic location) or a
 * place typed by name. A typed name is looked up with the platform's geocoder and the weather's
 * city server then names the nearest city; that city becomes the one the cover shows.
 */
public class CitySelectActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_FROM_COVER = "from_cover";

	/**
	 * @param fromCover true when opened from the lock cover: the screen then shows over the lock
	 *            screen
	 */
	public static void startNewTaskOnly(Context context, boolean fromCover) {
		Intent intent = new Intent(context, CitySelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_FROM_COVER, fromCover);
		context.startActivity(intent);
	}

	private ServiceConfigManager mConfig;
	private EditText mCityEdit;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSearching;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent().getBooleanExtra(EXTRA_FROM_COVER, false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		setContentView(R.layout.l_activity_city_select);
		mConfig = ServiceConfigManager.getInstanse(this);
		mCityEdit = (EditText) findViewById(R.id.city_auto_complete);
		mCityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					searchCity(v.getText().toString());
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.icon_search).setOnClickListener(this);
		findViewById(R.id.current_location_layout).setOnClickListener(this);
		showCurrentCity();
	}

	private void showCurrentCity() {
		String city = mConfig.getCityName();
		if (TextUtils.isEmpty(city) || "null".equals(city)) {
			city = getString(R.string.not_set);
		}
		int label = mConfig.useAutoLocation() ? R.string.location_current_auto : R.string.location_current;
		((TextView) findViewById(R.id.current_location_text)).setText(getString(label) + " " + city);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.icon_search) {
			searchCity(mCityEdit.getText().toString());
		} else if (id == R.id.current_location_layout) {
			useMyLocation();
		}
	}

	/** The city follows the phone's location from now on; the location service looks it up. */
	private void useMyLocation() {
		mConfig.setAutoLocation(true);
		mConfig.setAutoLocationFailed(false);
		LocationUpdateService.forceLocationFix(getApplicationContext());
		Toast.makeText(this, R.string.location_set_as_auto, Toast.LENGTH_SHORT).show();
		finish();
	}

	/** Looks the typed place up off the main thread and keeps the nearest city of the city server. */
	private void searchCity(final String name) {
		final String place = name.trim();
		if (place.length() == 0 || mSearching) {
			return;
		}
		mSearching = true;
		final Context app = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				boolean found = false;
				try {
					if (Geocoder.isPresent()) {
						List<Address> addresses = new Geocoder(app, Locale.getDefault()).getFromLocationName(place, 1);
						if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()
								&& addresses.get(0).hasLongitude()) {
							found = LocationUpdate.locateCity(addresses.get(0).getLatitude(),
									addresses.get(0).getLongitude(), app);
						}
					}
				} catch (Exception e) {
					found = false;
				}
				final boolean ok = found;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mSearching = false;
						onCitySearched(ok);
					}
				});
			}
		}.start();
	}

	private void onCitySearched(boolean found) {
		if (!found) {
			Toast.makeText(this, R.string.location_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		mConfig.setAutoLocation(false);
		mConfig.setAutoLocationFailed(false);
		WeatherUpdateService.startImmediately(this);
		WeatherUtils.sendWeatherUIUpdateBroadcast(this);
		Toast.makeText(this, getString(R.string.location_set_as) + " " + mConfig.getCityName(), Toast.LENGTH_SHORT).show();
		finish();
	}
}
