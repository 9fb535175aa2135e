/*
 * Passes posted and removed status-bar notifications to the NotifiMessageMananger singleton. A
 * post goes straight to pumpMessage and cancels any pending removal for the same package and id. A
 * removal applies only when the package has no other active notification, and even then only after
 * 500 ms, so a quick remove-and-repost keeps the record. A screen-on receiver replays all active
 * notifications, and pumpMessage drops any that are not newer than what it stores.
 */
package com.torsatec.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.util.NotificationServiceUtil;

@SuppressLint({"Override", "NewApi"})
public class NotificationListener extends NotificationListenerService {
	private static final String TAG = "kevint";
	// Created when the service object is built, so delayed removals run on that thread's looper.
	private Handler mCacheHander = new Handler();
	// Pending removal runnables, keyed by package name followed by notification id.
	private ArrayMap<String, Runnable> mMapCache = new ArrayMap<String, Runnable>();
	/**
	 * 亮屏广播接收器
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					// Every active notification is resent with its original post time, so
					// unchanged ones are discarded downstream.
					for (StatusBarNotification sbn : getActiveNotifications()) {
						String pkgName = sbn.getPackageName();
						NotifiMessageMananger.getIns().pumpMessage(sbn.getNotification(),
								pkgName, null, sbn.getPostTime());
					}
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onCreate() {
		try {
			// elapsedRealtime counts from boot, so the locker starts from here only within four
			// minutes of boot and only when it is enabled; failures are only logged.
			if (SystemClock.elapsedRealtime() < 4 * 60 * 1000
					&& ServiceConfigManager.getInstanse(this).getLockerEnable()) {
				LockerService.startServiceForceFromNoti(this);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		registerScreenReceiver();
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		NotificationServiceUtil.setServiceAvailableFlag(true);
		return super.onBind(intent);
	}

	@Override
	public void onDestroy() {
		NotificationServiceUtil.setServiceAvailableFlag(false);
		unRegisterScreenReceiver();
		super.onDestroy();
	}

	@Override
	public void onNotificationPosted(final StatusBarNotification sbn) {
		if (sbn != null) {
			String pkgName = sbn.getPackageName();
			// Uses the same key as onNotificationRemoved, so a repost cancels that notification's
			// pending removal.
			String key = sbn.getPackageName() + sbn.getId();
			synchronized (mMapCache) {
				if (mMapCache.containsKey(key)) {
					Runnable run = mMapCache.get(key);
					mCacheHander.removeCallbacks(run);
					mMapCache.remove(key);
				}
			}
			NotifiMessageMananger.getIns().pumpMessage(sbn.getNotification(), pkgName, null,
					sbn.getPostTime());
		}
	}

	@Override
	public void onNotificationRemoved(final StatusBarNotification sbn) {
		if (!TextUtils.isEmpty(sbn.getPackageName()) && sbn.getNotification() != null) {
			String pkgName = sbn.getPackageName();
			//Should check again before remove this;
			for (StatusBarNotification bn : getActiveNotifications()) {
				String tmpPkgName = bn.getPackageName();
				if (pkgName.equals(tmpPkgName)) {
					return;
				}
			}

			// 如果是QQ通知，且通知ID为2130838536，则不移除通知
			if (sbn.getPackageName().equals("com.tencent.mobileqq") && sbn.getId() == 2130838536) {
				//不做处理
				return;
			}

			// The runnable clears its own cache entry after running, so a later post cannot try to
			// cancel a removal that already ran.
			final String key = sbn.getPackageName() + sbn.getId();
			Runnable removeRun = new Runnable() {

				@Override
				public void run() {
					NotifiMessageMananger.getIns().onNotifyRemoved(sbn.getPackageName(),
							sbn.getNotification());
					synchronized (mMapCache) {
						mMapCache.remove(key);
					}
				}
			};
			// A second removal with the same key replaces the pending one, restarting the 500 ms
			// delay.
			synchronized (mMapCache) {
				if (mMapCache.containsKey(key)) {
					Runnable run = mMapCache.get(key);
					mCacheHander.removeCallbacks(run);
					mMapCache.remove(key);
				}

				mMapCache.put(key, removeRun);
				mCacheHander.postDelayed(removeRun, 500);
			}
		}
	}

	/**
	 * 注册亮屏广播
	 *
	 */
	private void registerScreenReceiver() {
		//动态注册亮屏广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mReceiver, filter);
	};

	/**
	 * 注销广播
	 *
	 */
	private void unRegisterScreenReceiver() {
		// Setting mReceiver to null makes a second call do nothing instead of unregistering twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

}
