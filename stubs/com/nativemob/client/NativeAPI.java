// Stand-in for the ad SDK's entry point (com.nativemob.client.NativeAPI), which no package
// registry serves. setup and startSDK do nothing.
package com.nativemob.client;

import android.content.Context;

public class NativeAPI {

	public static void setup(Context context) {
	}

	public static void startSDK(Context context) {
	}
}
