/*
 * Downloads an update APK for a running Service and sends it to the installer once its MD5 matches
 * the expected value. The constructor starts downLoadApk at once. That method reuses or discards
 * files left by an earlier run, posts a progress notification, registers a stop receiver and
 * starts a DownloadThread. The thread reports back through setCallBack, which refreshes the
 * notification and, on finish, posts message 1280 to the handler; the handler tears down and runs
 * the MD5 check before installing. The static isloading flag is shared by all instances: it blocks
 * a second concurrent download, and clearing it stops the running one.
 */
package com.torsatec.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torsatec.beans.ThemeItemInfo;
import com.torsatec.config.StaticMethod;
import com.torsatec.down.DownloadThread;
import com.torsatec.lkinterface.ThemeProgressCallBack;
import com.torsatec.screenlock.R;
import com.torsatec.update.CancelDownDialogActivity;
import com.torsatec.update.CheckUpdate;
import com.torsatec.update.FileMd5Util;
import com.torsatec.update.UpdateApkParamBean;
import com.torsatec.update.VlockerPreferenceParam;
import com.torsatec.update.VlockerUpdateDialog;
import com.torsatec.util.Elog;

import java.io.File;
import java.io.IOException;

public class T_Service_GetUpdateApk implements ThemeProgressCallBack {

	/**
	 * Static, so every instance sees it; clearing it while a download runs makes the next progress
	 * callback close the thread.
	 */
	public static boolean isloading = false;

	private final static int REQUEST_INSTALL = 0;
	private PendingIntent mcontentIntent;

	public NotificationManager nm;
	private DownloadThread updateDownloadThread;
	private UpdateApkParamBean updateBean;

	private boolean autoUpdate = false;
	private Notification notification;
	private stopUpdate stopUpdatereceive;

	private Service context;

	private VlockerUpdateDialog updateDialog;

	public T_Service_GetUpdateApk(Context context, UpdateApkParamBean bean) {

		super();
		// The cast requires the passed Context to be a Service; any other Context throws
		// ClassCastException here.
		this.context = (Service) context;
		Elog.i("xx", "onCreate>>>>>>>>>>T_Service_GetUpdateApk>>>>>>>>");
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.updateBean = bean;
		// Creating an instance is enough to begin the download, since the whole flow starts from
		// the constructor.
		downLoadApk(this.updateBean.getUrl());

	}

