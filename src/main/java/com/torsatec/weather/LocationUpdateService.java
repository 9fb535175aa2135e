/*
 * Android service that keeps the stored weather city in line with the device's position. Each
 * start command carrying the location update action may begin one location round, gated by
 * settings and a three-hour staleness rule. A round checks last-known platform positions, asks one
 * platform provider for live fixes, starts a Baidu client, and arms a two-minute timeout on the
 * main-thread Handler. Every fix passes through onLocationUpdated, which looks up a city on
 * another thread when the position is new, moved far or stale. finishLocate, run on that Handler,
 * clears mbRunningUpdate and tears down listeners and pending runnables so a new round can start;
 * onCreate also registers screen, airplane-mode and network receivers and schedules restart
 * alarms.
 */
package com.torsatec.weather;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.data.AccountInfo;
import com.torsatec.func.process.ProcessInfoHelper;
import com.torsatec.functionactivity.report.BaseTracer;
import com.torsatec.kinfoc.INRDCallback;
import com.torsatec.security.malware.WatchDogJarExec;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.sync.binder.BinderContainer;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.weather.data.LocationUpdate;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LocationUpdateService extends Service {
	public static final String ACTION_LOCATION_UPDATE = "com.torsatec.service.ACTION_LOCATION_UPDATE";
	private static final boolean DEBUG = false;
	private static final String TAG = "Location";
	/**
	 * Three hours: 3*60*60*1000 = 10,800,000 ms, used both as the repeat alarm period and as the
	 * staleness threshold for a new location round or city lookup.
	 */
	private static final long LOCATION_UPDATE_INTERVAL = 3 * 60 * 60 * 1000; // 3小时
	/**
	 * Compared with ProcessInfoHelper.getTotalMem(); 400*1024 = 409,600 in whatever unit that
	 * method returns.
	 */
	private static final long FOREGROUND_SERVICE_MEM_LIMIT = 400 * 1024;

	private static final String ACTION_UPDATE_FILTER_LIST = "com.torsatec.service.PermanentService.ACTION_UPDATE_FILTER_LIST";

	/**
	 * Six hours, 21,600,000 ms, the period of the alarm set in updateFilterList.
	 */
	private static final long FILTER_LIST_UPATE_PEROID = 6 * 60 * 60 * 1000; // 6小时

	/**
	 * One day, 86,400,000 ms, the period of the alarm set in update24HoursInterval.
	 */
	private static final long ALERM_24HOURS_INTERVAL = TimeUnit.DAYS.toMillis(1);

	/**
	 * Extra key read in onStartCommand: 200 and 201 change foreground state, while the 12 and 16
	 * sent by alarms reach the switch's default branch.
	 */
	public static final String CHECKTYPE = "check_type";

	/**
	 * Source tags passed with each fix into onLocationUpdated and on to asyncLocateCity.
	 */
	private static final int LOCATE_FROM_BAIDU = 1;
	private static final int LOCATE_FROM_NETWORK_LAST = 2;
	private static final int LOCATE_FROM_PASSIVE_LAST = 3;
	private static final int LOCATE_FROM_GPS_LAST = 4;
	private static final int LOCATE_FROM_NEW = 5;

	/**
	 * When true, onHandleIntent starts a round even if the last update is recent and a city is
	 * stored.
	 */
	private static String EXTRA_FORCE_LOCATION = "extra_force_location";

	/**
	 * Fetched lazily in updateLocation; onDestroy removes updates only once it has been set.
	 */
	private LocationManager locationManager;
	private Handler mHandler;
	/**
	 * Tells the timeout runnable whether the live request of the current round went to GPS or to
	 * the network provider.
	 */
	private boolean isGPSRequest = false;

	private NextReportDataCallback mNRDCallback = new NextReportDataCallback();
	private Timer mReportActiveTimer = null;
	private TimerTask mCallReportActiveTask = null;
	private Timer mTimerRecordAppCpuInfo = null;

	public LocationUpdateService() {
	}

	public static void repeatStart(Context context) {
		try {
			Intent intent = new Intent(context, LocationUpdateService.class);
			intent.setAction(ACTION_LOCATION_UPDATE);
			PendingIntent alaramPkgIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(alaramPkgIntent);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), LOCATION_UPDATE_INTERVAL, alaramPkgIntent);
		} catch (Exception e) {
		}

	}

	public static void startImmediately(Context context) {
		try {
			Intent intent = new Intent(context, LocationUpdateService.class);
			intent.setAction(ACTION_LOCATION_UPDATE);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	public static void forceLocationFix(Context appContext) {
		Intent intent = new Intent(appContext, LocationUpdateService.class);
		intent.setAction(ACTION_LOCATION_UPDATE);
		intent.putExtra(EXTRA_FORCE_LOCATION, true);
		appContext.startService(intent);
	}

	/**
	 * Runs on the main thread from onStartCommand. It does nothing unless weather display and
	 * auto-location are both on. Example: last update 10:00, now 12:30, so 2.5 h < 3 h and no
	 * round starts unless the intent is forced or no city code is stored.
	 */
	protected void onHandleIntent(Intent intent) {

		if (intent == null) {
			return;
		}

		if (ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
			boolean showWeather = WeatherUtils.isWeatherOn(this);
			if (!showWeather) {
				return;
			}

			boolean autoLocate = ServiceConfigManager.getInstanse(this).useAutoLocation();
			if (!autoLocate) {
				return;
			}

			boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_LOCATION, false);
 			Log.i(TAG, "forceUpdate: " + forceUpdate);

			long now = System.currentTimeMillis();
			long lastUpdateTime = ServiceConfigManager.getInstanse(this).getLastLocationUpdateTime(0);
			boolean isCityCodeEmpty = ServiceConfigManager.getInstanse(this).isCityCodeEmpty();
			if (forceUpdate || (now - lastUpdateTime >= LOCATION_UPDATE_INTERVAL) || isCityCodeEmpty) {
				// Set here on the main thread and cleared only inside finishLocate, so intents
				// arriving during a round do not start a second worker thread.
				if (!mbRunningUpdate) {
					mbRunningUpdate = true;
					new Thread(new Runnable() {
						public void run() {
							updateLocation();
						}
					}).start();
				}
			}
		}
	}

	/**
	 * A missing stored time defaults to 0, making the difference huge, so the result is true.
	 */
	public static boolean isExceed3HourFromLastUpdate(Context appContext) {
		long lastUpdateTime = ServiceConfigManager.getInstanse(appContext).getLastLocationUpdateTime(0);
		long now = System.currentTimeMillis();
		return (now - lastUpdateTime >= LOCATION_UPDATE_INTERVAL);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created on the main thread, so every runnable posted to mHandler, including
		// finishLocate's work, runs on the main looper.
		mHandler = new Handler();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(mBaiduListener);

		// The Baidu client is configured with its own GPS use off and coordinates in the gcj02
		// system.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setAddrType("");
		option.setCoorType("gcj02");
		option.setProdName(getApplicationContext().getPackageName());
		option.setScanSpan(0);
		option.disableCache(false);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(false);
		option.setPriority(2);
		mLocationClient.setLocOption(option);
		oncreatePermanent();
	}

	private LocationClient mLocationClient = null;
	/**
	 * Copies only latitude and longitude into a platform Location with an empty provider name,
	 * then ends the round. A null result is ignored, so the round goes on until another source
	 * answers or the timeout fires.
	 */
	private BDLocationListener mBaiduListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Location baiduLocation = new Location("");
				baiduLocation.setLongitude(location.getLongitude());
				baiduLocation.setLatitude(location.getLatitude());
				onLocationUpdated(baiduLocation, LOCATE_FROM_BAIDU);
				if (location != null && mbFirstAutoUpdate) {
				}
				finishLocate();
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}
	};

	private Runnable mBaiduUpdateRunnale;

	private boolean mbFirstAutoUpdate = false;
	private boolean mbRunningUpdate = false;

	/**
	 * Uses one platform provider, in the order network, passive, GPS; a provider whose check
	 * throws counts as disabled. Example: network off and passive on, so only the passive
	 * last-known position is tried, no live request is made and Baidu starts at once.
	 */
	private void updateLocation() {
		// The first-ever auto-locate flags are stored before any fix arrives; the timeout runnable
		// clears the first-updating flag again.
		boolean bFirstAutoLocate = !ServiceConfigManager.getInstanse(this).isCoverAutoLocated();
		if (bFirstAutoLocate) {
			ServiceConfigManager.getInstanse(this).setCoverAutoLocated();
			ServiceConfigManager.getInstanse(this).setWeatherFirstUpdating(true);
		}
		mbFirstAutoUpdate = bFirstAutoLocate;
		if (locationManager == null) {
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		}

		LocationManager lms = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		boolean passive_enabled = false;

		try {
			gps_enabled = lms.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lms.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			passive_enabled = lms.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
		} catch (Exception ex) {
		}

		try {
			boolean isUpdatesRequest = false;
			if (network_enabled) {
				// getLastKnownLocation can return null, which onLocationUpdated drops, so a cached
				// fix may trigger a lookup before any live fix.
				Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				onLocationUpdated(lastLocation, LOCATE_FROM_NETWORK_LAST);
				// Zero minimum time and distance, with callbacks delivered on the main looper
				// because this worker thread has no looper of its own.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener,
						Looper.getMainLooper());
				isGPSRequest = false;
				isUpdatesRequest = true;
			} else if (passive_enabled) {
				Location lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				onLocationUpdated(lastLocation, LOCATE_FROM_PASSIVE_LAST);
			} else if (gps_enabled) {
				Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				onLocationUpdated(lastLocation, LOCATE_FROM_GPS_LAST);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener,
						Looper.getMainLooper());
				isGPSRequest = true;
				isUpdatesRequest = true;
			}

			// request location by baidu service
			mHandler.removeCallbacks(mBaiduUpdateRunnale);
			mBaiduUpdateRunnale = new Runnable() {
				public void run() {
					mLocationClient.start();
				}
			};
			// When a live platform request is pending, Baidu waits 3,000 ms, giving the platform
			// provider a head start; otherwise it starts at once.
			if (!isUpdatesRequest) {
				mHandler.post(mBaiduUpdateRunnale);
			} else {
				mHandler.postDelayed(mBaiduUpdateRunnale, 3000);
			}

			boolean bStartCountTime = true;
			if (bStartCountTime) {
				if (mRemoveLocationUpdateThread != null) {
					mHandler.removeCallbacks(mRemoveLocationUpdateThread);
				}

				if (bStartCountTime) {
					final boolean isFirstAutoLocate = bFirstAutoLocate;
					// Fires 120,000 ms later if no fix ended the round: it drops platform updates,
					// marks auto-location failed while no city code is stored, clears the
					// first-updating flag, refreshes the UI and then ends the round.
					mRemoveLocationUpdateThread = new Runnable() {
						public void run() {
							locationManager.removeUpdates(locationListener);

							if (isGPSRequest) {
								if (isFirstAutoLocate) {
								}
							} else {
								if (Commons.isNetworkUp(getApplication())) {
									if (isFirstAutoLocate) {

									}
								} else {
									if (isFirstAutoLocate) {
									}
								}
							}

							if (ServiceConfigManager.getInstanse(LocationUpdateService.this).isCityCodeEmpty()) {
								ServiceConfigManager.getInstanse(LocationUpdateService.this).setAutoLocationFailed(true);
							}
							if (isFirstAutoLocate) {
								ServiceConfigManager.getInstanse(LocationUpdateService.this).setWeatherFirstUpdating(false);
							}
							WeatherUtils.sendWeatherUIUpdateBroadcast(LocationUpdateService.this);

							finishLocate();
						}
					};
					mHandler.postDelayed(mRemoveLocationUpdateThread, 2 * 60 * 1000);
				}
			} else {
				finishLocate();
			}
		} catch (Exception e) {
			finishLocate();
		}
	}

	private Runnable mRemoveLocationUpdateThread;

	/**
	 * Posting to the main Handler serializes teardown with the other posted work. The
	 * mbRunningUpdate check makes every call after the first do nothing, since the Baidu listener,
	 * the platform listener and the timeout can each call this.
	 */
	private void finishLocate() {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mbRunningUpdate) {
						mbRunningUpdate = false;
						if (mLocationClient.isStarted()) {
							mLocationClient.stop();
						}
						if (mRemoveLocationUpdateThread != null)
							mHandler.removeCallbacks(mRemoveLocationUpdateThread);
						mHandler.removeCallbacks(mBaiduUpdateRunnale);

						if (locationListener != null) {
							locationManager.removeUpdates(locationListener);
						}
					}

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * The first live platform fix is tagged as new and ends the round, which also cancels the
	 * Baidu start and the timeout.
	 */
	protected LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			onLocationUpdated(location, LOCATE_FROM_NEW);
			if (location != null && mbFirstAutoUpdate) {
			}
			finishLocate();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}
	};

	/**
	 * Looks up a city when no city code is stored, the stored coordinates are NaN, the move
	 * exceeds WeatherUtils.getLocationRangeLimit(), or three hours have passed. Example: city
	 * stored, last update one hour ago, small move, so nothing happens.
	 */
	private void onLocationUpdated(Location location, int nFrom) {
		if (location == null) {
			return;
		}

		if (!Commons.isWifiNetworkUp(this)) {
			Commons.isMobileNetworkUp(this);
		}

		double lastLatitude = ServiceConfigManager.getInstanse(this).getLocationLatitude();
		double lastLongitude = ServiceConfigManager.getInstanse(this).getLocationLongitude();
		boolean oldLocationEmpty = ServiceConfigManager.getInstanse(this).isCityCodeEmpty();

		double dLocationDiff = WeatherUtils.getDistance(lastLatitude, lastLongitude, location.getLatitude(),
				location.getLongitude());

		if (oldLocationEmpty || Double.isNaN(lastLatitude) || Double.isNaN(lastLongitude) || dLocationDiff > WeatherUtils.getLocationRangeLimit()
				|| isExceed3HourFromLastUpdate(this)) {
			asyncLocateCity(location.getLatitude(), location.getLongitude(), nFrom, this);
		}
	}

	/**
	 * Static and thread-based, so the lookup does not block the main thread. On success it starts
	 * a weather refresh, clears the auto-location-failed flag and broadcasts a UI update;
	 * exceptions are swallowed.
	 */
	private static void asyncLocateCity(final double latitude, final double longitude, final int nFrom, final Context appContext) {
		new Thread() {
			@Override
			public void run() {
				try {
					boolean bOK = LocationUpdate.locateCity(latitude, longitude, appContext);

					if (bOK) {
						// Force update the weather info.
						WeatherUpdateService.startImmediately(appContext);
						// reset the auto location mark.
						ServiceConfigManager.getInstanse(appContext).setAutoLocationFailed(false);
						WeatherUtils.sendWeatherUIUpdateBroadcast(appContext);
					}

					String city = ServiceConfigManager.getInstanse(appContext).getCityName();
					if (TextUtils.isEmpty(city)) {
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * The expiry value is multiplied by 1000L as seconds to milliseconds: 3,600 gives 3,600,000
	 * ms, and the long arithmetic avoids int overflow.
	 */
	private boolean isLongTimeNotUpdate(Context context) {
		long now = System.currentTimeMillis();
		long lastUpdateTime = ServiceConfigManager.getInstanse(context).getLastLocationUpdateTime(0);
		long expiresTime = WeatherUtils.getLocationExpiresTime() * 1000L;
		boolean bFalg = (now - lastUpdateTime) > expiresTime;
		return bFalg;
	}

	/**
	 * Intent handling always comes first; CHECKTYPE only changes foreground state. Every path
	 * returns START_STICKY, and a null intent on a sticky restart skips all handling.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			onHandleIntent(intent);
			try {
				if (intent.hasExtra(CHECKTYPE) == false) {
					return Service.START_STICKY;
				}
			} catch (Exception e) {
				return Service.START_STICKY;
			}
			int checkType = 0;
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				checkType = bundle.getInt(CHECKTYPE, 0);
			}

			switch (checkType) {
			// Promote only if not already in the foreground.
			case 200:
				if (!mForgroundService) {
					setForgroundService();
				}
				break;
			// Leave the foreground only when total memory is below FOREGROUND_SERVICE_MEM_LIMIT;
			// otherwise the service stays there.
			case 201:
				if (!isDefaultAllowForegroundService()) {
					removeForgroundService();
				}
				break;
			default:
				break;
			}
		}
		return START_STICKY;
	}

	/**
	 * True only after startForeground ran, so removeForgroundService acts only on a service that
	 * was promoted.
	 */
	private boolean mForgroundService = false;

	public void doHandleToucherClick() {
	}

	/**
	 * Returned as the binder to every client that binds.
	 */
	private BinderContainer mBinderContainer = new BinderContainer();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinderContainer;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Undoes onCreate: receivers, the report timer, the Baidu client and platform updates.
	 * removeCallbacksAndMessages(null) drops every pending runnable, including the delayed Baidu
	 * start and the timeout.
	 */
	@Override
	public void onDestroy() {
		if (mScreenObserver != null)
			unregisterReceiver(mScreenObserver);
		if (mAriplaneModeReceiver != null) {
			unregisterReceiver(mAriplaneModeReceiver);
		}
		if (mNetWorkChangeReceiver != null) {
			unregisterReceiver(mNetWorkChangeReceiver);
		}
		clearTimer();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * syncInit runs before the receivers are registered; they are registered dynamically, so they
	 * live only as long as this service.
	 */
	private void oncreatePermanent() {
		syncInit();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mScreenObserver, filter);

		IntentFilter ariplane = new IntentFilter();
		ariplane.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		registerReceiver(mAriplaneModeReceiver, ariplane);

		IntentFilter netChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetWorkChangeReceiver, netChangeFilter);
	}

	/**
	 * On screen off, starts LockerService when the locker is enabled and the MIUI V5 window check
	 * passes, and stops it otherwise; screen on is ignored.
	 */
	private BroadcastReceiver mScreenObserver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
				boolean bCanshow = ServiceConfigManager.getInstanse(context).getLockerEnable() && !PhoneModelUtils.isWindowAlterCloseByMIUIV5(context);
				if (bCanshow) {
					LockerService.startService(context);
				} else {
					LockerService.stopService(context);
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(strAction)) {
			}
		}
	};

	/**
	 * When airplane mode is turned off, a forced fix is requested 5,000 ms later; the Handler is
	 * created in onReceive, which runs on the main thread.
	 */
	private BroadcastReceiver mAriplaneModeReceiver = new BroadcastReceiver() {
		public void onReceive(final Context context, Intent intent) {
			if (null != intent) {
				if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
					int isAirplaneModeOn = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
					boolean isAriPlaneMode = (isAirplaneModeOn == 1);
					if (!isAriPlaneMode) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								forceLocationFix(context);
							}
						}, 5 * 1000);
					}
				}
			}
		}
	};

	/**
	 * Whenever a network is up, restarts both location and weather services; the location start
	 * still passes the gates in onHandleIntent.
	 */
	private BroadcastReceiver mNetWorkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				String action = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					boolean isNetworkUp = Commons.isNetworkUp(getApplicationContext());
					if (isNetworkUp) {
						LocationUpdateService.startImmediately(getApplicationContext());
						WeatherUpdateService.startImmediately(getApplicationContext());
					}
				}
			}
		}
	};

	boolean isDefaultAllowForegroundService() {
		return ProcessInfoHelper.getTotalMem() >= FOREGROUND_SERVICE_MEM_LIMIT;
	}

	/**
	 * Acts only on platform level 17 or lower; on newer levels nothing happens and
	 * mForgroundService stays false. It uses notification id 4096 and an empty Notification.
	 */
	void setForgroundService() {
		if (Build.VERSION.SDK_INT <= 17) {
			Notification notification = new Notification();
			this.startForeground(4096, notification);
			mForgroundService = true;
		}
	}

	void removeForgroundService() {
		if (mForgroundService && Build.VERSION.SDK_INT <= 17) {
			mForgroundService = false;
			this.stopForeground(true);
		}
	}

	/**
	 * Delays reportActive by 60,000 ms on the first activation and runs it at once otherwise, then
	 * marks it reported. It then loads accounts, may go foreground, starts the watchdog on its own
	 * thread, requests a location start and sets the weather and 24-hour alarms.
	 */
	void syncInit() {
		long nDelay = 0L;
		if (ServiceConfigManager.getInstanse(this).isFirstSrvAct(this))
			nDelay = 60000L;
		else
			nDelay = 0L;

		new Handler().postDelayed(new Runnable() {
			public void run() {
				reportActive();
				ServiceConfigManager.getInstanse(getApplicationContext()).setFirstSrvActReported();
			}
		}, nDelay);

		AccountInfo.getIns().InitAccounts(this);

		if (isDefaultAllowForegroundService()) {
			setForgroundService();
		}

		Runnable r = new Runnable() {
			public void run() {
				try {
					new WatchDogJarExec().runWatchDog();
				} catch (Exception e) {
				}
			}
		};
		new Thread(r).start();

		LocationUpdateService.startImmediately(this);

		WeatherUpdateService.repeatStart(this);

		update24HoursInterval();

		BaseTracer.DEBUG = Commons.isSelfDebuggable(this);
	}

	/**
	 * Clearing first keeps at most one report pending. Timer.schedule throws
	 * IllegalArgumentException for a negative delay and IllegalStateException on a cancelled
	 * timer; both are only printed.
	 */
	private void resetTimer(long nReportDataDelay) {
		clearTimer();

		mReportActiveTimer = new Timer();
		mCallReportActiveTask = (new TimerTask() {
			public void run() {
				reportActive();
			}
		});

		try {
			mReportActiveTimer.schedule(mCallReportActiveTask, nReportDataDelay);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A delay of zero or less is ignored, so the existing timer stays as it is.
	 */
	private class NextReportDataCallback implements INRDCallback {
		/**
		 * @see com.torsatec.kinfoc.INRDCallback#notifyNextReportTime(long)
		 */
		@Override
		public void notifyNextReportTime(long nReportDataDelay) {
			if (nReportDataDelay > 0L)
				resetTimer(nReportDataDelay);
		}
	}

	/**
	 * The task is cancelled before its timer; purge drops cancelled tasks from the queue and the
	 * nulled fields let resetTimer start fresh.
	 */
	private void clearTimer() {
		if (mCallReportActiveTask != null) {
			mCallReportActiveTask.cancel();
			mCallReportActiveTask = null;
		}

		if (mReportActiveTimer != null) {
			mReportActiveTimer.purge();
			mReportActiveTimer.cancel();
			mReportActiveTimer = null;
		}
	}

	private void reportActive() {
	}

	/**
	 * Elapsed-realtime wakeup alarm that first fires one second from now and then every six hours.
	 * Its action differs from ACTION_LOCATION_UPDATE, so onHandleIntent ignores it and CHECKTYPE
	 * 12 reaches the default branch.
	 */
	@TargetApi(3)
	public static void updateFilterList(Context context) {
		if (context == null)
			return;
		AlarmManager alm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent1 = new Intent(context, LocationUpdateService.class);
		intent1.putExtra(CHECKTYPE, 12);
		intent1.setAction(ACTION_UPDATE_FILTER_LIST);
		PendingIntent alaramPkgIntent1 = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		alm.cancel(alaramPkgIntent1);
		alm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, FILTER_LIST_UPATE_PEROID, alaramPkgIntent1);
	}

	/**
	 * Has no action, so its PendingIntent stays separate from repeatStart's, which shares request
	 * code 0: Intent matching looks at the action but not at extras. It first fires five seconds
	 * from now, and CHECKTYPE 16 reaches the default branch.
	 */
	private void update24HoursInterval() {
		Context context = getApplicationContext();
		if (context == null)
			return;

		AlarmManager alm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(context, LocationUpdateService.class);
		intent.putExtra(CHECKTYPE, 16);
		PendingIntent alaramPkgIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alm.cancel(alaramPkgIntent);
		alm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, ALERM_24HOURS_INTERVAL, alaramPkgIntent);
	}

	private static final String ACTION_UPDATE_CLOUD_RESOURCE = "com.torsatec.service.PermanentService.ACTION_UPDATE_CLOUD_RESOURCE";

}
