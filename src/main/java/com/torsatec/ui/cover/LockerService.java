/*
 * Runs the lock cover as a long-lived Android service. It builds a CoverViewContainer backed by a
 * system overlay window, then listens for screen, system-dialog, phone, battery and custom
 * broadcasts to decide when the cover is shown, hidden or restored. Screen-off paths
 * (notifyScreenOff, or the deferred simulateNotifyScreenOff) call startCover. Screen-on
 * (notifyScreenOn) shows the view again only if mRecevedScreenOff recorded a screen-off and no
 * call is active. Call state from a PhoneStateListener and from a PhoneStateReceiver both feed
 * setPhoneLogic, which takes the cover down during a call and restores it afterwards. The nested
 * SysWindowController adds and removes the overlay and polls alarm state so a ringing alarm can
 * break through the cover.
 */
package com.torsatec.ui.cover;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManagerNative;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.cover.data.AlarmClockManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.ui.floatwindow.PhoneStateReceiver;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.xml.L_Widget;
import com.torsatec.ui.widget.xml.L_XmlDemoTools;
import com.torsatec.update.CheckUpdate;
import com.torsatec.update.VlockerPreferenceParam;
import com.torsatec.util.DaemonServiceMgr;
import com.torsatec.util.PackageUtil;
import com.torsatec.util.SoundManager;
import com.torsatec.util.VlockerLauncherUtils;
import com.torsatec.weather.WeatherUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;

public class LockerService extends Service {
	/**
	 * Broadcast action that makes the receiver force the cover closed through closeCoverIntern
	 * with reason 5.
	 */
	public static final String ACTION_TYPE_3RD_MOVE = "action_type_3rd_move";
	/**
	 * Broadcast action that closes the cover with reason 8, but only while AlarmClockManager
	 * reports an alarm ringing.
	 */
	public static final String ACTION_HIDE_COVER_VIEW = "action_hide_cm_locer_cover";
	/** Held by this app and apps signed with its key; the custom actions come only from those. */
	public static final String PERMISSION_BROADCAST = "com.torsatec.screenlock.permission.BROADCAST";

	/**
	 * Boolean extra read in onStartCommand; when true the service calls handleStartCoverCmd, which
	 * shows the cover with bForce set unless it is already showing.
	 */
	public static final String EXTRA_FORCE_SHOW_COVER = "extra_force_show_cover";
	/**
	 * Long delay in milliseconds before the forced show runs; 0 or absent means it runs at once,
	 * while 500 posts handleStartCoverCmd on a new Handler 500 ms later.
	 */
	public static final String EXTRA_FORCE_SHOW_COVER_DELAY = "extra_force_show_cover_delay";
	/**
	 * Copied into isFirst on every start command that carries an intent; an absent extra gives
	 * false.
	 */
	public static final String EXTRA_FORCE_FROM_THEME = "extra_force_from_theme";
	/**
	 * Parcelable Intent handed to the container's onStartShowView as extraIntent on a forced show.
	 */
	public static final String EXTRA_COVER_INTENT = "extra_cover_intent";
	public static final String EXTRA_COVER_WAKEUP = "extra_cover_wakeup";

	/**
	 * Static so other classes can reach it, but GetCoverContainer returns null while no instance
	 * is alive; it is set in init and cleared in onDestroy.
	 */
	public static CoverViewContainer mContainer = null;
	private AudioManager mAudioMgr;
	private LockPatternUtils mLockPatternUtils = null;
	/**
	 * Created with the service instance and given to the container at construction and again on
	 * every startCover through resetController.
	 */
	private SysWindowController mSysWindowCtroller = new SysWindowController();

	/**
	 * Window manager used by SysWindowController for every add, remove and layout update; it is
	 * assigned in init, so the overlay cannot be added before init runs.
	 */
	public static WindowManager mWm = null;

	private ServiceConfigManager mConfig = null;

	/**
	 * Set when a screen-off was handled, or when the service started with the screen off.
	 * notifyScreenOn shows the cover only while it is true and then clears it, so each screen-off
	 * yields at most one show on the next screen-on.
	 */
	private boolean mRecevedScreenOff = false;

	/**
	 * True while the polling thread started by shouldCheckWeixin runs; notifyScreenOff and
	 * notifyScreenOn both skip their cover work while it is set, and mHandler clears it when the
	 * thread reports.
	 */
	private boolean isCheckWeixinThreadRunning = false;
	/**
	 * Read once in onCreate; when false, shouldCheckWeixin returns false at once and no polling
	 * thread is started.
	 */
	private boolean isSupportProximityWakeLock = false;

	/**
	 * Theme widget parsed by loadXML; null when no widget theme is applied, when parsing failed,
	 * or when the widget's version is newer than the app.
	 */
	public static L_Widget l_widget = null;
	/**
	 * Running instance; set first in onCreate and cleared last in onDestroy, so the static getters
	 * return null outside that span.
	 */
	public static LockerService s_Ins = null;
	/**
	 * Refreshed from config in each onStartCommand; isLockPattern is true when either the pattern
	 * lock or the number lock is enabled.
	 */
	public static boolean isFirst, isLockPattern, isHideLockPattern;
	public static boolean isShortcutStyle = false;
	public static boolean isStatusBarHidden;

	/**
	 * Starts from config, but onStartCommand forces it to false when the widget's number-lock data
	 * has isBgAlpa equal to 1.
	 */
	public static boolean isLockPlugBg = false;

	/**
	 * Returns null whenever no service instance exists, even if a container reference were still
	 * held.
	 */
	public static CoverViewContainer GetCoverContainer() {
		if (s_Ins == null)
			return null;

		return mContainer;
	}

	/**
	 * Null both before onCreate and before init has built the LockPatternUtils.
	 */
	public static LockPatternUtils GetLockPatternUtils() {
		if (s_Ins == null || s_Ins.mLockPatternUtils == null)
			return null;

		return s_Ins.mLockPatternUtils;
	}

