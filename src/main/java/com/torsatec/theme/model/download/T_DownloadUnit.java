/*
 * Represents one theme being downloaded. The constructor filters a clone of the theme's name and
 * author down to letter and digit runs, then computes a starting percentage and size text from any
 * temporary file already on disk. start or resume launches a T_DownloadThread. That thread reports
 * progress back through setCallBack and reports status through the private listener, which updates
 * unitStatus before passing the code on to the client listener. Both the constructor and
 * setCallBack measure progress from the temporary file's length, read by getDownloadTmpFileSize.
 */
package com.torsatec.theme.model.download;

import android.view.LayoutInflater;

import com.torsatec.config.StaticConfig;
import com.torsatec.theme.callback.IThemeDownloadStatusListener;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeProgressCallBack;
import com.torsatec.theme.utils.T_StaticMethod;
import com.torsatec.util.Elog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载单元。
 * 放在下载队列里面。
 * 也可以理解为“正在下载”条目
 */
public class T_DownloadUnit implements T_ThemeProgressCallBack {
	/**
	 * Defaults to 1, so it is not zero if reading the theme's size in the constructor fails.
	 */
	public  int mFileSize = 1;
	/** 下载的theme */
	private T_ThemeItemInfo downloadtheme;
	/**
	 * Single optional receiver of throttled percentage updates from setCallBack; while it is null,
	 * updates are computed but dropped.
	 */
	private T_ThemeProgressCallBack progressCB = null;
	public String progressSize;// 例如:0/1MB
	public int downloadProgerss;// 例如:0
	private LayoutInflater mLayoutInflater;
	private String savePath = StaticConfig.MOXIU_FOLDER_THEME;

	private T_DownloadThread downloadThread;
	private UnitStatusEnum unitStatus;
	private IThemeDownloadStatusListener mClientDownloadStatusListener;

