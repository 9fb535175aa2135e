// Stand-in for the ad SDK's crash reporter (com.nativemob.client.helper.CrashReporter), which no
// package registry serves. report does nothing; the app's own MyCrashHandler handles crashes.
package com.nativemob.client.helper;

import android.content.Context;

public class CrashReporter {

	public static void report(Context context) {
	}
}