	protected void downLoadApk(final String url) {

		Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>111");
		StaticMethod.NetStatus netstate = StaticMethod
				.getCurNetWorkForWifiOrG(context.getApplicationContext());
		// With no network only a toast is shown and nothing is started.
		if (netstate == StaticMethod.NetStatus.noNetStatus) {
			Toast.makeText(context,
					context
							.getString(R.string.t_market_vlocker_give_net_dip),
					Toast.LENGTH_SHORT).show();
		} else {
			if (isloading == true) {
				Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>222");
				Toast
						.makeText(
								context,
								context.getString(R.string.app_name)
										+ context
												.getString(R.string.t_market_update_downloading),
								Toast.LENGTH_SHORT).show();
			} else {
				// Claims the download slot before any file work; every early exit below must clear
				// it again, as the MD5-match path does.
				isloading = true;

				File filePath = new File(updateBean.getApkSaveFile());
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				String oldMd5 = VlockerPreferenceParam
						.getVlockerSharePreference(context).getString("apk_md5",
								"");

				// Ends true only when a stored MD5 exists and equals the bean's: no stored value
				// gives false, and stored "abc" with bean "abc" gives true.
				boolean samemd5 = oldMd5.equals("") ? false : true;

				if (samemd5) {
					samemd5 = oldMd5.equals(updateBean.getMd5());
				}

				// ---check file
				//cancel temp file
				File fileItem = new File(updateBean.getApkSaveFile()
						+ updateBean.getApkName() + ".apk");
				// Paths are built by plain concatenation, so getApkSaveFile must end with a
				// separator for these files to sit inside the directory created above.
				File filetemp = new File(updateBean.getApkSaveFile()
						+ updateBean.getApkName() + ".tmp");

				Elog.i("kevint",
						"save directory======" + updateBean.getApkSaveFile());
				// A leftover .tmp is kept only when the stored MD5 matches this update; any .apk
				// beside it is deleted in both cases.
				if (filetemp.exists()) {

					if (samemd5) {
						Elog.i("apply4", "filetemp.exists()" + samemd5);
					} else {
						filetemp.delete();
					}

					if (fileItem.exists()) {
						fileItem.delete();
						Elog.i("apply4", "fileItem.delete();" + samemd5);
					}

				}
				
				// A finished .apk for the same MD5 that also passes the hash check is installed
				// without downloading. A file with a different MD5 is deleted; one that fails the
				// hash check is left and the download proceeds.
				if (fileItem.exists()) {

					if (samemd5) {

						if (checkFilemd5(fileItem)) {

							showDialogWhenAutoDown(context, fileItem);
							isloading = false;
							return;

						}

					} else {
						fileItem.delete();
					}

				}

				pro = 0;
				Toast.makeText(context,
						context.getString(R.string.vlocker_update_downloadapk_startdip), Toast.LENGTH_SHORT).show();

				showNotification(updateBean.getLogoDrawableId(), updateBean
						.getNoti_pro_title(), updateBean.getAppName(), "0%",
						updateBean.getNoticeId(), context);
				// Registered only after the notification exists, because the stop path cancels
				// that notification by id.
				stopUpdatereceive = new stopUpdate();
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.torsatec.service.stopupdate");
				context.registerReceiver(stopUpdatereceive, filter);

				ThemeItemInfo unpdateAppinfo = new ThemeItemInfo();

				unpdateAppinfo.setName(updateBean.getApkName());
				unpdateAppinfo.setDynamic("1");

				Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>666666");
				// The save path is passed without an extension, while ShowInsatallApp later reads
				// the same name plus ".apk".
				updateDownloadThread = new DownloadThread(url, this,
						updateBean.getApkSaveFile() + updateBean.getApkName(),
						updateOwnerHeadIconHandler, unpdateAppinfo);
				// 启动下载
				updateDownloadThread.start();

				// Stores the expected MD5 as soon as the download starts, so a later call can tell
				// whether leftover files belong to this same update.
				VlockerPreferenceParam.getVlockerSharePreferenceEditor(
						context).putString("apk_md5", updateBean.getMd5())
						.commit();
			}
		}
	}

