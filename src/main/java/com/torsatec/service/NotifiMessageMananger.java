/*
 * Keeps the latest notification text for each package in a fixed set of messaging packages, and
 * tells the rest of the app when that text changes. pumpMessage hands each notification to one
 * background handler thread. There, parser extracts a title and a message. The record in
 * mAppNotify is then replaced and its count raised by one, unless a record with an equal or newer
 * post time is already stored. onAppLaunch, which onNotifyRemoved and notifyRunApp also reach,
 * drops a package's record on the same thread. Each change sends a broadcast, and GetNotifyInfo
 * and GetNotifyApps read copies of the map taken under its lock.
 */
package com.torsatec.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import com.torsatec.cover.data.AppTypeNotify;
import com.torsatec.cover.data.CoverAppModel;
import com.torsatec.cover.data.LCoverAppModel;
import com.torsatec.cover.data.LaunchIntentManager;
import com.torsatec.cover.data.NotifyParser;
import com.torsatec.security.MoSecurityApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NotifiMessageMananger {
	private static final String TAG = "kevint";
	public static final String ACTION_NOTIFY_CHANGE = "action_com.torsatec.screenlock.notify_change";
	public static final String ACTION_NOTIFY_CHANGE2 = "action_com.torsatec.screenlock.notify_change2";
	public static final String ACTION_NOTIFY_CLEAR = "action_com.torsatec.screenlock.notify_clear";
	public static final String EXTRA_NOTIFY_PKGNAME = "extra_pkg_name";
	public static final String EXTRA_NOTIFY_MESSAGE = "extra_pkg_msg";
	public static final String EXTRA_NOTIFY_TITLE = "extra_pkg_title";
	public static final String ACTION_GET_CURRENT_NOTIFY_MSG = "com.torsatec.screenlock.getnofitymsg";
	public static final int FLAG_FOREGROUND_SERVICE = 64;

	static NotifiMessageMananger s_Ins = null;
	private static ArrayList<NotifyParser> sNeedNotifyParsers = new ArrayList<NotifyParser>();
	static {
		// Builds one parser for each package from getMsgAppPkgs, keyed by the package name's
		// hashCode; titleUse 2 selects the content-view title and msgUse 1 selects the caller's
		// text or the ticker (see parser).
		String[] sNeedParsePkgs = LCoverAppModel.getMsgAppPkgs();
		int count = sNeedParsePkgs.length;
		for (int i = 0; i < count; i++) {
			NotifyParser np = new NotifyParser();
			np.hashcode = sNeedParsePkgs[i].hashCode();
			np.titleUse = 2;
			np.msgUse = 1;
			sNeedNotifyParsers.add(np);
		}
	}

	/**
	 * Creates the instance on first use; synchronized so two first callers cannot build two
	 * instances.
	 */
	public static synchronized NotifiMessageMananger getIns() {
		if (null == s_Ins) {
			s_Ins = new NotifiMessageMananger();
		}
		return s_Ins;
	}

	/**
	 * Limits the broadcast to this app's own package, so only its receivers learn the launched
	 * package name.
	 */
	public static void sendAppLaunchBroadcast(Context context, String pkg) {
		Intent intent = new Intent(ACTION_NOTIFY_CHANGE2);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFY_PKGNAME, pkg);
		context.sendBroadcast(intent);
	}

	/**
	 * Holds the latest parsed record for each package name; every access locks the map itself,
	 * because the dispatcher thread writes while other threads read.
	 */
	private ArrayMap<String, AppNotify> mAppNotify = new ArrayMap<String, AppNotify>();

	private HashMap<Integer, NotifyParser> mParserLib = new HashMap<Integer, NotifyParser>();
	private Context mContext = MoSecurityApplication.getInstance();
	private HandlerThread mThread;
	private Handler mhandler;

	/**
	 * The first call starts the dispatcher thread, binds mhandler to its looper and copies the
	 * parsers into mParserLib; later calls return at once because mThread is already set.
	 */
	private synchronized void init() {
		if (null != mThread) {
			return;
		}
		mThread = new HandlerThread("notify_dispatcher");
		mThread.start();
		mhandler = new Handler(mThread.getLooper());
		if (null != sNeedNotifyParsers && sNeedNotifyParsers.size() > 0) {
			for (NotifyParser p : sNeedNotifyParsers) {
				mParserLib.put(p.hashcode, p);
			}
		}
	}

	public void onAppLaunch(final String pkg) {
		init();
		// Runs on the dispatcher thread, so the removal is ordered after any pumpMessage work
		// posted earlier.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (mAppNotify) {
					// Broadcasts only when a record was actually removed, so launching an app with
					// nothing stored sends nothing.
					if (mAppNotify.containsKey(pkg)) {
						mAppNotify.remove(pkg);
						sendBroadcastForNotify(pkg);
					}
				}
			}
		});
	}

	/**
	 * Drops the package's whole record, whichever of its notifications was removed.
	 */
	public void onNotifyRemoved(String pkgName, Notification notify) {
		onAppLaunch(pkgName);
	}

	public void notifyRunApp(String pkgName) {
		onAppLaunch(pkgName);
	}

	/**
	 * Returns null when the package has no record; otherwise copies the fields into a new
	 * AppTypeNotify, so callers never hold the shared record.
	 */
	public AppTypeNotify GetNotifyInfo(String pkg) {
		AppTypeNotify info = null;
		AppNotify notify = null;
		synchronized (mAppNotify) {
			if (mAppNotify.containsKey(pkg)) {
				notify = mAppNotify.get(pkg);
			}
		}
		if (null == notify) {
			return info;
		}
		info = new AppTypeNotify();
		info.setNotifyCount(notify.nCount);
		info.setNotifyMsg(notify.message);
		info.setNotifyTime(notify.lastTime);
		info.setNotifyTitle(notify.title);
		info.setPendingIntent(notify.intent);
		return info;
	}

	/**
	 * Returns null for a package with no parser, or for the special case below; pumpMessage then
	 * discards the notification.
	 */
	private AppNotify parser(final Notification notify, String pkg, String msg) {
		AppNotify info = new AppNotify();
		info.pkgName = pkg;
		info.lastTime = System.currentTimeMillis();
		info.raw = notify;
		info.intent = notify.contentIntent;

		if (mParserLib.containsKey(pkg.hashCode())) {
			NotifyParser p = mParserLib.get(pkg.hashCode());

			String pkgLabel = null;
			String notifyTicker = null;
			// Non-empty text from the caller takes priority over the notification's tickerText.
			if (!TextUtils.isEmpty(msg)) {
				notifyTicker = msg;
			} else {
				if (notify.tickerText != null) {
					notifyTicker = notify.tickerText.toString();
				}
			}
			// If the label lookup fails, for example because the package is not installed,
			// pkgLabel stays null and the fallbacks below apply.
			try {
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkg, 0);
				CharSequence c = pi.applicationInfo.loadLabel(mContext.getPackageManager());
				pkgLabel = c.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String notifyTitle = parserNotificationTitle(notify);
			String notifyMsg = parserNotification(notify);

			//do parser
			if (null != p) {
				// titleUse 1 takes the app label and 2 the content-view title; msgUse 1 takes the
				// ticker and 2 the content-view text; any other code leaves the field null for the
				// fallback.
				if (p.titleUse == 1) {
					info.title = pkgLabel;
				} else if (p.titleUse == 2) {
					info.title = notifyTitle;
				}

				if (p.msgUse == 1) {
					info.message = notifyTicker;
				} else if (p.msgUse == 2) {
					info.message = notifyMsg;
				}
			}

			//fall safe
			if (TextUtils.isEmpty(info.title)) {
				// When the chosen source was empty, the title falls back to the content-view title
				// and then to the app label; with titleUse 2 and no content view, the title
				// becomes the label.
				if (!TextUtils.isEmpty(notifyTitle)) {
					info.title = notifyTitle;
				} else if (!TextUtils.isEmpty(pkgLabel)) {
					info.title = pkgLabel;
				}
			}

			// In the same way, the message falls back to the content-view text and then to the
			// ticker.
			if (TextUtils.isEmpty(info.message)) {
				if (!TextUtils.isEmpty(notifyMsg)) {
					info.message = notifyMsg;
				} else if (!TextUtils.isEmpty(notifyTicker)) {
					info.message = notifyTicker;
				}
			}

			//for special, 如果是QQ通知，且内容为“QQ正在后台运行”，则忽略此通知
			if (pkg.equals("com.tencent.mobileqq") && !TextUtils.isEmpty(notifyMsg)
					&& notifyMsg.equals("QQ正在后台运行")) {
				info = null;
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * Copies the values under the lock and builds the models outside it; each stored app becomes a
	 * critical-type model with its launch intent and a fresh AppTypeNotify.
	 */
	public List<CoverAppModel> GetNotifyApps() {
		List<CoverAppModel> result = new ArrayList<CoverAppModel>();
		Collection<AppNotify> cols;
		synchronized (mAppNotify) {
			cols = new ArrayList<AppNotify>(mAppNotify.values());
		}

		if (null == cols || cols.size() == 0) {
			return result;
		}

		for (AppNotify i : cols) {
			CoverAppModel model = new CoverAppModel();
			model.setAppType(CoverAppModel.COVER_APP_TYPE_CRITICAL);
			model.setPackageName(i.pkgName);
			model.setIntent(LaunchIntentManager.getIns().getLaunchIntent(i.pkgName));

			AppTypeNotify info = new AppTypeNotify();
			model.setNotifyInfo(info);

			info.setNotifyCount(i.nCount);
			info.setNotifyTime(i.lastTime);
			info.setNotifyTitle(i.title);
			info.setNotifyMsg(i.message);
			info.setPendingIntent(i.intent);

			result.add(model);
		}

		return result;
	}

	/**
	 * Returns at once; parsing and storage run later on the dispatcher thread, in posting order,
	 * and noficationPostTime is what orders the updates.
	 */
	public void pumpMessage(final Notification notify, final String pkg, final String msg,
			final long noficationPostTime) {
		init();
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				// Any exception during parsing or storage is swallowed, so the dispatcher thread
				// keeps running.
				try {
					AppNotify result = parser(notify, pkg, msg);
					// A record lacking either a title or a message is not stored.
					if (null != result && result.checkValid()) {
						synchronized (mAppNotify) {
							result.intent = notify.contentIntent;

							if (mAppNotify.containsKey(result.pkgName)) {
								AppNotify lastResult = mAppNotify.get(result.pkgName);
								// An equal time counts as not newer, so replaying active
								// notifications does not raise the count: with 1000 stored and a
								// count of 2, a replay at 1000 is dropped, and a post at 1500 is
								// stored with a count of 3.
								if (lastResult.noficationPostTime >= noficationPostTime) {
									// 不比已有通知新，丢弃
									return;
								}

								result.noficationPostTime = noficationPostTime;
								result.nCount = lastResult.nCount + 1;
								mAppNotify.put(pkg, result);
							} else {
								result.nCount = 1;
								result.noficationPostTime = noficationPostTime;
								mAppNotify.put(pkg, result);
							}
							// Sent while the lock is held and after the map holds the new record,
							// so a receiver calling GetNotifyInfo sees it.
							sendBroadcastForNotify(pkg);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Receivers must read the package under the key "extral_pkg_name", not EXTRA_NOTIFY_PKGNAME;
	 * no target package is set on this intent.
	 */
	private void sendBroadcastForNotify(String pkg) {
		Intent intent = new Intent("com.torsatec.app.msgcount.changed");
		intent.putExtra("extral_pkg_name", pkg);
		mContext.sendBroadcast(intent);
	}

	public static class NotifyInfo {
		String pkgName;
		String msg;
		Notification notify;

		public NotifyInfo(Notification notify, String pkg, String msg) {
			this.pkgName = pkg;
			this.msg = msg;
			this.notify = notify;
		}
	}

	/**
	 * Searches cls and then each superclass, up to but not including Object, for a declared field
	 * named member, and reads it even if private; returns null if the class cannot be loaded or no
	 * class declares the field.
	 */
	private static Object getObject(String cls, String member, Object obj) {
		try {
			Class<?> classes = Class.forName(cls);
			while (classes != Object.class) {
				try {
					Field fd = classes.getDeclaredField(member);
					fd.setAccessible(true);
					return fd.get(obj);
				} catch (Exception e) {
					classes = classes.getSuperclass();
				}
			}
		} catch (Exception e1) {
		}
		return null;
	}

	/**
	 * Walks the RemoteViews internal action list for the first setText reflection action aimed at
	 * the platform "text" id and returns its value; returns null with no content view or no match.
	 * It relies on the framework field names mActions, methodName, viewId and value.
	 */
	private String parserNotification(Notification notify) {
		final RemoteViews contentView = notify.contentView;
		if (contentView != null) {
			Object obj = null;
			if ((obj = getObject(RemoteViews.class.getName(), "mActions", contentView)) != null) {
				if (obj instanceof List) {
					List list = (List) obj;
					for (Object action : list) {
						if (action.getClass().getName()
								.equals("android.widget.RemoteViews$ReflectionAction")) {
							obj = getObject("android.widget.RemoteViews$ReflectionAction",
									"methodName", action);
							if (obj != null && obj instanceof String
									&& ((String) obj).equals("setText")) {
								obj = getObject("android.widget.RemoteViews$ReflectionAction",
										"viewId", action);
								// The platform "text" id is looked up by name through
								// Resources.getSystem() for each matching action.
								if (obj instanceof Integer
										&& ((Integer) obj).intValue() == android.content.res.Resources.getSystem()
												.getIdentifier("text", "id", "android")) {
									obj = getObject("android.widget.RemoteViews$ReflectionAction",
											"value", action);
									if (obj != null && obj instanceof CharSequence) {
										return ((CharSequence) obj).toString();
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same scan as parserNotification, but matches android.R.id.title and accepts only
	 * String values.
	 */
	private String parserNotificationTitle(Notification notify) {
		final RemoteViews contentView = notify.contentView;
		if (contentView != null) {
			Object obj = null;
			if ((obj = getObject(RemoteViews.class.getName(), "mActions", contentView)) != null) {
				if (obj instanceof List) {
					List list = (List) obj;
					for (Object action : list) {
						if (action.getClass().getName()
								.equals("android.widget.RemoteViews$ReflectionAction")) {
							obj = getObject("android.widget.RemoteViews$ReflectionAction",
									"methodName", action);
							if (obj != null && obj instanceof String
									&& ((String) obj).equals("setText")) {
								obj = getObject("android.widget.RemoteViews$ReflectionAction",
										"viewId", action);
								if (obj instanceof Integer
										&& ((Integer) obj).intValue() == android.R.id.title) {
									obj = getObject("android.widget.RemoteViews$ReflectionAction",
											"value", action);
									if (obj != null && obj instanceof String) {
										return ((CharSequence) obj).toString();
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	public static class AppNotify {
		/**
		 * Starts at 1 for a new record and rises by one for each newer post, until onAppLaunch
		 * drops the record.
		 */
		public int nCount = 0;
		public String title;
		public String message;
		/**
		 * Wall-clock time when the record was parsed; noficationPostTime, not this field, decides
		 * whether an update is newer.
		 */
		public long lastTime;
		public String pkgName;
		public PendingIntent intent;
		public long noficationPostTime;
		public Notification raw;

		/**
		 * pumpMessage stores a record only when both title and message are non-empty.
		 */
		public boolean checkValid() {
			return (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message));
		}
	}

}
