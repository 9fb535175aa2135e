/*
 * String constants that name the intents used to signal app-list and site-box updates.
 */
package com.torsatec.cover.data;

public class CoverDataDefine {
	public final static String INTENT_KEY_UPDATE_APP_LIST_FORCE_WAKE_UP = "com.torsatec.lock.update.appListWakeup";
	public final static String INTENT_KEY_UPDATE_SITE_BOX = "com.torsatec.lock.update.sitebox";
	public final static String UPDATE_APP_LIST_BROADCAST = "com.torsatec.lock.update.appList";
}
