package com.torsatec.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torsatec.weather.data.AlertWeatherData;
import com.torsatec.weather.data.WeatherData;

/**
 * The weather the location service offers its clients (AIDL style). The service runs in the app's
 * own process, so a client gets the service object itself through asInterface.
 */
public interface WeatherService extends IInterface {

	WeatherData getTodayWeather() throws RemoteException;

	WeatherData[] getThreeDaysWeather() throws RemoteException;

	AlertWeatherData getAlertWeather() throws RemoteException;

	void reInit() throws RemoteException;

	void removeWeatherData() throws RemoteException;

	abstract class Stub extends Binder implements WeatherService {
		private static final String DESCRIPTOR = "com.torsatec.sync.binder.impl.WeatherService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind a binder of this process; null for a null binder or one of another kind or process. */
		public static WeatherService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof WeatherService) {
				return (WeatherService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
