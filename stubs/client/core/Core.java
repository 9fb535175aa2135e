/*
 * Stand-in for the client.core event-bus library (no registry serves it): a small working bus.
 * Listeners register under a group name; push(event) delivers the event to every listener of the event's
 * group by calling the listener's onEventInUiThread(Event) (any visibility, found up the class chain) on the
 * main thread. Listeners are held weakly and each is registered once.
 */
package client.core;

import android.os.Handler;
import android.os.Looper;

import client.core.model.Event;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Core {
	private static Core sCore;

	private final Map<String, List<WeakReference<Object>>> mListeners = new HashMap<String, List<WeakReference<Object>>>();

	public static synchronized Core I() {
		if (sCore == null) {
			sCore = new Core();
		}
		return sCore;
	}

	public synchronized void addListener(String group, Object listener) {
		List<WeakReference<Object>> list = mListeners.get(group);
		if (list == null) {
			list = new ArrayList<WeakReference<Object>>();
			mListeners.put(group, list);
		}
		for (Iterator<WeakReference<Object>> it = list.iterator(); it.hasNext();) {
			Object o = it.next().get();
			if (o == null) {
				it.remove();
			} else if (o == listener) {
				return;
			}
		}
		list.add(new WeakReference<Object>(listener));
	}

	public void push(final Event event) {
		if (event == null || event.getTo() == null) {
			return;
		}
		List<Object> targets = new ArrayList<Object>();
		synchronized (this) {
			List<WeakReference<Object>> list = mListeners.get(event.getTo().getName());
			if (list != null) {
				for (WeakReference<Object> ref : list) {
					Object o = ref.get();
					if (o != null) {
						targets.add(o);
					}
				}
			}
		}
		Handler ui = new Handler(Looper.getMainLooper());
		for (final Object target : targets) {
			final Method m = find(target.getClass());
			if (m == null) {
				continue;
			}
			ui.post(new Runnable() {
				@Override
				public void run() {
					try {
						m.invoke(target, event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	private static Method find(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] p = m.getParameterTypes();
				if (m.getName().equals("onEventInUiThread") && p.length == 1 && p[0] == Event.class) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}
}
