package com.torsatec.weather;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.settings.SettingsTestEnv;
import com.torsatec.weather.data.WeatherManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the weather tests share: the replacement server, fresh singletons, and waiting for the app's worker threads. */
final class WeatherTestEnv {
	private WeatherTestEnv() {
	}

	/** Starts the replacement server and forgets the singletons an earlier test left. */
	static void setUp() throws Exception {
		server.ReplacementServer.start(80);
		reset(ServiceConfigManager.class, "instanse");
		reset(WeatherManager.class, "sIns");
	}

	static void reset(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	static boolean await(Callable<Boolean> condition) throws Exception {
		return SettingsTestEnv.await(condition, 10000);
	}
}