	public static boolean isMeiZu = false;
	public static boolean isMiui = false;
	/** 是否正在通话（响铃或接听） */
	static boolean isMuiPhone = false;

	/**
	 * Guards init so repeated onStartCommand calls build the container and register receivers only
	 * once per instance.
	 */
	private boolean mbInited = false;
	TelephonyManager manager;
	private MyPhoneStateListener mPhoneStateListener = null;
	public static long offtime = 0;

	/**
	 * Called from every onStartCommand while the locker is enabled, but the work runs only the
	 * first time. The order matters: mConfig and mWm are assigned before the container is created,
	 * and the final screen check reads mConfig.
	 */
	private void init() {
		if (mbInited)
			return;
		mbInited = true;
		DaemonServiceMgr.startDaemonService();

		{
			manager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
			// If attaching the call-state listener fails, the error is logged and init continues;
			// call state is then known only from TelephonyManager polling in isPhoneBusyNow and
			// from the PHONE_STATE receiver.
			try {
				mPhoneStateListener = new MyPhoneStateListener();
				manager.listen(mPhoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		mLockPatternUtils = new LockPatternUtils(this);
		mConfig = ServiceConfigManager.getInstanse(getApplicationContext());
		mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// init container
		mContainer = new CoverViewContainer(this, mSysWindowCtroller);
		mContainer.onCreate();

		registPhoneReceiver();

		// Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
		// broadcasts; mbRegister lets onDestroy unregister exactly once.
		if (!mbRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(ACTION_HIDE_COVER_VIEW);
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			filter.addAction(LockerService.ACTION_TYPE_3RD_MOVE);
			filter.setPriority(1000);
			getContext().registerReceiver(mReceiver, filter, PERMISSION_BROADCAST, null);
			mbRegister = true;
		}

		// If the service starts while the screen is already off, it acts as if a screen-off had
		// arrived: it marks one and shows the cover unless a call is active, so the next screen-on
		// finds the cover ready.
		if (!isScreenOn(this)) {
			// 初始化的时候，判断是否点亮屏幕
			mRecevedScreenOff = true;
			if (!isPhoneBusyNow(this) && mConfig.getLockerEnable()) {
				startCover(true, false, false, null);
			}
		}
	}

	/**
	 * Rebinds the container to this service's window controller before each show or hide, so a
	 * container reused across starts always routes AddCover and RemoveCover back here.
	 */
	private void startCover(boolean bShow, boolean bForce, boolean bPhoneOff,
			Intent extraIntent) {
		if (mContainer != null) {
			mContainer.resetController(mSysWindowCtroller);
			mContainer.onAttachToController();
			if (bShow) {
				mContainer.onStartShowView(bForce, extraIntent);
			} else {
				mContainer.onStopShowView();
			}
		}
	}

	/**
	 * Computes one uniform scale that makes the widget's target size cover the whole screen,
	 * taking the larger of the two axis ratios. A 1080x1920 screen with a 720x1280 target gives
	 * 1.5 on both axes, so the scale is 1.5; a 720x1000 target gives 1.5 and 1.92, so the scale is
	 * 1.92 and the width overflows. With no widget loaded, VlockerWidgetView.scale is left
	 * unchanged.
	 */
	public static void setWidgetDimSize(Context context) {
		float mSquareWidth = context.getResources().getDisplayMetrics().widthPixels;
		float mSquareHeight = context.getResources().getDisplayMetrics().heightPixels;
		if (l_widget != null) {
			float targetw = l_widget.getTargetW();
			float tartgeth = l_widget.getTargetH();
			float scalex = mSquareWidth / targetw;
			float scaley = mSquareHeight / tartgeth;
			VlockerWidgetView.scale = scalex;
			if (scalex < scaley) {
				VlockerWidgetView.scale = scaley;
			}
		}
	}

	@Override
	public void onCreate() {
		// Set before the enable check so the static getters see the instance even when the service
		// stops itself right away.
		s_Ins = this;
		super.onCreate();
		// When the locker is disabled the service asks to be stopped and the rest of setup is
		// skipped, so mAudioMgr stays null and the battery receiver is not registered.
		if (!ServiceConfigManager.getInstanse(this).getLockerEnable()) {
			// 如果没有开启锁屏就停止service
			stopService(this);
		} else {
			ServiceConfigManager.getInstanse(this).setCoverFirstUsage(false);
			initWidget(this);
			LockerService.isMeiZu = Build.BRAND.toLowerCase().contains("meizu");
			LockerService.isMiui = PhoneModelUtils.isMiui();
			mAudioMgr = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
			isSupportProximityWakeLock = StaticMethod
					.isSupportProximityWakeLock(this);
			// Below API 18, startForeground with an empty Notification gives the service
			// foreground priority; from API 18 on, this branch is skipped.
			if (Build.VERSION.SDK_INT < 18) {
				super.startForeground(257, new Notification());
			}
			registerInstance(this);
			WeatherUtils.openWeather(this);
			reportMemoryInfo();
		}
	}

	/**
	 * Shared by the call-state listener and the PHONE_STATE receiver, so it can run twice for one
	 * change; the flag makes the second run harmless. While a call is busy it removes a showing
	 * cover with reason 10 and remembers that; once the phone is idle again it shows the cover
	 * once and clears the flag.
	 */
	public void setPhoneLogic() {
		if (isPhoneBusyNow(getApplicationContext())) // 响铃，接电话，打电话的时候都算是繁忙状态
		{
			if (mContainer != null && mContainer.IsShowing()) {
				mbLastRemoveByPhone = true;
				mContainer.removeCover(10);
			}
		}
		else if (mbLastRemoveByPhone) {
			mbLastRemoveByPhone = false;
			startCover(true, false, true, null);
		}
	}

	public Context getContext() {
		return this;
	}

	private PhoneStateReceiver mPr = null;
	private boolean mbLastRemoveByPhone = false;

	/**
	 * Registers at most once; mPr doubles as the registered marker, and unregistPhoneReceiver
	 * clears it.
	 */
	private void registPhoneReceiver() {
		if (mPr == null) {
			mPr = new PhoneStateReceiver();
			mPr.setPhoneListener(new PhoneStateReceiver.PhoneListener() {
				@Override
				public void onCall() {
					setPhoneLogic();
				}
			});
			IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
			getContext().registerReceiver(mPr, filter);
		}
	}

	private void unregistPhoneReceiver() {
		if (mPr != null) {
			getContext().unregisterReceiver(mPr);
			mPr = null;
		}
	}

	private boolean mbRegister = false;

	/**
	 * Dispatches screen, alarm, custom and system-dialog broadcasts. getLockerTimeKeyEnabled
	 * chooses when the cover is armed: a value of 0 arms it on screen-off, and any other value
	 * arms it on screen-on just before notifyScreenOn.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		public static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
		public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
		public static final String SYSTEM_DIALOG_REASON_CALL = "call";
		public static final String SYSTEM_DIALOG_REASON_CM_SEND = "cmlocker_disable_recentapps";
		public static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Read once per broadcast and passed down as the show flag.
			boolean bScreenOn = isScreenOn(context);
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {

				// Keeps only the first screen-off time; RemoveCover resets offtime to 0, so the
				// next screen-off after the cover is removed records a new time.
				if (LockerService.offtime == 0)
					LockerService.offtime = System.currentTimeMillis();

				if (ServiceConfigManager.getInstanse(getContext())
						.getLockerTimeKeyEnabled() == 0) {
					notifyScreenOff(bScreenOn);
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Screen-on broadcasts that arrive after the screen has already gone off again are
				// ignored.
				if (bScreenOn) {
					if (ServiceConfigManager.getInstanse(getContext())
							.getLockerTimeKeyEnabled() != 0) {

						// In the screen-on mode the cover is armed here, unless the container
						// reports a delayed lock.
						if ((mContainer != null && !mContainer
								.isDelayLocker())) {
							notifyScreenOff(bScreenOn);
						}
						notifyScreenOn(action);
					} else {
						notifyScreenOn(action);
					}
				}
			} else if (ACTION_TYPE_3RD_MOVE.equals(action)) {
				// 接到移动消息，强制关闭锁屏
				if (mContainer != null) {
					// Reason code 5 is passed with the container's own run callback; the container
					// decides what each reason code means.
					mContainer
							.closeCoverIntern(
									5,
									CoverViewContainer.run);
				}
			} else if (ACTION_HIDE_COVER_VIEW.equals(action)) {
				// 闹钟响铃时关闭锁屏
				if (AlarmClockManager.getIns().IsAlarmRinging()) {
					if (mContainer != null) {
						// isAlarmExit tells SysWindowController's poll to restart the service once
						// the alarm stops ringing.
						isAlarmExit = true;
						mContainer
								.closeCover(8);
					}
				}
			} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// The reason extra selects the path; a null reason falls through to the final else
				// block.
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// A power-key press is handled like a screen-off, and DismissActivity is started
				// when the system keyguard is not locked.
				if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					// 按下锁屏键时收到这个广播
					notifyScreenOff(bScreenOn);
					if (!KeyguardUtils.isLocked(context))
						DismissActivity.start(context);
				} else if (SYSTEM_DIALOG_REASON_CALL.equals(reason)) {
					// Same removal as setPhoneLogic; setting mbLastRemoveByPhone lets the next
					// idle call state bring the cover back.
					if (mContainer != null && mContainer.IsShowing()) {
						mbLastRemoveByPhone = true;
						mContainer
								.removeCover(10);
					}
				} else if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {

				} else {
					if (bScreenOn) {
						if (!SYSTEM_DIALOG_REASON_LOCK.equals(reason)
								&& !SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
							// The reason this service sends itself and the global-actions reason
							// are ignored, so the closeSystemDialogs call below, which comes back
							// through this receiver, does not loop.
							if (SYSTEM_DIALOG_REASON_CM_SEND.equals(reason)
									|| SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS
											.equals(reason)) {
								// cmlocker should never reach here
							} else if (SYSTEM_DIALOG_REASON_RECENT_APPS
									.equals(reason)) {
								// 锁屏显示时使用cm_send来隐藏recent
								if (mContainer != null
										&& mContainer.IsShowing()) {
									// While the cover is showing, a recent-apps dialog is answered
									// by asking the system to close dialogs with this service's
									// own reason.
									try {
										ActivityManagerNative
												.getDefault()
												.closeSystemDialogs(
														"cmlocker_disable_recentapps");
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}

							} else { // 其余情况：闹钟响铃时关闭锁屏
								// Any other reason closes the cover with reason 8 while an alarm
								// is ringing.
								if (AlarmClockManager.getIns()
										.IsAlarmRinging()) {
									if (mContainer != null && bScreenOn) {
										isAlarmExit = true;
										mContainer
												.closeCover(8);
									}
								}
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Returns false if PowerManager throws, so callers treat an error as screen off.
	 */
	public static boolean isScreenOn(Context context) {
		boolean bScreenOn = false;
		try {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			bScreenOn = pm.isScreenOn();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bScreenOn;
	}

	/**
	 * Mirrors call state into isMuiPhone: ringing and off-hook count as busy and idle clears the
	 * flag; setPhoneLogic then reacts.
	 */
	class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 待机
				isMuiPhone = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 响铃
				isMuiPhone = true;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 接电话
				isMuiPhone = true;
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
			setPhoneLogic();
		}
	}

	/**
	 * Trusts the cached flag first; otherwise it asks TelephonyManager, where any state other than
	 * idle counts as busy.
	 */
	public static boolean isPhoneBusyNow(Context context) {
		if (isMuiPhone) {
			return true;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Service.TELEPHONY_SERVICE);
		int nState = tm.getCallState();
		if (nState == TelephonyManager.CALL_STATE_IDLE)
			return false;
		return true;
	}

	/**
	 * Volatile so readers on other threads see updates; it stays at 100 until the first battery
	 * broadcast arrives.
	 */
	public static volatile int percentage = 100;
	public static boolean isPowerConnected = false;
	/**
	 * Keeps percentage and isPowerConnected current and asks the container to refresh: code 1 when
	 * power is present, code 2 when it is unplugged.
	 */
	public BroadcastReceiver mbatteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// Scale defaults to 100, so a missing level gives 0 percent. The result uses
				// integer math: level 45 with scale 50 gives 45*100/50 = 90, and level 7 with
				// scale 9 gives 700/9 = 77.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						-1);
				// A full battery counts as charging, so a full battery on the charger still
				// reports power connected.
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;
				LockerService.percentage = level * 100 / scale;
				LockerService.isPowerConnected = isCharging;
				if (LockerService.isPowerConnected && mContainer != null) {
					mContainer.updateDate(1);
				}

			}

			if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				LockerService.isPowerConnected = false;
				if (mContainer != null) {
					mContainer.updateDate(2);
				}
			}

