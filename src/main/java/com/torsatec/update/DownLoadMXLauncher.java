/*
 * Checks the network on the UI thread, starts T_SpecialMessageService, then fetches and parses the
 * server's JSON on a worker thread. The result comes back on the UI thread, where a null result
 * becomes a failure toast. Otherwise the parameters are broadcast, and that broadcast is the only
 * hand-off to the service.
 */
package com.torsatec.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torsatec.common.AdwareHttpConnector;
import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.screenlock.R;
import com.torsatec.service.T_SpecialMessageService;

import org.json.JSONObject;

/**
 * Downloads the partner launcher at the user's request: asks the update server for the launcher's
 * APK address and MD5, then hands them to T_SpecialMessageService, whose DownLoadApk downloads it to
 * VLOCKER_MARKET_UNPDATE/vlocker_launcher.apk with a progress notification and offers to install it.
 */
public class DownLoadMXLauncher {
	/**
	 * The activity supplies the strings and toasts, starts the service and provides runOnUiThread;
	 * it is held until the worker thread has posted its result.
	 */
	private final Activity mActivity;

	public DownLoadMXLauncher(Activity activity) {
		mActivity = activity;
	}

	public void downLoadMxLauncher() {
		// Only noNetStatus stops the request; any other network status lets it go ahead.
		if (StaticMethod.getCurNetWorkForWifiOrG(mActivity) == StaticMethod.NetStatus.noNetStatus) {
			Toast.makeText(mActivity, mActivity.getString(R.string.t_market_vlocker_give_net_dip), Toast.LENGTH_SHORT).show();
			return;
		}
		mActivity.startService(new Intent(mActivity, T_SpecialMessageService.class));
		// The HTTP request blocks, so it runs on a new thread, and the toast and broadcast are
		// posted back to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UpdateApkParamBean bean = fetchLauncherBean();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bean == null) {
							Toast.makeText(mActivity, mActivity.getString(R.string.l_theme_download_failed_try_again),
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(T_SpecialMessageService.VERSION_UPDATE_ACTION);
						// setPackage limits the broadcast to receivers in this app's own package.
						intent.setPackage(mActivity.getPackageName());
						Bundle bundle = new Bundle();
						// The receiver tells this request apart by fromtag and reads the
						// parameters from the parcelable extra "updatebean".
						bundle.putInt("fromtag", T_SpecialMessageService.MX_DOMESTIC_LAUCHER_UPDATE);
						bundle.putParcelable("updatebean", bean);
						intent.putExtras(bundle);
						mActivity.sendBroadcast(intent);
					}
				});
			}
		}).start();
	}

	/** The launcher's download as the update server describes it, or null if it gives none. */
	private UpdateApkParamBean fetchLauncherBean() {
		String body = AdwareHttpConnector.GetHttpText(StaticMethod.getLockGuidDownloadDomesticLauncherJsonUrl(), 10000, 20000);
		if (body == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			// getString turns a numeric code into text, so both "200" and 200 are accepted. Any
			// other value gives null, as does a code that is not numeric.
			if (Integer.parseInt(json.getString("code")) != 200) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			String name = mActivity.getString(R.string.vlocker_domestic_launcher_name);
			UpdateApkParamBean bean = new UpdateApkParamBean();
			bean.setUrl(data.getString("url"));
			bean.setMd5(data.getString("md5"));
			// The file name, folder and notice id are fixed, so every launcher download uses the
			// same file and the same notification slot.
			bean.setApkName("vlocker_launcher");
			bean.setApkSaveFile(StaticConfig.VLOCKER_MARKET_UNPDATE);
			bean.setNoticeId(101);
			bean.setAppName(name);
			bean.setNoti_pro_title(name + mActivity.getString(R.string.vlocker_update_downloadapk_notificationtitle));
			bean.setLogoDrawableId(R.drawable.t_market_domestic_launcher_download_notification_logo);
			return bean;
		} catch (Exception e) {
			return null;
		}
	}
}
