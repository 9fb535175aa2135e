/*
 * A background Service that listens for the version-update broadcast and starts the matching
 * downloader. onCreate registers the receiver with a permission, so only broadcasts from senders
 * holding it are delivered, and onDestroy unregisters it. The receiver reads fromtag from the
 * extras and picks a downloader class by that value.
 */
package com.torsatec.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.torsatec.ui.cover.LockerService;
import com.torsatec.update.DownLoadApk;
import com.torsatec.update.UpdateApkParamBean;
import com.torsatec.util.Elog;

public class T_SpecialMessageService extends Service {

	private updateReceiver updatereceive;
	private final String updateAction = "com.torsatec.screenlock.update.receiver";

	public final static int FROM_UPDATE_VLOCKER = 0;
	public final static int FROM_UPDATE_OTHER = 1;
    public final static int MX_DOMESTIC_LAUCHER_UPDATE = 3;
	public static final String VERSION_UPDATE_ACTION = "com.torsatec.screenlock.update.receiver";
  
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		updatereceive = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(VERSION_UPDATE_ACTION);
	    // Requires senders to hold LockerService.PERMISSION_BROADCAST.
	    registerReceiver(updatereceive, filter, LockerService.PERMISSION_BROADCAST, null);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Keeps the default start behaviour; all work arrives through the broadcast.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		try{
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// hence the catch.
			unregisterReceiver(updatereceive);
		}catch(Exception e){
			
		}
		super.onDestroy();
	}

	private class updateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Elog.i("xx", "onCreate>>>>>>>>>>updateReceiver>>>>>>>>");
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				String action = intent.getAction();
				// A missing fromtag reads as 0, which equals FROM_UPDATE_VLOCKER.
				int fromwhere = bundle.getInt("fromtag");

				if (VERSION_UPDATE_ACTION.equals(action)) {
					if (fromwhere == FROM_UPDATE_VLOCKER) {
						UpdateApkParamBean bean = bundle
								.getParcelable("updatebean");

						// The context passed here is the Service itself, which
						// T_Service_GetUpdateApk requires, since it casts it to Service.
						new T_Service_GetUpdateApk(context, bean);
					} else if (fromwhere == FROM_UPDATE_OTHER) {
						bundle.getParcelable("updatebean");
					} else if (fromwhere == MX_DOMESTIC_LAUCHER_UPDATE) {
						
						Elog.i("kevint","kkkkkkkkk-----Launcher update");
						UpdateApkParamBean bean = bundle
								.getParcelable("updatebean");
						// Launcher updates go to DownLoadApk instead of T_Service_GetUpdateApk.
						new DownLoadApk(context, bean);
					}
			}
		}
	}

}