			if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				LockerService.isPowerConnected = true;
				if (LockerService.isPowerConnected && mContainer != null) {
					mContainer.updateDate(1);
				}
			}

		}
	};

	/**
	 * True only when the keyguard is both shown and locked.
	 */
	private boolean HasLock() {
		return KeyguardUtils.isKeyGuardShow(this)
				&& KeyguardUtils.isLocked(this);
	}

	/**
	 * Returns true when screen-off handling should wait. It returns false at once when the
	 * proximity wake lock is unsupported, the package is not on top, or there is no AudioManager.
	 * If the app is on top and audio is already in communication mode, it returns true without
	 * polling. Otherwise it starts a thread that checks the audio mode three times at 300 ms
	 * intervals, sending message 1 on a call mode or message 2 when no call mode was seen.
	 */
	private boolean shouldCheckWeixin() {
		boolean bResult = true;
		{
			if ((!isSupportProximityWakeLock)
					|| (!(PackageUtil
							.isAppOnTopByPkgName("com.tencent.mm", 2)))) {
				bResult = false;
			} else {
				{
					if (mAudioMgr != null) {
						if (mAudioMgr.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
							isCheckWeixinThreadRunning = true;
							Thread checktereadThread = new Thread(
									new Runnable() {
										@Override
										public void run() {
											try {
												// 轮询音频模式，判断微信是否进入通话
												for (int i = 3; i > 0; i--) {
													Thread.sleep(300);
													int currentMode = mAudioMgr
															.getMode();
													if (currentMode == AudioManager.MODE_IN_CALL
															|| currentMode == AudioManager.MODE_IN_COMMUNICATION) {
														mHandler.sendEmptyMessage(1);
														return;
													}
												}
												mHandler.sendEmptyMessage(2);
											} catch (InterruptedException e) {
											}
										}
									});
							checktereadThread.start();
						}
					} else {
						bResult = false;
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Runs on the thread that created the service. Any message clears the running flag, and only
	 * message 2 (no call detected) carries out the deferred screen-off.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isCheckWeixinThreadRunning = false;
			if (msg.what == 2) {
				simulateNotifyScreenOff(isScreenOn(getContext()));
			}
		}
	};

	/**
	 * The deferred screen-off runs the same cover steps as notifyScreenOff, without daemon
	 * pausing, uploads or statistics. It is skipped entirely while the music-player locker is both
	 * present and enabled.
	 */
	private void simulateNotifyScreenOff(boolean bShow) {
		{
			if (!MPlayerLockerUtil.hasPlayLocker(this)
					|| !ServiceConfigManager.getInstanse(getContext())
							.getLockerMusicPlayEnabled()) {
				// During a call the cover's view is stopped instead of started.
				if (!LockerService.isPhoneBusyNow(getContext())) { // 通话过程中不执行动画
					
					if(mContainer!=null)
					mContainer.stopSlideLight();
					
					if (ServiceConfigManager.getInstanse(getContext())
							.getLockerTimeKeyEnabled() == 0)
					{
						// The lock sound plays only in the screen-off mode, with voice enabled and
						// the cover not already showing.
						if (ServiceConfigManager.getInstanse(this)
								.getLockerVoiceEanble()
								&& mContainer != null && !mContainer.IsShowing())
							SoundManager.getInstance(this).playSoundInAsset(
									"lock1.ogg");
					}
										
					startCover(bShow, false, false, null);
				} else {
					if (mContainer != null)
						mContainer.onStopShowView();

				}
				// Recorded even during a call, so the next screen-on can still show the cover once
				// the call has ended.
				mRecevedScreenOff = true;
			}
		}
	}

	/**
	 * Throttles the online report: it uploads only when more than 2.088E07 ms have passed since
	 * the stored time. The new time is stored before the thread runs, so a failed upload still
	 * waits the full interval. With a stored time of 0, a current time of 20,880,001 uploads and
	 * 20,880,000 does not.
	 */
	private void sendServiceActive() {
		long curTime = java.lang.System.currentTimeMillis();
		if (curTime - mConfig.getUploadDatetoSetvice(getApplicationContext()) > 2.088E07) {
			mConfig.setUploadDatetoSetvice(getApplicationContext(), curTime);
			// 异步上传
			Thread ge1 = new Thread() {
				public void run() {
					String servicepostCode = StaticMethod.getRandomString(8);
					StaticMethod.postOnlineInfo(getApplicationContext(),
							servicepostCode, "active_service");
				}
			};
			// MIN_PRIORITY + 2 is 3, below the normal priority of 5.
			ge1.setPriority(Thread.MIN_PRIORITY + 2);
			ge1.start();
		}
	}

	/**
	 * Uploads the log file under external storage only when the file exists and a network is
	 * reported. Reading and posting happen on a separate thread, and any exception there is
	 * swallowed.
	 */
	private void sendOffLineActive() {
		final File file3;
		final String getFilePath = Environment.getExternalStorageDirectory()
				.toString();
		final String getHuoyuePath = "/vlocker/log";
		final String getHuoyueFile = "/huoyue";
		final String huoyuePath = getFilePath + getHuoyuePath + getHuoyueFile;
		file3 = new File(huoyuePath);
		if (file3.exists()) {
			// 无网络的时候不上传
			StaticMethod.NetStatus netstate = StaticMethod
					.getCurNetWorkForWifiOrG(this);
			if (netstate != StaticMethod.NetStatus.noNetStatus) {
				Thread ge2 = new Thread() {
					public void run() {
						JSONArray my = null;
						try {
							my = StaticMethod.getUpload(file3);
							String getOfflinepostCode = StaticMethod
									.getRandomString(8);
							StaticMethod.postOfflineInfo(
									LockerService.this, my, getOfflinepostCode,
									file3);
						} catch (Exception ex) {
						}
					}
				};
				ge2.setPriority(Thread.MIN_PRIORITY + 2);
				ge2.start();
			}
		}
	}

	/**
	 * Entry for a real screen-off or a power-key press. Daemon pausing and both uploads always
	 * run. The cover steps run only when no poll is running, shouldCheckWeixin does not defer, and
	 * the music-player locker is not both present and enabled. The call to shouldCheckWeixin can
	 * itself start the poll, whose result later runs simulateNotifyScreenOff.
	 */
	private void notifyScreenOff(boolean bShow) {
		DaemonServiceMgr.getInstance().pauseDeamon();
		sendServiceActive();
		sendOffLineActive();
		if (!isCheckWeixinThreadRunning && !shouldCheckWeixin()
				&& (!MPlayerLockerUtil.hasPlayLocker(this)
						|| !ServiceConfigManager.getInstanse(getContext())
								.getLockerMusicPlayEnabled())) {

			// One usage event per screen-off, split by lock type and first-screen style: pattern
			// when the pattern lock is enabled, number when isLockPattern came only from the
			// number lock, and no_patternlock otherwise.
			if (isLockPattern) {
				if (mConfig != null && mConfig.getLockerPatternEnable()) {
					if (isShortcutStyle) {// 新旧锁屏第一界面的差异化统计
						MobclickAgent.onEvent(this, "New_Using_Locker",
								"use_patternlock_fisrt");
					} else {
						MobclickAgent.onEvent(this, "New_Using_Locker",
								"use_patternlock");
					}
				} else {
					if (isShortcutStyle) {
						MobclickAgent.onEvent(this, "New_Using_Locker",
								"use_numberlock_first");
					} else {
						MobclickAgent.onEvent(this, "New_Using_Locker",
								"use_numberlock");
					}
				}
			} else {
				MobclickAgent.onEvent(this, "New_Using_Locker", "no_patternlock");
			}
			{
				// Same cover steps as simulateNotifyScreenOff; a change to one of the two paths
				// needs the same change in the other.
				if (!LockerService.isPhoneBusyNow(getContext())) { // 通话过程中不执行动画
					
					if(mContainer!=null)
					mContainer.stopSlideLight();
					
					if (ServiceConfigManager.getInstanse(getContext())
							.getLockerTimeKeyEnabled() == 0)
					{
						if (ServiceConfigManager.getInstanse(this)
								.getLockerVoiceEanble()
								&& mContainer != null && !mContainer.IsShowing())
							SoundManager.getInstance(this).playSoundInAsset(
									"lock1.ogg");
					}
										
					startCover(bShow, false, false, null);
				} else {
					if (mContainer != null)
						mContainer.onStopShowView();

				}
				mRecevedScreenOff = true;
			}
		}
	}

	/**
	 * When music is playing at screen-on, this schedules MPlayerLockerUtil.checkLockPlayer one
	 * second later; removing the pending callback first means rapid screen-ons leave only one
	 * check queued.
	 */
	private void checkplayerlock(String action) {
		try {

			if (Intent.ACTION_SCREEN_ON.equals(action)) {

				AudioManager mAum = (AudioManager) getApplicationContext()
						.getSystemService(Context.AUDIO_SERVICE);

				if (mAum != null && mAum.isMusicActive()) {

					if (runhHandler != null && runcheck != null) {
						runhHandler.removeCallbacks(runcheck);

						runhHandler.postDelayed(runcheck, 1000);
					}

				}

			}
		} catch (Exception ex) {

		}

	}

	private Runnable runcheck = new Runnable() {
		public void run() {
			MPlayerLockerUtil.checkLockPlayer(LockerService.this);
		}
	};

	private Handler runhHandler = new Handler();

	/**
	 * Set by the force-start helpers; the boot and notification variants send their intent only
	 * while it is still false.
	 */
	static boolean isForce = false;

	/**
	 * Entry for screen-on. It resumes the daemon, then does nothing more while the audio poll
	 * runs. Otherwise it posts a one-time update notice, runs the update check, schedules the
	 * music check and hides an unlocked system keyguard. Unless an alarm is ringing, it shows the
	 * cover again once if a screen-off was recorded and no call is active.
	 */
	private void notifyScreenOn(String action) {
		DaemonServiceMgr.getInstance().resumeDeamon();
		if (!isCheckWeixinThreadRunning) {

			SharedPreferences sp = VlockerPreferenceParam
					.getVlockerSharePreference(this);

			int updateSubVersion = sp.getInt("update_service_ver", 0);
			int currentVersionCode = VlockerLauncherUtils.getIntTypeVersion(this);

			// The notice goes out only when a newer version is stored and its type is 2 or 3, and
			// only while the stored flag is unset. The flag is committed before sending, so
			// repeated screen-ons do not post it again; a stored 120 against an installed 118 with
			// type 3 posts once.
			if (updateSubVersion > currentVersionCode) {
				if (sp.getInt("update_service_type", -1) == 3
						|| sp.getInt("update_service_type", -1) == 2) {
					Boolean hasSendMsgToSb = sp.getBoolean(
							"update_has_send_msg_to_status_bar", false);

					if (!hasSendMsgToSb) {
						SharedPreferences.Editor e = sp.edit();
						e.putBoolean("update_has_send_msg_to_status_bar", true);
						e.commit();
						sendMsgToSb();
					}
				}
			}
			CheckUpdate.userRegisterAndCheckUpdate(this);
			{
				if (action != null) {
					checkplayerlock(action);
				}
				if (!KeyguardUtils.isLocked(this)) {
					KeyguardUtils.hideKeyGuard(this);
				}
				if (AlarmClockManager.getIns().IsAlarmRinging()) {
					if (mContainer != null) {
						isAlarmExit = true;
						mContainer.closeCover(8);
					}
				} else {
					// Calls the container directly rather than startCover, so the controller is
					// not rebound on this path.
					if (mRecevedScreenOff && isPhoneBusyNow(this) == false) {
						if (mContainer != null)
							mContainer.onStartShowView(false, null);
						
						mRecevedScreenOff = false;
					}
				}
			}
		}
	}

	/**
	 * Posts an auto-cancelling notification that opens SettingsActivity with fromwhere set to 1.
	 * The fixed id 12345 makes a later post replace an earlier one, and FLAG_CANCEL_CURRENT
	 * replaces any earlier pending intent.
	 */
	private void sendMsgToSb() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mgr = (NotificationManager) getSystemService(ns);
		Notification notification = new Notification(
				com.torsatec.screenlock.R.drawable.main_icon, null,
				System.currentTimeMillis());
		Bundle cBundle = new Bundle();
		cBundle.putInt("fromwhere", 1);
		Intent intent = new Intent(LockerService.this, SettingsActivity.class);
		intent.putExtras(cBundle);
		PendingIntent contentIntent = PendingIntent.getActivity(
				LockerService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(this,
				getResources().getString(R.string.app_name), getResources()
						.getString(R.string.lock_update_notification_msg),
				contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mgr.notify(12345, notification);
	}

	/**
	 * Tears down receivers, listener, keyguard and container inside one try block. The first
	 * failure skips the remaining steps, such as unregistering the battery receiver that onCreate
	 * skipped when the locker was disabled. super.onDestroy and clearing s_Ins still run after a
	 * failure.
	 */
	@Override
	public void onDestroy() {
		try {
			if (mbRegister) {
				mbRegister = false;
				getContext().unregisterReceiver(mReceiver);
			}
			unregistPhoneReceiver();
			if (manager != null && mPhoneStateListener != null) {
				manager.listen(mPhoneStateListener,
						PhoneStateListener.LISTEN_NONE);
				mPhoneStateListener = null;
			}

			unregisterReceiver(mbatteryReceiver);

			KeyguardUtils.releaseKeyGuard(this);
			if (mContainer != null) {
				mContainer.onDestroy();
				mContainer = null;
			}
			DismissActivity.hide(getContext());
		} catch (Exception e) {

		}
		super.onDestroy();
		s_Ins = null;
	}

	/**
	 * Always returns START_STICKY, so the system may restart the service with a null intent, and
	 * the null checks cover that case. Flags are refreshed from config before init, so init and
	 * later screen events see current values.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ServiceConfigManager.getInstanse(this).getLockerEnable()) {
			if (null != intent) {
				isFirst = intent.getBooleanExtra(EXTRA_FORCE_FROM_THEME, false);
			}
			ServiceConfigManager scm = ServiceConfigManager
					.getInstanse(LockerService.this);
			isLockPattern = scm.getLockerPatternEnable();
			if (!isLockPattern)
				isLockPattern = scm.getLockerNumEnable();
			isHideLockPattern = scm.getHideLockerPatternEnable();
			isShortcutStyle = scm.getLockerScreenStyle();
			isStatusBarHidden = scm.getLockerShowStatusBar() != 0;

			isLockPlugBg = scm.getLockerPlugBg();

			if (LockerService.l_widget != null) {
				if (LockerService.l_widget.numlockerdata != null
						&& (LockerService.l_widget.numlockerdata.isBgAlpa == 1)) {
					isLockPlugBg = false;
				}
			}
			init();
			// An unlocked system keyguard is hidden on every start command.
			if (!KeyguardUtils.isLocked(this)) {
				KeyguardUtils.hideKeyGuard(this);
			}
			if (null != intent) {
				boolean bForce = intent.getBooleanExtra(EXTRA_FORCE_SHOW_COVER,
						false);
				if (bForce) {
					long nDelay = intent.getLongExtra(
							EXTRA_FORCE_SHOW_COVER_DELAY, 0);
					// A non-zero delay defers the show on a Handler tied to this thread; if no
					// container exists when it fires, handleStartCoverCmd does nothing.
					if (nDelay != 0) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								handleStartCoverCmd(intent);
							}
						}, nDelay);
					} else {
						handleStartCoverCmd(intent);
					}
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Shared by the receiver, notifyScreenOn and the alarm poll. It is true while the cover has
	 * been taken down for a ringing alarm, so the poll restarts the service with a forced show
	 * once the alarm stops.
	 */
	private boolean isAlarmExit = false;

	/**
	 * Shows the cover with bForce true and the optional extra intent, but only if it is not
	 * already showing.
	 */
	private void handleStartCoverCmd(Intent intent) {
		if (mContainer != null) {
			Intent exIntent = null;
			if (intent.hasExtra(EXTRA_COVER_INTENT)) {
				exIntent = intent.getParcelableExtra(EXTRA_COVER_INTENT);
			}
			if (!mContainer.IsShowing()) {
				startCover(true, true, false, exIntent);
			}
		}
	}

	/**
	 * Owns the overlay window. AddCover and RemoveCover track mbAdded so each view is added or
	 * removed once, and AddCover starts a Handler poll that watches the alarm while the cover is
	 * up.
	 */
	public class SysWindowController implements CoverViewContainer.ICoverController {

		boolean mbAdded = false;
		private View mSubView = null;
		private static final long handlerTime = 2 * 1000;
		private Handler mHandler = new Handler();
		private boolean mFinished = false;
		/**
		 * Poll loop that runs every 2 s normally and every 200 ms while an alarm rings. The first
		 * ringing tick removes the cover with reason 8, and the first quiet tick after that
		 * restarts the service with a forced show. It stops rescheduling once startRun(false) sets
		 * mFinished.
		 */
		private Runnable mRunnable = new Runnable() {
			public void run() {
				try {
					if (!mFinished) {
						if (AlarmClockManager.getIns().IsAlarmRinging()) {
							mHandler.postDelayed(mRunnable, 200);
							if (!isAlarmExit) {
								isAlarmExit = true;
								if (mContainer != null) {
									mContainer
											.removeCoverIntern(
													8,
													null);
								}
							}
						} else {
							if (isAlarmExit) {
								isAlarmExit = false;
								LockerService.startServiceForce(LockerService.this);
							}
							mHandler.postDelayed(mRunnable, handlerTime);
						}
					}
				} catch (Exception e) {

				}
			}
		};

		@Override
		public void AddCover(View v) {
			if (!mbAdded) {
				// Adds the view using freshly built layout parameters; a second call while a view
				// is already added is ignored.
				mWm.addView(v, getCoverLayoutParams());
				mbAdded = true;
				mSubView = v;
				startRun(true);
				// Focus in touch mode lets the view receive key events, which the listener below
				// consumes.
				v.setFocusableInTouchMode(true);
				v.setOnKeyListener(new View.OnKeyListener() {
					private int whichKeyPressingDown = -1;

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						int action = event.getAction();
						boolean hasCancel = event.isCanceled();
						// A volume key release that is not cancelled is swallowed. A volume press
						// falls through unless the emergency key option is on and back is held, in
						// which case the cover is closed.
						if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
								|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
							// intercept volume key when cover is showing
							if (action == KeyEvent.ACTION_UP && !hasCancel) {
								return true;
							}
							if (event.getAction() == KeyEvent.ACTION_DOWN
									&& ServiceConfigManager
											.getInstanse(getContext())
											.getEmergencyKeyEnabled()) {
								// 按住返回键再按音量键时关闭锁屏
								if (whichKeyPressingDown == KeyEvent.KEYCODE_BACK) {
									if (mContainer != null)
										mContainer.closeCover();
									whichKeyPressingDown = -1;
									return true;
								}
							}
						}
						// Menu and back presses go to the container. Repeat counts above 1 are
						// passed on unconsumed, and nothing is consumed when there is no
						// container.
						if (keyCode == KeyEvent.KEYCODE_MENU
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (event.getRepeatCount() > 1)
								return false;
							if (mContainer == null)
								return false;
							mContainer.onMenuKey();
							return true;
						}
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (event.getRepeatCount() > 1)
								return false;
							if (mContainer == null)
								return false;
							mContainer.onBackKey();
							// Remembered so that a volume press while back is held triggers the
							// emergency close; releasing back clears it.
							whichKeyPressingDown = KeyEvent.KEYCODE_BACK;
							return true;
						}
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& action == KeyEvent.ACTION_UP) {
							whichKeyPressingDown = -1;
						}
						return false;
					}
				});
			}
		}

		@Override
		public boolean CheckBackGroundDragged() {
			return true;
		}

		@Override
		public void RemoveCover(View v, int nReason) {
			if (mbAdded) {
				mbAdded = false;
				mWm.removeViewImmediate(v);
				mSubView = null;
				// While isAlarmExit is set, the poll is kept alive so it can restart the service
				// once the alarm stops.
				if (!isAlarmExit) {
					startRun(false);
				}
				offtime = 0;
			}
		}

		@Override
		public void OnDettached(View v) {
			if (mbAdded) {
				mbAdded = false;
				mWm.removeViewImmediate(v);
				mSubView = null;
			}
		}

		/**
		 * Passing false only marks the poll finished, so the callback already posted runs once
		 * more and stops. Passing true clears isAlarmExit, drops any pending callback and posts a
		 * fresh one 2 s out, so at most one poll loop is queued.
		 */
		private void startRun(boolean is) {
			try {
				if(!is){
					mFinished = true;
					return;
				}
				mFinished = false;
				isAlarmExit = false;
				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, handlerTime);
			} catch (Exception e) {

			}

		}

		/**
		 * Builds the overlay parameters fresh on every call, so brightness changes start from
		 * default values. With soft keys, the window is sized to the portrait screen plus the soft
		 * key height: metrics of 1080x1794 with a 126 px bar give 1080x1920. Otherwise the window
		 * fills the parent, and its type depends on the device model and the drag-status-bar
		 * option.
		 */
		private LayoutParams getCoverLayoutParams() {
			LayoutParams params = new LayoutParams();

			if (StaticMethod.hasSoftKeys(mWm)) {
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				mWm.getDefaultDisplay().getMetrics(localDisplayMetrics);
				params.y = 0;
				params.width = Math.min(localDisplayMetrics.widthPixels,
						localDisplayMetrics.heightPixels);
				params.height = Math.max(localDisplayMetrics.widthPixels,
						localDisplayMetrics.heightPixels)
						+ StaticMethod.getSoftKeyHeight();
				params.gravity = Gravity.TOP;
				params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

				params.type = WindowManager.LayoutParams.TYPE_TOAST;
				params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
				params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
				params.format = PixelFormat.TRANSLUCENT;
			} else {
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.MATCH_PARENT;
				params.format = PixelFormat.TRANSLUCENT;
				params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				if (PhoneModelUtils.isOppoFundOS2()) {
					params.type = LayoutParams.TYPE_SYSTEM_ERROR;
				} else if (PhoneModelUtils.isOppoFundOS2_5()) {
					params.type = LayoutParams.TYPE_TOAST;
				} else {
					if (ServiceConfigManager.getInstanse(
									LockerService.this)
									.getLockerDragStatusBar() != 0) {
						params.type = LayoutParams.TYPE_SYSTEM_ERROR;
					} else {
						params.type = LayoutParams.TYPE_PHONE;
					}
				}

				if (PhoneModelUtils.isOppoFundOS2()) {
					params.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED
							| LayoutParams.FLAG_DISMISS_KEYGUARD
							| LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| LayoutParams.FLAG_FULLSCREEN;
					if (ServiceConfigManager.getInstanse(LockerService.this)
							.getLockerShowStatusBar() != 0)
						params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				} else {
					params.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED
							| LayoutParams.FLAG_DISMISS_KEYGUARD
							| LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| LayoutParams.FLAG_FULLSCREEN;
					// FLAG_LAYOUT_IN_SCREEN is set from API 19 on, or on older releases when the
					// status-bar option is non-zero.
					if (Build.VERSION.SDK_INT >= 19
							|| ServiceConfigManager.getInstanse(
									LockerService.this)
									.getLockerShowStatusBar() != 0)
						params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				}
			}
			params.packageName = LockerService.this.getPackageName();
			return params;
		}

		@Override
		public void SetBrightLess(boolean bLow) {
			if (mSubView != null) {
				LayoutParams params = getCoverLayoutParams();
				if (bLow) {
					// 10/255 is about 0.039 of full brightness; -1 hands brightness control back
					// to the system.
					params.screenBrightness = 10.0f / 255.0f;
				} else {
					params.screenBrightness = -1;
				}
				mWm.updateViewLayout(mSubView, params);
			}
		}

		@Override
		public void AdjustBrightLess(float fValue) {
			if (mSubView != null) {
				LayoutParams params = getCoverLayoutParams();
				// Negative values clear the override; otherwise the 0-255 value is mapped to the
				// 0-1 range, so 128 gives about 0.50.
				if (fValue < 0) {
					params.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				} else {
					params.screenBrightness = fValue / 255f;
				}
				mWm.updateViewLayout(mSubView, params);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void startService(Context context) {
		Intent intent = new Intent(context, LockerService.class);
		context.startService(intent);

	}

	/**
	 * Always sends the forced show, unlike the boot and notification variants, and sets isForce so
	 * those variants no longer send.
	 */
	public static void startServiceForce(Context context) {
		isForce = true;
		Intent intent = new Intent(context, LockerService.class);
		intent.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
		context.startService(intent);
	}

	public static void startServiceForceFromBoot(Context context) {
		if (!isForce) {
			isForce = true;
			Intent intent = new Intent(context, LockerService.class);
			intent.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
			context.startService(intent);
		}
	}
	
	public static void startServiceForceFromNoti(Context context) {
		if (!isForce) {
			isForce = true;
			Intent intent = new Intent(context, LockerService.class);
			intent.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
			context.startService(intent);
		}
	}

	/**
	 * Same as startServiceForce, plus a delay that onStartCommand reads to defer the show.
	 */
	public static void startServiceForceDelayed(Context context, long nDelayTime) {
		isForce = true;
		Intent intent = new Intent(context, LockerService.class);
		intent.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER, true);
		intent.putExtra(LockerService.EXTRA_FORCE_SHOW_COVER_DELAY, nDelayTime);
		context.startService(intent);
	}

	/**
	 * Opens SettingsActivity in a new task, then ends the whole process with System.exit, so
	 * nothing after the call runs.
	 */
	public static void restartServiceForceDelayed(final Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, SettingsActivity.class);
		context.startActivity(intent);
		System.exit(0);
	}

	public static void stopService(Context context) {
		Intent intent = new Intent(context, LockerService.class);
		context.stopService(intent);
	}

	/**
	 * Called only from onCreate when the locker is enabled. BATTERY_CHANGED is a sticky broadcast,
	 * so the receiver gets the current level right after registering.
	 */
	public void registerInstance(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		context.registerReceiver(mbatteryReceiver, filter);
	}

	/**
	 * Loads the applied theme widget unless its recorded version is newer than the app, in which
	 * case a toast is shown instead. After parsing, a widget whose own version is newer is stored
	 * in config and dropped, so later calls stop at the first check.
	 */
	public static void initWidget(Context context) {
		ServiceConfigManager scm = ServiceConfigManager.getInstanse(context);
		if (scm.getIsWidgetApply()) {
			try {
				// 如果已经需要使用新版才能使用的主题，同时但是版本没有更新到允许范围，则拒绝加载数据
				if (scm.getWidgetVersonCode() > Env
						.getVersionCode(MoSecurityApplication.getInstance())) {
					LockerService.showTipNewLocker(context);
				} else {
					String themepackage = scm.getWidgetPackage();
					LockerService.loadXML(context, themepackage);
					setWidgetDimSize(context);
					if (l_widget != null) {
						if (l_widget.getVersonCode() > Env
								.getVersionCode(MoSecurityApplication
										.getInstance())) {
							scm.setWidgetVersonCode(l_widget.getVersonCode());
							l_widget = null;
							LockerService.showTipNewLocker(context);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showTipNewLocker(Context context) {
		// 锁屏需更新到最新版本才能应用个性的主题
		Toast.makeText(
				context,
				"锁屏需更新到最新版本才能应用个性的主题",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * If parsing throws, the Throwable is logged and l_widget keeps its previous value.
	 */
	public static void loadXML(Context context, String pakage) {
		try {
			L_XmlDemoTools ll = new L_XmlDemoTools();
			l_widget = ll.testSAXService(context, pakage);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports free memory as a whole percentage on a background thread: 1.5 GB free of 3 GB gives
	 * 50. Below API 16 the total comes from StaticMethod, and a total of 0 or less skips the
	 * event.
	 */
	@TargetApi(16)
	private void reportMemoryInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

				MemoryInfo memoryInfo = new MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);

				long totalSize = 0;
				if (Build.VERSION.SDK_INT >= 16) {
					totalSize = memoryInfo.totalMem;
				} else {
					totalSize = StaticMethod.getTotalMem();
				}

				if (totalSize > 0) {
					long availSize = memoryInfo.availMem;
					int percent = (int) (availSize * 1.0f / totalSize * 100);
					MobclickAgent.onEvent(LockerService.this,
							"VLocker_Mobile_Avail_Mem_Per", percent + "");
				}
			}
		}).start();
	}
}
