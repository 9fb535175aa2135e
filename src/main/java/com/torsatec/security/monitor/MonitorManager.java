package com.torsatec.security.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dispatches app events by type to the monitors registered for that type.
 */
public class MonitorManager {

	/** The safe-browsing setting changed. */
	public static final int TYPE_SAFE_BROWSING_ENABLE_NOTIFY = 1;

	public interface IMonitor {
		void monitorNotify(int type, Object param1, Object param2);
	}

	private static final MonitorManager sInstance = new MonitorManager();

	private final HashMap<Integer, List<IMonitor>> mMonitors = new HashMap<Integer, List<IMonitor>>();

	public static MonitorManager getInstance() {
		return sInstance;
	}

	public synchronized void addMonitor(int type, IMonitor monitor) {
		List<IMonitor> list = mMonitors.get(type);
		if (list == null) {
			list = new ArrayList<IMonitor>();
			mMonitors.put(type, list);
		}
		if (!list.contains(monitor)) {
			list.add(monitor);
		}
	}

	/** Calls every monitor registered for type, in registration order, on the caller's thread. */
	public void triggerMonitor(int type, Object param1, Object param2) {
		List<IMonitor> copy;
		synchronized (this) {
			List<IMonitor> list = mMonitors.get(type);
			if (list == null) {
				return;
			}
			copy = new ArrayList<IMonitor>(list);
		}
		for (IMonitor m : copy) {
			m.monitorNotify(type, param1, param2);
		}
	}
}