	/**
	 * Bound to the Looper of the thread that creates it, so case 1280 does its notification and
	 * install work there rather than on the download thread.
	 */
	public Handler updateOwnerHeadIconHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OwnerHeadReciveMessage(msg);
			super.handleMessage(msg);
		}

		private void OwnerHeadReciveMessage(Message msg) {
			switch (msg.what) {

			case 272:
			// Both codes end the download without installing; isloading is cleared so a new
			// download can start.
			case 274: {
				isloading = false;
				nm.cancel(updateBean.getNoticeId());
				unregistBroadcastReceiver();
				break;
			}

			// Sent by setCallBack on finish; isFinish is read again from the bundle before
			// cancelling and installing.
			case 1280: {

				// 通知安装

				Bundle b = msg.getData();
				b.getInt("DOWNLOAD");

				boolean isFinish = b.getBoolean("isFinish");

				if (isFinish) {

					nm.cancel(updateBean.getNoticeId());

					isloading = false;
					unregistBroadcastReceiver();
					ShowInsatallApp();
				}
				break;
			}

			}
		}
	};

	/**
	 * Waits 200 ms, then installs the .apk only if its MD5 matches; a mismatching file is deleted
	 * so the next run downloads it afresh.
	 */
	private void ShowInsatallApp() {

		File fileUpdate = new File(updateBean.getApkSaveFile()
				+ updateBean.getApkName() + ".apk");

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (!checkFilemd5(fileUpdate)) {
			fileUpdate.delete();
		} else {
			showDialogWhenAutoDown(context, fileUpdate);
		}

	}

	int lastPro = 0;

	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish,
			ThemeItemInfo vlockertiteminfo) {

		long hasDownload = countInBit;

		// Integer percentage, e.g. 3,500,000 of 10,000,000 gives 35.
		int pro = (int) ((hasDownload * 100) / allSize);

		// Updates only when progress rises by more than two points: with lastPro at 35 the next
		// refresh comes at 38, while the finishing call always passes.
		if (pro > (lastPro + 2) || isFinish) {
			lastPro = pro;
			if (isFinish == false) {
				// isloading cleared while the thread still runs means a stop was requested, so the
				// thread is closed at its next progress report.
				if (isloading == false) {
					Elog.i("xx", "close Down");

					updateDownloadThread.closeDownLoad();

					nm.cancel(updateBean.getNoticeId());

					unregistBroadcastReceiver();

				} else {

					notification.contentView.setTextViewText(
							R.id.content_view_text1, pro + "%");
					notification.contentView.setProgressBar(
							R.id.content_view_progress, 100, pro, false);

					nm.notify(updateBean.getNoticeId(), notification);

				}
			} else {
				Elog.i("dadi", "close Down=====103");
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isFinish", isFinish);
				aBundle.putInt("DOWNLOAD", pro);
				// Hands the finish to the handler so teardown and install run on the handler's
				// thread.
				Message m = new Message();
				m.what = 1280;
				m.setData(aBundle);

				updateOwnerHeadIconHandler.sendMessage(m);
				Thread.yield();

			}

		}

	}

	private void showNotification(int icon, String tickerText,
			String contentTitle, String contentText, int id, Context mcontext) {

		Elog.i("dadi", "close Down=====101");
		// Kept in a field because setCallBack edits its contentView and reposts it under the same
		// id.
		notification = new Notification(icon, tickerText, System
				.currentTimeMillis());

		Intent downloadIntentNew = new Intent(context,
				CancelDownDialogActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("down", 11);
		mBundle.putInt("notice_id", updateBean.getNoticeId());
		downloadIntentNew.putExtras(mBundle);

		// Tapping opens CancelDownDialogActivity with the notice id. The id is also the request
		// code, and FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent.
		mcontentIntent = PendingIntent.getActivity(context, updateBean
				.getNoticeId(), downloadIntentNew, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.tickerText = tickerText;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.market_update_content_view);

		notification.contentView.setTextViewText(R.id.content_view_textupdate,
				updateBean.getAppName()
						+ context
								.getResources()
								.getString(
										R.string.vlocker_update_downloadapk_progress_downing));

		notification.contentView.setImageViewResource(R.id.content_view_image,
				icon);

		notification.contentIntent = mcontentIntent;

		nm.notify(id, notification);
	}

	/**
	 * True only when a hash was computed and equals the bean's MD5; an IOException leaves fileMd5
	 * empty and gives false.
	 */
	private boolean checkFilemd5(File fileItem) {
		String fileMd5 = "";
		try {
			long st = System.currentTimeMillis();

			fileMd5 = FileMd5Util.getFileMD5String(fileItem);

			long et = System.currentTimeMillis();
			Elog.i("nimei", "mimeimeimei" + (et - st));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (fileMd5.equals("")) {
			return false;
		} else {
			if (fileMd5.equals(updateBean.getMd5())) {
				return true;
			} else {
				return false;
			}
		}

	}

	private void showDialogWhenAutoDown(Context context, File file) {
		// When isAutoWifi is set, the verified file is left in place and nothing more happens
		// here.
		if (!updateBean.isAutoWifi()) {/* 不是自动更新时，直接安装 */

			CheckUpdate.installApk(context, file);

		}

	}

	int pro = 0;

	/**
	 * Stops only the download whose notice id matches the broadcast's noticeId extra; any
	 * exception, such as absent extras, is swallowed.
	 */
	private class stopUpdate extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			String action = intent.getAction();

			try {
				if ("com.torsatec.service.stopupdate".equals(action)) { // 停止更新下载广播

					int noticeId2 = bundle.getInt("noticeId");
					if (noticeId2 == updateBean.getNoticeId()) {
						isloading = false;
						// isloading is cleared as well, so any later progress callback also takes
						// the close path.
						updateDownloadThread.closeDownLoad();
						nm.cancel(updateBean.getNoticeId());
					}

				}

			} catch (Exception e) {

			}
		}

	}

	/**
	 * The stop receiver and the handler can both reach this; nulling the field makes the
	 * unregister happen only once.
	 */
	private void unregistBroadcastReceiver() {
		if (stopUpdatereceive != null) {
			context.unregisterReceiver(stopUpdatereceive);
			stopUpdatereceive = null;
		}
	}

}
