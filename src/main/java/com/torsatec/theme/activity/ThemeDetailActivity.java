/*
 * Shows the detail screen for one lock-screen theme and drives its download, pause, resume, apply
 * and delete actions from a single button. The theme is read from the shared data set cache by the
 * tag and position extras, then the button's look and the loadFlag field are derived from the
 * download unit held by T_DownManager, or from the theme files on disk when no unit exists.
 * Download status and progress callbacks arrive through the listener and setCallBack, are posted
 * to the handler and redrawn there. onClick then picks the action from loadFlag.
 */
package com.torsatec.theme.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.config.StaticConfig;
import com.torsatec.screenlock.R;
import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.theme.adapter.T_LocalDetailAdapter;
import com.torsatec.theme.adapter.T_OnlineDetailAdapter;
import com.torsatec.theme.callback.IThemeDownloadStatusListener;
import com.torsatec.theme.callback.T_EndlessListCallBack;
import com.torsatec.theme.data.T_Theme_DataSet;
import com.torsatec.theme.imageloader.ImageCache;
import com.torsatec.theme.model.T_BeanInterface;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeProgressCallBack;
import com.torsatec.theme.model.download.T_DownManager;
import com.torsatec.theme.model.download.T_DownloadUnit;
import com.torsatec.theme.utils.T_StaticMethod;
import com.torsatec.theme.utils.T_Tool;
import com.torsatec.theme.view.T_OnlineDetailLayout;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.util.Elog;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ThemeDetailActivity extends ThemeBaseActivity implements
		View.OnClickListener, T_EndlessListCallBack,
		T_ThemeProgressCallBack {

	private ProgressBar mProgressBar;
	private TextView mDownLoadTv;
	private ImageView mDeleteBtnImg;
	private T_DownloadUnit unit;
	/**
	 * Button state read by onClick: 0 means start a download, 1 pause it, 2 resume it, 3 apply the
	 * finished theme; the setViews methods keep it in step with what the button shows.
	 */
	private int loadFlag = 0;
	private Handler handler;
	private T_ThemeItemInfo themeItemInfo;
	private View mLoadErrLayout;
	/**
	 * The tag "locklocaltheme" marks an already installed local theme; any other tag is treated as
	 * an online theme.
	 */
	private String tag;
	private int position;
	private T_OnlineDetailAdapter detailAdapter;

	/**
	 * Turns each status code from a download unit into an empty handler message whose what is that
	 * code; once onDestroy has cleared the handler, later callbacks are dropped.
	 */
	private IThemeDownloadStatusListener mDownloadStatusListener = new IThemeDownloadStatusListener() {

		@Override
		public void onDownloadStatusChanged(int status) {
			if (handler != null) {
				handler.sendEmptyMessage(status);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_theme_online_detail);
		Intent mintent = getIntent();
		Bundle aBundle = mintent.getExtras();
		tag = aBundle.getString("tag");
		position = aBundle.getInt("position");
		mDownLoadTv = (TextView) findViewById(R.id.t_detail_click_download);
		mDownLoadTv.setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.t_detail_downloading_process);
		mProgressBar.setMax(100);
		mDeleteBtnImg = (ImageView) findViewById(R.id.t_detail_click_delete);
		mLoadErrLayout = findViewById(R.id.theme_detail_load_err_layout);

		mDeleteBtnImg.setOnClickListener(this);
		findViewById(R.id.l_theme_title).setOnClickListener(this);
		findViewById(R.id.t_detail_downlaod_layout).setOnClickListener(this);

		// Every message except 1280 ends at the setViewByUnitStatus call after the switch, so 275,
		// the failure and no-space codes and any unknown code all redraw the button from the
		// unit's current state.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 275:
					loadFlag = 0;
					break;
				// download failed
				case 4493:
					loadFlag = 0;
					try {
						Toast.makeText(T_StaticMethod.mContext,getString(R.string.l_theme_download_failed_try_again),0).show();
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// not enough storage space
				case 4509:
					loadFlag = 0;
					try {
						T_StaticMethod.toast(T_StaticMethod.mContext,T_StaticMethod.mContext.getString(R.string.t_market_no_space));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// download progress update
				case 1280:
					// The first progress message after another state switches the button to the
					// downloading look once; later ones only move the bar.
					if (loadFlag != 1) {
						loadFlag = 1;
						setViewByUnitStatus();
					}

					// arg1 is passed straight to the bar, whose maximum was set to 100 in
					// onCreate.
					int downloadCount = msg.arg1;
					if (mProgressBar != null) {
						mProgressBar.setProgress(downloadCount);
					}

					// Returns early so frequent progress updates skip the full state lookup below.
					return;
				}
				setViewByUnitStatus();
			}

		};
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isloaded makes this run only on the first gain of focus, not each time the window
		// regains it.
		if (hasFocus && !isloaded) {
			isloaded = true;
			if ("locklocaltheme".equals(tag)) {
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				themeItemInfo = theme_DataSet.getSoftItemFromCache(tag,
						position);
				if (themeItemInfo == null) {
					mLoadErrLayout.setVisibility(View.VISIBLE);
				} else {
					mLoadErrLayout.setVisibility(View.GONE);
					setLocalLoadTwoImage();
					setViewsDownloadNotInstall();
					// Local themes are already on disk, so the button goes straight to apply.
					loadFlag = 3;
				}
			} else {
				loadThemeItemTheme(tag, position);
				if (themeItemInfo != null) {
					setLoadTwoImage();
					
					// Sends a GET to the theme's info URL off the UI thread; the response is
					// ignored and any failure is only printed.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								DefaultHttpClient httpClient = new DefaultHttpClient();
								HttpGet mHttpGet = new HttpGet(themeItemInfo.getInfoUrl());
								httpClient.execute(mHttpGet);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		}
	}
	
	/**
	 * Only online themes with a non-empty apply URL and a live network connection send this
	 * request, on its own background thread.
	 */
	private void sendApplyStatistics() {
		if (!"locklocaltheme".equals(tag)) {
			if (T_StaticMethod.getNetworkConnectionStatus(this) && themeItemInfo != null && !TextUtils.isEmpty(themeItemInfo.getApplyUrl())) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpGet mHttpGet = new HttpGet(themeItemInfo.getApplyUrl());
							httpClient.execute(mHttpGet);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	private void setLocalLoadTwoImage() {
		// Each call rebinds the preview layout and reuses the adapter if one exists, so calling
		// again only swaps in the current theme item.
		previewLayout = (T_OnlineDetailLayout) findViewById(R.id.online_detail_layout);
		if (mLocalDetailAdapter != null) {
			mLocalDetailAdapter.setObject(themeItemInfo, false);
		} else {
			mLocalDetailAdapter = new T_LocalDetailAdapter(this, themeItemInfo);
		}
		previewLayout.setAdapter(mLocalDetailAdapter, 1, position,
				themeItemInfo);
		mLocalDetailAdapter.notifyDataSetChanged();
	}

	private void setLoadTwoImage() {

		previewLayout = (T_OnlineDetailLayout) findViewById(R.id.online_detail_layout);
		if (detailAdapter != null) {
			detailAdapter.setObject(themeItemInfo, false);
		} else {
			detailAdapter = new T_OnlineDetailAdapter(this, themeItemInfo);
		}
		previewLayout.setAdapter(detailAdapter, 1, position, themeItemInfo);
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads the online theme from the cache, clears its collect flag and sets the button from its
	 * download state; a cache miss shows the error layout instead.
	 */
	private void loadThemeItemTheme(String tag, int position) {
		T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
		themeItemInfo = theme_DataSet.getSoftItemFromCache(tag, position);
		if (themeItemInfo == null) {
			mLoadErrLayout.setVisibility(View.VISIBLE);
		} else {
			mLoadErrLayout.setVisibility(View.GONE);
			themeItemInfo.setIsCollect(false);
			setViewByUnitStatus();
		}
	}

	private T_OnlineDetailLayout previewLayout;
	private boolean isloaded;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_theme_title:
			finish();
			break;
		case R.id.t_detail_downlaod_layout:
		case R.id.t_detail_click_download:
			if (loadFlag == 0) {
				startDownload();
			} else if (loadFlag == 1) {
				pauseLoad();
			} else if (loadFlag == 2) {
				resumeLoad();
			} else if (loadFlag == 3) {
				applyTheme();
			}
			break;

		case R.id.t_detail_click_delete:
			dealDelte();
			break;
		}

	}

	private void dealDelte() {
		deleteThemeFile();
		// Result code 2 for a local theme and 1 for an online one, with tag and position added so
		// the caller can tell which item was deleted.
		int i = "locklocaltheme".equals(tag) ? 2 : 1;
		Intent data = new Intent();
		data.putExtra("tag", tag);
		data.putExtra("position", position);
		setResult(i, data);
		finish();
	}

	private void deleteThemeFile() {
		Elog.i("themelog", "click delete theme");
		if (themeItemInfo != null) {
			// The file path is built from name, writer and cateid, the same key used when the
			// download was saved and when the theme is applied.
			String saveFileFullName = T_StaticMethod
					.getThemeFileFullNameByTitleAuthorId(
							themeItemInfo.getName(),
							themeItemInfo.getWriter(),
							themeItemInfo.getCateid());
			Elog.i("themelog", "delete file name==" + saveFileFullName);
			T_StaticMethod.deleteFileByFullName(saveFileFullName);
			Toast.makeText(this, getString(R.string.l_theme_delete_success_tip),
					0).show();
		}
	}

	private void applyTheme() {
		Elog.i("themelog", "click applyTheme......");
		if (themeItemInfo != null) {
			// A theme whose version is above the app's version code cannot be applied here, so a
			// tip is shown instead.
			if (themeItemInfo.getVersion() > Env.getVersionCode(MoSecurityApplication.getInstance())) {
				LockerService.showTipNewLocker(this);
			} else {
				showApllyingProgress();
				sendApplyStatistics();
				String saveFileFullName = T_StaticMethod
						.getThemeFileFullNameByTitleAuthorId(
								themeItemInfo.getName(),
								themeItemInfo.getWriter(),
								themeItemInfo.getCateid());
				// The progress dialog is shown first and not dismissed in this class; applying is
				// handed to SettingsActivity with the downloaded file's path.
				SettingsActivity.useExtralLocker(this, saveFileFullName);
			}
		}
	}

	private void pauseLoad() {
		Elog.i("themelog", "click pauseLoad......");
		if (themeItemInfo != null) {
			T_DownManager manager = T_DownManager.getInstance();
			T_DownloadUnit aUnit = null;
			String themeid = themeItemInfo.getCateid();
			if (themeid != null && themeid.length() != 0)
				aUnit = manager.getUnitByFileId(themeid);
			if (aUnit != null) {
				// The listener is attached only when the unit has none, so a unit started
				// elsewhere keeps its own listener.
				if (aUnit.getLoadStatusListener() == null) {
					aUnit.registerClientDownLoadStausListener(mDownloadStatusListener);
				}
				aUnit.stopDownload();
			}
		}
	}

	private void resumeLoad() {
		Elog.i("themelog", "click resumeLoad......");
		if (themeItemInfo != null) {
			T_DownManager manager = T_DownManager.getInstance();
			T_DownloadUnit aUnit = null;
			String themeid = themeItemInfo.getCateid();
			if (themeid != null && themeid.length() != 0)
				aUnit = manager.getUnitByFileId(themeid);
			if (aUnit != null) {
				if (aUnit.getLoadStatusListener() == null) {
					aUnit.registerClientDownLoadStausListener(mDownloadStatusListener);
				}
				aUnit.resume();
			} else {
				// With no unit in the manager there is nothing to resume, so a new download is
				// started.
				startDownload();
			}
		}
	}

	private void startDownload() {
		Elog.i("themelog", "click startDownload......");
		// Checks run in order and the first failing one shows a toast and stops the download:
		// storage mounted, network up, enough free space for the theme's size, storage not
		// read-only.
		long usableSpace = ImageCache.getUsableSpace(Environment
				.getExternalStorageDirectory());

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.t_market_download_sdcard),
					2000).show();
		} else if (!T_StaticMethod.getNetworkConnectionStatus(this)) {
			T_StaticMethod.toast(this, getString(R.string.t_market_net_set));
		} else if (themeItemInfo != null && usableSpace < themeItemInfo.getSize()) {
			T_StaticMethod.toast(this, getString(R.string.t_market_no_space));
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Toast.makeText(this, getString(R.string.l_sdcard_read_only), 2000)
					.show();
		} else {
			T_Tool.createdir(StaticConfig.MOXIU_FOLDER_THEME);
			T_DownManager manager = T_DownManager.getInstance();
			T_DownloadUnit aUnit = null;
			if (themeItemInfo != null) {
				String themeid = themeItemInfo.getCateid();
				if (themeid != null && themeid.length() != 0)
					aUnit = manager.getUnitByFileId(themeid);
				// A unit already registered under this cateid is resumed rather than duplicated;
				// otherwise a new one is added to the manager and started.
				if (aUnit == null) {
					aUnit = new T_DownloadUnit(themeItemInfo,
							StaticConfig.MOXIU_FOLDER_THEME,
							mDownloadStatusListener);
					manager.addUnit(aUnit);
					aUnit.start();
				} else {
					if (aUnit.getLoadStatusListener() == null) {
						aUnit.registerClientDownLoadStausListener(mDownloadStatusListener);
					}
					aUnit.resume();
				}
			}
			setViewByUnitStatus();
		}
	}

	private void showApllyingProgress() {
		ProgressDialog.show(ThemeDetailActivity.this, "",
				getString(R.string.l_theme_download_applying_tip), true, false);
	}

	/**
	 * Sets loadFlag and the button from the manager's unit when there is one, otherwise from the
	 * finished and temporary theme files on disk.
	 */
	private void setViewByUnitStatus() {
		try {
			unit = getDownloadUnitFromDownloadmanager();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (unit != null) {
			Elog.i("themelog",
					"theme detail unit.getUnitState()=xx="
							+ unit.getUnitState());
			T_DownloadUnit.UnitStatusEnum state = unit.getUnitState();
			switch (state) {
			case Planned:
				loadFlag = 3;
				setViewsNotDownload();
				break;
			case Downloading:
				loadFlag = 1;
				try {
					setViewsIsDownloading();
					// Registers this activity for progress callbacks; any exception from it or the
					// view change is swallowed.
					unit.registerProgress(this);
				} catch (Exception e) {
				}
				break;
			case Err:
			case Pause:
				loadFlag = 2;
				int downLoadedSize = (int) unit.getDownloadTmpFileSize();
				if (downLoadedSize == -1) {
					downLoadedSize = 0;
				} else {
					// Converts bytes to a percentage, e.g. 512000 bytes of a 1024000-byte file
					// gives 512000 * 100 / 1024000 = 50; a size of -1 shows 0.
					downLoadedSize = downLoadedSize * 100 / unit.mFileSize;
				}
				mProgressBar.setProgress(downLoadedSize);
				setViewIsPausing();
				break;
			case DownloadNotInstall:
				loadFlag = 3;
				setViewsDownloadNotInstall();
				T_DownManager manager = T_DownManager.getInstance();
				String fileid = themeItemInfo.getCateid();
				if (fileid != null && fileid.length() != 0) {
					manager.getUnitByFileId(fileid);
				}
				break;
			}
		} else if (themeItemInfo != null) {
			String title = themeItemInfo.getName();
			String author = themeItemInfo.getWriter();
			String themeId = themeItemInfo.getCateid();
			String themePath = T_StaticMethod
					.getThemeFileFullNameByTitleAuthorId(title, author, themeId);
			String themeTempPath = T_StaticMethod
					.getThemeTempFileFullNameByTitleAuthorId(title, author,
							themeId);
			File themeFile = new File(themePath);
			File themeTempFile = new File(themeTempPath);
			if (themeFile.exists()) {
				// A finished file makes any leftover temp file stale, so it is deleted before
				// showing apply.
				if (themeTempFile.exists()) {
					themeTempFile.delete();
				}
				setViewsDownloadNotInstall();
			} else if (themeTempFile.exists()) {
				int size = (int) themeTempFile.length();
				// An empty temp file holds nothing to resume, so it is removed and the theme shown
				// as not downloaded.
				if (size <= 0) {
					themeTempFile.delete();
					setViewsNotDownload();
				} else {
					int totalSize = themeItemInfo.getSize();
					// A missing total size would make the percentage divide by zero, so the error
					// layout is shown instead.
					if (totalSize <= 0) {
						mLoadErrLayout.setVisibility(View.VISIBLE);
					} else {
						// For example 300000 bytes on disk of a 600000-byte theme sets the bar to
						// 50 and offers resume.
						mProgressBar.setProgress(size * 100 / totalSize);
						setViewIsPausing();
					}
				}

			} else {
				setViewsNotDownload();
			}
		}
	}

	private void setViewsNotDownload() {
		loadFlag = 0;
		if (themeItemInfo != null) {
			// Bytes to megabytes for the label, e.g. 2621440 / 1024 / 1024 = 2.5, formatted by
			// "##0.00" as "(2.50M)".
			final float size = themeItemInfo.getSize() / 1024.0f / 1024.0f;
			DecimalFormat fnum = new DecimalFormat("##0.00");
			mDownLoadTv.setText(new StringBuilder(
					getString(R.string.l_theme_download_down_tip)).append("(")
					.append(fnum.format(size)).append("M)").toString());
		}
		mDeleteBtnImg.setVisibility(View.GONE);
		mDownLoadTv.setTextColor(Color.parseColor("#5bdd92"));
		mProgressBar.setProgress(0);
		mProgressBar
				.setBackgroundResource(R.drawable.l_theme_detail_download_btn_normal);
	}

	private void setViewsDownloadNotInstall() {
		loadFlag = 3;
		mDownLoadTv.setText(getString(R.string.l_theme_download_apply_tip));
		mDownLoadTv.setTextColor(Color.parseColor("#fefefe"));
		mDeleteBtnImg.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(100);
		mProgressBar
				.setBackgroundResource(R.drawable.l_theme_detail_download_btn_apply);
	}

	private void setViewsIsDownloading() {
		loadFlag = 1;
		mDownLoadTv.setText(getString(R.string.l_theme_download_pause_tip));
		mDeleteBtnImg.setVisibility(View.GONE);
		mDownLoadTv.setTextColor(Color.parseColor("#cccccc"));
		mProgressBar
				.setBackgroundResource(R.drawable.l_theme_detail_download_btn_normal);
	}

	private void setViewIsPausing() {
		loadFlag = 2;
		mDownLoadTv.setText(getString(R.string.l_theme_download_restore_tip));
		mDeleteBtnImg.setVisibility(View.GONE);
		mDownLoadTv.setTextColor(Color.parseColor("#cccccc"));
		mProgressBar
				.setBackgroundResource(R.drawable.l_theme_detail_download_btn_normal);
	}

	/**
	 * Looks up the unit by the theme's cateid and returns null when the manager holds none.
	 */
	private T_DownloadUnit getDownloadUnitFromDownloadmanager() {
		T_DownManager dm = T_DownManager.getInstance();
		String fileId = themeItemInfo.getCateid();
		return dm.getUnitByFileId(fileId);
	}

	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish,
			T_ThemeItemInfo themeInfoBean) {
		// Progress for other themes is ignored; only the theme shown here is forwarded to the
		// handler as message 1280.
		if (themeInfoBean.getCateid().equals(themeItemInfo.getCateid())) {
			if (handler != null) {
				Message m = handler.obtainMessage();
				m.what = 1280;
				m.arg1 = (int) countInBit;
				handler.sendMessage(m);
			}
		}

	}

	private T_LocalDetailAdapter mLocalDetailAdapter;

	@Override
	public void appendCachedData(T_BeanInterface t, int typetag) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler stops the listener and progress callbacks from posting to this
		// finished screen, and the active unit is stopped and removed from the manager, so leaving
		// the screen ends its download.
		handler = null;
		if (unit != null) {
			unit.stopDownload();
			T_DownManager.getInstance().removeUnit(unit);
		}
		Elog.i("themelog", "ThemeDetailActivity onDestroy");
	}
}
