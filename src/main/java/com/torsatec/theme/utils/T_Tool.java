package com.torsatec.theme.utils;

import java.io.File;

/**
 * File helpers of the theme store.
 */
public class T_Tool {
	/** Makes the folder (and its parents) if it is not there. */
	public static void createdir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
