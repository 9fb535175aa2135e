/*
 * Answers whether a network is up by passing the context to Commons.isNetworkUp.
 */
package com.torsatec.security.util;

import android.content.Context;

import com.torsatec.common.Commons;

public class NetworkUtil {

	/** A network is connected. */
	public static boolean IsNetworkAvailable(Context context) {
		return Commons.isNetworkUp(context);
	}
}
