package com.torsatec.sync.binder;

import android.os.Binder;
import android.os.IBinder;

import com.torsatec.sync.binder.impl.WeatherServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The binder a service gives its clients: it holds the binders of the services it offers, each
 * under the name of its implementing class (for now the weather service).
 */
public class BinderContainer extends Binder {
	private final Map<String, IBinder> mBinders = new HashMap<String, IBinder>();

	public BinderContainer() {
		add(new WeatherServiceImpl());
	}

	private void add(Binder b) {
		mBinders.put(b.getClass().getName(), b);
	}

	/** The binder of the service the class implements, or null. */
	public IBinder getBinder(Class<?> cls) {
		return cls == null ? null : mBinders.get(cls.getName());
	}
}
