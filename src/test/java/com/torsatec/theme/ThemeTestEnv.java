package com.torsatec.theme;

import com.torsatec.config.StaticConfig;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.settings.SettingsTestEnv;
import com.torsatec.theme.data.T_Theme_DataSet;
import com.torsatec.theme.model.download.T_DownManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the theme tests share: the replacement server, fresh singletons, and waiting for the app's worker threads. */
final class ThemeTestEnv {
	private ThemeTestEnv() {
	}

	static void setUp() throws Exception {
		server.ReplacementServer.start(80);
		server.ThemeHandler.requests.clear();
		server.ThemeHandler.fileBlockDelayMs = 0;
		set(ServiceConfigManager.class, "instanse", null);
		set(T_Theme_DataSet.class, "sInstance", null);
		set(T_DownManager.class, "uniqueDownloadManagerInstance", null);
		File[] downloaded = new File(StaticConfig.MOXIU_FOLDER_THEME).listFiles();
		for (int i = 0; downloaded != null && i < downloaded.length; i++) {
			downloaded[i].delete();
		}
	}

	static void set(Class<?> cls, String field, Object value) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object get(Object target, String field) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	static boolean await(Callable<Boolean> condition) throws Exception {
		return SettingsTestEnv.await(condition, 10000);
	}

	/** Whether the theme server has answered a request starting with this path. */
	static boolean served(String prefix) {
		synchronized (server.ThemeHandler.requests) {
			for (String r : server.ThemeHandler.requests) {
				if (r.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether some request to the theme server contained this text. */
	static boolean requestWith(String text) {
		synchronized (server.ThemeHandler.requests) {
			for (String r : server.ThemeHandler.requests) {
				if (r.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The served theme file of this id. */
	static File themeFile(String id) {
		return new File(server.ThemeHandler.themesDir(), id + ".mx");
	}
}
