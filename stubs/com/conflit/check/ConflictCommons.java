/*
 * Stand-in for the com.conflit.check library (no registry serves it): tells whether the app runs as the
 * Chinese-mainland build, taken here from the device's default locale (zh_CN).
 */
package com.conflit.check;

import java.util.Locale;

public class ConflictCommons {
	public static boolean isCNVersion() {
		Locale l = Locale.getDefault();
		return "zh".equals(l.getLanguage()) && "CN".equals(l.getCountry());
	}
}
