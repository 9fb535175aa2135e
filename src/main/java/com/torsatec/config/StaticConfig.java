package com.torsatec.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage, each ending with a separator so that file names can be appended
 * directly. They are fixed when the class loads.
 */
public class StaticConfig {

	private static final String APP_FOLDER = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "vlocker" + File.separator;

	/** Downloaded theme files (*.mx). */
	public static final String MOXIU_FOLDER_THEME = APP_FOLDER + "theme" + File.separator;

	/** Disk cache of theme preview pictures. */
	public static final String MOXIU_FOLDER_THEME_PIC = APP_FOLDER + "themepic" + File.separator;

	/** Downloaded update and partner APKs. */
	public static final String VLOCKER_MARKET_UNPDATE = APP_FOLDER + "update" + File.separator;
}