	/**
	 * Stores the client listener first, then filters the cloned theme and derives the initial
	 * progress and size text.
	 */
	public T_DownloadUnit(T_ThemeItemInfo moxiuThemeitem, String savePath,
						  IThemeDownloadStatusListener aDownloadStatusListener) {
		this.mClientDownloadStatusListener = aDownloadStatusListener;
		try {
			this.downloadtheme = (T_ThemeItemInfo) moxiuThemeitem.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// 过滤%
		String regex = "[a-zA-Z\u4E00-\u9FA5][a-zA-Z0-9\u4E00-\u9FA5]+";
		// Keeps only runs of two or more characters that begin with an ASCII letter or CJK
		// ideograph and continue with letters, digits or ideographs, joined with nothing between
		// them. For example, "Blue Sky 2%" becomes "BlueSky", and "A%b" becomes empty because each
		// run is one character long.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(downloadtheme.getName());
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			sb.append(matcher.group());
		}
		downloadtheme.setName(sb.toString());
		// The author goes through the same filter, so both fields match what startThread and
		// getDownloadTmpFileSize later use to build file paths.
		matcher = pattern.matcher(downloadtheme.getWriter());
		sb.setLength(0);
		sb = new StringBuffer();
		while (matcher.find()) {
			sb.append(matcher.group());
		}
		downloadtheme.setWriter(sb.toString());

		// 计算文件大小
		String filesize = null;
		try {
			mFileSize = downloadtheme.getSize();
			filesize = String.valueOf(mFileSize);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		long lFSize = 1;
		// Reads the temporary file using the already filtered name and author, so a partly
		// finished earlier download shows in the starting progress.
		long lTmpSize = getDownloadTmpFileSize();
		if (filesize == null || filesize.length() == 0) {
			// 此种情形是人为造成的例外
			// 将判断下载下载百分比的分母初始化成为1，
			// 这样就能完成，默认情况下下载百分比为0。
			// 从逻辑来讲，本身文件大小就是原始为0的。
			lTmpSize = 1;
		} else {
			lFSize = Integer.valueOf(filesize);
		}
		// Guards the division below against a zero total size.
		if (lFSize == 0) {
			// 此种情形是人为造成的例外
			lFSize = 1;
		}
		// Worked example: a 2,097,152-byte theme with a 524,288-byte temporary file gives 25, and
		// the text below becomes "512KB/2MB".
		downloadProgerss = (int) (100 * lTmpSize / lFSize);
		String curSize;
		// Only sizes strictly greater than 1,048,576 bytes switch to MB, so exactly that many
		// bytes shows as "1024KB". Both units truncate rather than round.
		if (lTmpSize != 0 && lTmpSize > 1024 * 1024) {
			curSize = String.valueOf(lTmpSize / (1024 * 1024)) + "MB";
		} else {
			curSize = String.valueOf(lTmpSize / 1024) + "KB";
		}

		String totalSize;
		if (lFSize != 0 && lFSize > 1024 * 1024) {
			totalSize = String.valueOf(lFSize / (1024 * 1024)) + "MB";
		} else {
			totalSize = String.valueOf(lFSize / 1024) + "KB";
		}

		this.progressSize = curSize + "/" + totalSize;
	}

	public void start() {
		startThread(true);
	}

	public void resume() {
		startThread(false);
	}

	/**
	 * Marks the unit Downloading before the thread exists and builds the target path from the
	 * filtered name, author and cateid. It hands the thread this unit for progress and
	 * mDownloadStatusListener for status, so status codes reach this unit before the client.
	 */
	private void startThread(boolean addNewToDB) {
		this.unitStatus = UnitStatusEnum.Downloading;
		String loadurl = downloadtheme.getLoadItemUrl();
		String tempUrl = null;
		if (loadurl != null) {
			tempUrl = loadurl.toString();
		}
		// 根据主题名、作者和cateid生成下载文件路径（不含后缀）
		String theFilePath = T_StaticMethod.getThemeFileFullNameWithoutSuffixByTitleAuthorId(
				downloadtheme.getName(),
				downloadtheme.getWriter(),
				downloadtheme.getCateid());

		// The load URL goes through setReplace before use; a null load URL is passed in as null.
		loadurl = T_StaticMethod.setReplace(tempUrl);
		// mDownloadStatusListener is assigned by a field initializer, which runs before the
		// constructor body, so it is set by the time this runs.
		this.downloadThread = new T_DownloadThread(loadurl, this,
				theFilePath, this.mDownloadStatusListener, downloadtheme);

		// 用cateid作为下载线程名
		String downloadid = null;
		downloadid = downloadtheme.getCateid();
		if (null != downloadid) {
			downloadid = downloadid.toString();
		}
		// The thread keeps its default name when cateid is null or empty.
		if (null != downloadid && 0 != downloadid.length()) {
			downloadThread.setName(downloadid);
		}

		this.downloadThread.start();
	}

	/** 对比 */
	public boolean checkByFileId(String aFileId) {
		// Matches on cateid, the same value used as the thread name. A null cateid never matches,
		// and a null argument returns false.
		String fileId = null;
		if (null != downloadtheme.getCateid()) {
			fileId = downloadtheme.getCateid().toString();
		}
		return fileId != null && fileId.equals(aFileId);
	}

	/** 获取unit的状态 */
	public UnitStatusEnum getUnitState() {
		return this.unitStatus;
	}

	// 终止线程
	public void stopDownload() {
		// Does nothing if the unit was never started or the thread has already ended. unitStatus
		// is not changed here, only when the thread reports through mDownloadStatusListener.
		if (this.downloadThread != null && this.downloadThread.isAlive()) {

			this.downloadThread.closeDownLoad();
		}
	}

	/** 获取下载的主题对象 */
	public T_ThemeItemInfo getThemeItem() {
		return downloadtheme;
	}

	/**
	 * Makes only the first progress callback record allSize as the theme's file size.
	 */
	private Boolean isFirstCallBack = true;

	/**
	 * 根据临时文件大小计算下载百分比并回调进度
	 */
	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish,
			T_ThemeItemInfo themeInfoBean) {
		String tn = Thread.currentThread().getName();
		String filesise = String.valueOf(this.downloadtheme.getSize());
		long fs = Long.valueOf(filesise);

		if (isFirstCallBack) {
			this.downloadtheme.setFilesize(allSize);
		}

		isFirstCallBack = false;

		// The downloaded amount comes from the temporary file's length on disk.
		long lTotalSize = getDownloadTmpFileSize();

		// Percentage of the allSize passed in; for example, 3,145,728 of 4,194,304 bytes gives 75.
		int i = (int) (100 * lTotalSize / allSize);

		String curSize;
		if (lTotalSize != 0 && lTotalSize > 1024 * 1024) {
			curSize = String.valueOf(lTotalSize / (1024 * 1024)) + "MB";
		} else {
			curSize = String.valueOf(lTotalSize / 1024) + "KB";
		}

		String totalSize;
		if (allSize != 0 && allSize > 1024 * 1024) {
			totalSize = String.valueOf(allSize / (1024 * 1024)) + "MB";
		} else {
			totalSize = String.valueOf(allSize / 1024) + "KB";
		}

		String progress = curSize + "/" + totalSize;

		// Caps at 100 in case the temporary file grows past allSize.
		if (i > 100) {
			i = 100;
		}

		// Throttles updates: values 0 to 4 and multiples of 5 are forwarded, so 37 is dropped and
		// 40 is passed on, reported as i out of 100.
		if ((i % 5 == 0) || (i < 5)) {
			if (this.progressCB != null) {
				// 回调进度
				this.progressCB.setCallBack(i, 100, isFinish,
						this.downloadtheme);
			}
			Thread.yield();
		}
	}

