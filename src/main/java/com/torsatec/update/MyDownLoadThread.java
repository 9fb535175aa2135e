/*
 * Runs an update download on its own thread: it first fetches a JSON description from the model's
 * JSON URL into the model, then prepares the save directory, reconciles leftover .tmp and .apk
 * files against the MD5 kept in preferences, downloads through Http and verifies the result by
 * MD5. Every outcome reaches the callback as completed or interrupted, tagged with mWhich.
 * resetModel reports its own failures, so run only goes on when it returns true. The server MD5 is
 * saved before the comparison, so the next run compares against this run's value.
 */
package com.torsatec.update;

import android.content.Context;

import com.torsatec.down.Http;
import com.torsatec.security.MoSecurityApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 自定义的下载线程,和服务端交互等
 */
public class MyDownLoadThread extends Thread {

	private static final String TAG = "kevint";
	/** 服务单的哪个操作 */
	private String mWhich;

	/** 上下文 */
	private Context mContext;

	/**
	 * Receives completed or interrupted for this thread; never null after construction.
	 */
	private DownLoadManager.IMyDownLoadingCb mCb;

	private DownLoadFileModel mModel;

	private Http mHttp;

	/**
	 * 构造方法，用来设置模型和回调函数
	 * 
	 * @param cb
	 * @param model
	 * @param which
	 */
	public MyDownLoadThread(DownLoadManager.IMyDownLoadingCb cb, DownLoadFileModel model,
			String which) {
		// Both are dereferenced on the paths of run, so they are rejected here instead of failing
		// later on the worker thread.
		if (cb == null || model == null) {
			throw new IllegalArgumentException("cb=null or model=null error!");
		}

		this.mCb = cb;
		this.mModel = model;
		this.mContext = MoSecurityApplication.getAppInstance();
		this.mWhich = which;
		mHttp = new Http();
	}

	/**
	 * 取消线程请求
	 */
	public void cancelTask() {
		// Only sets the flag on the Http object; run itself never reads it.
		mHttp.isCancel = true;
	}

	/**
	 * 下载线程，主要是做一些检查和任务分发
	 */
	@Override
	public void run() {
		try {
			if (resetModel()) {
				File filePath = new File(mModel.getSavePath());
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				// md5有没有变化，如果变化了，需要删除临时文件，下载新文件
				String oldMd5 = VlockerPreferenceParam
						.getMxDomesticLauncherMd5(mContext);
				String nowMd5 = mModel.getMd5Code();
				VlockerPreferenceParam.setMxDomesticLauncherMd5(mContext,
						nowMd5);
				boolean sameMd5 = oldMd5.equals(nowMd5);

				// APK文件的名称和下载的临时地址
				String fullName = mModel.getSavePath() + mModel.getSaveFile();
				File fileItem = new File(fullName + ".apk");
				File filetemp = new File(fullName + ".tmp");

				// 检查临时文件和APK文件，md5不一致或校验失败时删除旧文件
				if (filetemp.exists()) {
					if (!sameMd5) {
						filetemp.delete();
					}
					if (fileItem.exists())
						fileItem.delete();
				} else if (fileItem.exists() && sameMd5) {
					if (checkFilemd5(fileItem, nowMd5)) {
						mCb.completed(mWhich);
						return;
					} else {
						fileItem.delete();
					}
				}
				// A true result is taken as the download having finished, after which the file at
				// the .apk path is checked against the server MD5.
				boolean hasCompleted = mHttp.duandianxuchuan2(fullName,
						mModel.getFileUrl());

				// 下载完成并校验md5后上报友盟
				if (hasCompleted && checkFilemd5(fileItem, nowMd5)) {
					mCb.completed(mWhich);
					MobclickAgent.onEvent(mContext,
							"vlocker_pre_download_launcher");
				} else {
					// A finished file that fails the check is removed so the next run downloads it
					// afresh.
					if (hasCompleted && fileItem.exists()) {
						fileItem.delete();
					}
					mCb.interrupted(mWhich);
				}
			}

		} catch (Exception e) {
			mCb.interrupted(mWhich);
		}

	}

	/**
	 * 文件的md5检查
	 * 
	 * @param fileItem
	 * @param md5Code
	 */
	private boolean checkFilemd5(File fileItem, String md5Code) {
		String fileMd5 = "";

		try {
			fileMd5 = FileMd5Util.getFileMD5String(fileItem);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty hash means the MD5 could not be computed and counts as a mismatch; the
		// comparison ignores case, so an upper-case server hash still matches.
		if (fileMd5.equals("")) {
			return false;
		}

		return fileMd5.equalsIgnoreCase(md5Code);
	}

	/**
	 * 设置属性,增加服务端检查
	 */
	private boolean resetModel() {

		// Returns true only for a 200 reply with a non-empty JSON body whose code is not 304 and
		// whose data holds version_code, notification, type, md5 and url; markets and third are
		// optional and their absence keeps the result true. Every false result has already called
		// interrupted, so the caller must not report again. A missing required field throws after
		// earlier setters ran, leaving the model partly updated.
		boolean res = false;
		String url = mModel.getJsonUrl();
		try {
			HttpResponse response = aiVlockerHttpUtils.httpGetData(url);
			VlockerPreferenceParam.getVlockerSharePreferenceEditor(mContext);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String jRes = aiVlockerHttpUtils.convertStreamToString(entity
						.getContent());
				if (jRes != null && !jRes.equals("")) {

					JSONObject json = new JSONObject(jRes);
					// The code arrives as a string, so "304" is parsed to 304; a non-numeric value
					// throws and ends as interrupted.
					int httpCode = Integer
							.parseInt(json.getString("code"));
					// 304表示服务端没有更新,其他为有更新
					if (httpCode == 304) {
						res = false;
						mModel.setVersionCode(0);
					} else {
						JSONObject json2 = json
								.getJSONObject("data");
						mModel.setVersionCode(json2
								.getInt("version_code"));
						mModel.setNotification(json2
								.getString("notification"));
						mModel.setType(json2.getString("type"));
						mModel.setMd5Code(json2.getString("md5"));
						mModel.setFileUrl(json2.getString("url"));
						res = true;
						try {
							mModel.setMarkets(json2
									.getString("markets"));
							mModel.setHasThird(json2
									.getBoolean("third"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (!res) {
				mCb.interrupted(mWhich);
			}
		} catch (Exception e) {
			res = false;
			mCb.interrupted(mWhich);
			e.printStackTrace();
		}
		return res;

	}
}
