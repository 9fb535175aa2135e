/*
 * Static helpers that ask Android system services about device state: whether an active network
 * and the mobile data state allow a connection, and whether external storage is mounted. The
 * methods share no state, and each one reads only the Context it is given.
 */
package com.torsatec.config;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Display;

public class T_StaticMethod {
	
	private static int timeout=10000;
	private static int networkNum=0;
	private static Display display=null;
	
	//check if network connection exist
    public static boolean getNetworkConnectionStatus(Context context) {
    	
    	// A missing ConnectivityManager or TelephonyManager returns false at once, so a device
    	// without telephony reports no connection even when another network is active.
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
    	if (cm == null) {
    		return false;
    	}
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();  
	    if (activeNetwork == null) {
	    	return false;
	    }
	    TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    if (telephonyManager == null) {
	    	return false;
	    }
	    // The mobile data state passes when it is either connected or disconnected; any other
	    // state, such as suspended, makes the method return false.
	    boolean bIsMobileNetworkConntected=(telephonyManager.getDataState()==TelephonyManager.DATA_CONNECTED) || (telephonyManager.getDataState()==TelephonyManager.DATA_DISCONNECTED);
	    boolean isConnected = (null != activeNetwork) ? true : false;
		if (isConnected && activeNetwork != null && bIsMobileNetworkConntected) {  
		    return true;
		} else {
			return false;
		}
    }
    
    //check if sdcard can use
  	private static boolean externalMemoryAvailable() {
  	    // Only MEDIA_MOUNTED passes, so storage mounted read-only gives false.
  	    return android.os.Environment.getExternalStorageState().equals(
  	            android.os.Environment.MEDIA_MOUNTED);
  	}
  	
  	//builds an uninstall intent; it is never started
  	private static void uninstallApk(Context context, String packageName) {
  		Uri packageURI = Uri.parse("package:"+packageName);
  		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
  	}
	
}