	/**
	 * 获取临时文件已下载的大小，出错时返回-1
	 */
	public long getDownloadTmpFileSize() {
		String filename;
		long tmponDSize = 0;
		try {
			// Uses the same filtered name, author and cateid as startThread's target path, with
			// T_StaticMethod's temporary-file naming. A missing file counts as 0.
			filename = T_StaticMethod.getThemeTempFileFullNameByTitleAuthorId(
					downloadtheme.getName(),
					downloadtheme.getWriter(),
					downloadtheme.getCateid());
			File f = new File(filename);
			if (f.exists())
				tmponDSize = f.length();
			else
				tmponDSize = 0;
		} catch (Exception e) {
			e.printStackTrace();
			tmponDSize = -1;
		}
		return tmponDSize;
	}

	/**
	 * Holds only one progress callback; registering replaces any earlier one.
	 */
	public void registerProgress(T_ThemeProgressCallBack progressCB) {
		this.progressCB = progressCB;

	}

	public void unRegisterProgress() {
		this.progressCB = null;
	}

	/** 注册客户端下载状态监听器 */
	public void registerClientDownLoadStausListener(
			IThemeDownloadStatusListener listener) {
		mClientDownloadStatusListener = listener;
	}

	/** 获取下载状态监听器 */
	public IThemeDownloadStatusListener getLoadStatusListener() {
		return mClientDownloadStatusListener;
	}

	public void unregisterClientDownLoadStausListener() {
		mClientDownloadStatusListener = null;
	}

	public static enum UnitStatusEnum {

		Downloading(0), Pause(1), Installed(2), DownloadNotInstall(3), Planned(
				4), Update(5), Err(6);

		public int value;

		UnitStatusEnum(int value) {
			this.value = value;
		}

		/**
		 * Values 0 to 4 map to their constants; anything else, including 5 (Update) and 6 (Err),
		 * falls back to Planned.
		 */
		public static UnitStatusEnum getEnumByValue(int value) {
			UnitStatusEnum use = Planned;
			switch (value) {
			case 0:
				use = Downloading;
				break;
			case 1:
				use = Pause;
				break;
			case 2:
				use = Installed;
				break;
			case 3:
				use = DownloadNotInstall;
				break;
			case 4:
				use = Planned;
				break;
			}
			return use;
		}

	};

	/**
	 * Maps each status code to unitStatus first, then forwards it unchanged to the client
	 * listener, so a client calling getUnitState from its callback sees the new state. Codes not
	 * listed leave the state as it is but are still forwarded.
	 */
	private IThemeDownloadStatusListener mDownloadStatusListener = new IThemeDownloadStatusListener() {
		/** 下载状态变化时更新unit状态，并通知客户端监听器 */
		@Override
		public void onDownloadStatusChanged(int status) {

			switch (status) {
			case 273: // 下载完成
				Elog.i("kevint", "myMessageHandler====DOWNLOADTHREAD_DOWNLOAD_DONE");
				unitStatus = UnitStatusEnum.DownloadNotInstall;
				break;
			case 272: // 下载出错
				Elog.i("kevint", "myMessageHandler====DOWNLOADTHREAD_DOWNLOAD_ERR");
				unitStatus = UnitStatusEnum.Err;
				break;
			case 274: // 下载已取消
				unitStatus = UnitStatusEnum.Pause;
				Elog.i("kevint", "myMessageHandler====DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE");
				break;
			case 4509: // 空间不足
				Elog.i("kevint", "myMessageHandler====DOWNLOADTHREAD_DOWNLOAD_SPACEERR");
				unitStatus = UnitStatusEnum.Err;
				break;
			case 275: // 刷新本地主题
				Elog.i("kevint", "myMessageHandler====DOWNTHEME_REFRESHLOCALTHEME");
				unitStatus = UnitStatusEnum.Err;
				break;
			case 4493:
				unitStatus = UnitStatusEnum.Err;
				break;
			}

			if (mClientDownloadStatusListener != null) {
				mClientDownloadStatusListener
						.onDownloadStatusChanged(status);
			}

		}
	};

}
