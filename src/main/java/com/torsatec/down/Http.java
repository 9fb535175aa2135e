package com.torsatec.down;

import com.torsatec.beans.ThemeItemInfo;
import com.torsatec.lkinterface.ThemeProgressCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into savePath + ".tmp" and, when it is whole, renames it to
 * savePath + ".apk". The resumable forms continue a .tmp left by an earlier attempt with a Range
 * request. Setting isCancel stops a running download; the .tmp stays for a later resume.
 */
public class Http {
	/** Returned by the long-valued downloads when cancelled. */
	public static final long RESULT_CANCEL = -2;
	/** Returned by the long-valued downloads on any failure. */
	public static final long RESULT_ERROR = -1;

	private static final int TIMEOUT = 30 * 1000;

	public volatile boolean isCancel = false;

	private ThemeProgressCallBack mProgressCallBack;

	public void registProgressCallBack(ThemeProgressCallBack callBack) {
		mProgressCallBack = callBack;
	}

	/**
	 * Downloads from the start, dropping any earlier .tmp. Returns the file's size, RESULT_CANCEL or
	 * RESULT_ERROR.
	 */
	public long downloadHomeOrOther(String savePath, String url, ThemeProgressCallBack callBack,
			ThemeItemInfo item) {
		new File(savePath + ".tmp").delete();
		return download(savePath, url, callBack, item, false);
	}

	/**
	 * Downloads with resume. Returns the file's size, RESULT_CANCEL or RESULT_ERROR.
	 */
	public long duandianxuchuan1(String savePath, String url, ThemeProgressCallBack callBack,
			ThemeItemInfo item) {
		return download(savePath, url, callBack, item, true);
	}

	/**
	 * Downloads with resume and no progress reports. True when the .apk is complete.
	 */
	public boolean duandianxuchuan2(String savePath, String url) {
		return download(savePath, url, null, null, true) > 0;
	}

	private long download(String savePath, String url, ThemeProgressCallBack callBack,
			ThemeItemInfo item, boolean resume) {
		if (callBack != null) {
			mProgressCallBack = callBack;
		}
		File tmp = new File(savePath + ".tmp");
		File target = new File(savePath + ".apk");
		HttpURLConnection conn = null;
		try {
			if (tmp.getParentFile() != null) {
				tmp.getParentFile().mkdirs();
			}
			long done = resume && tmp.exists() ? tmp.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			long total;
			if (code == 416 && done > 0) {
				// the .tmp already holds the whole file
				total = done;
			} else if (code == HttpURLConnection.HTTP_PARTIAL && done > 0) {
				long rest = conn.getContentLength();
				total = rest < 0 ? -1 : done + rest;
				if (!copy(conn.getInputStream(), tmp, done, total, item)) {
					return RESULT_CANCEL;
				}
			} else if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
				total = conn.getContentLength();
				if (!copy(conn.getInputStream(), tmp, 0, total, item)) {
					return RESULT_CANCEL;
				}
			} else {
				return RESULT_ERROR;
			}
			long size = tmp.length();
			if (total > 0 && size != total) {
				return RESULT_ERROR;
			}
			target.delete();
			if (!tmp.renameTo(target)) {
				return RESULT_ERROR;
			}
			if (mProgressCallBack != null) {
				mProgressCallBack.setCallBack(size, size, true, item);
			}
			return size;
		} catch (IOException e) {
			return RESULT_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Writes the stream to tmp from offset on; false when cancelled on the way. */
	private boolean copy(InputStream in, File tmp, long offset, long total, ThemeItemInfo item)
			throws IOException {
		RandomAccessFile out = new RandomAccessFile(tmp, "rw");
		try {
			out.setLength(offset);
			out.seek(offset);
			long done = offset;
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				if (isCancel) {
					return false;
				}
				out.write(buf, 0, n);
				done += n;
				if (mProgressCallBack != null && total > 0 && done < total) {
					mProgressCallBack.setCallBack(done, total, false, item);
				}
			}
			return !isCancel;
		} finally {
			out.close();
			in.close();
		}
	}
}
