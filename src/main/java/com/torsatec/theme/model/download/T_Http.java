package com.torsatec.theme.model.download;

import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a theme file, resuming from what an earlier run left in <savePath>.tmp (a Range
 * request), and renames it to <savePath>.mx when complete.
 */
public class T_Http {
	/** Set from another thread to stop the download; duandianxuchuan1 then returns -2. */
	public volatile boolean isCancel = false;

	private volatile T_ThemeProgressCallBack mProgressCallBack;

	public void registProgressCallBack(T_ThemeProgressCallBack callBack) {
		mProgressCallBack = callBack;
	}

	/**
	 * Downloads url into savePath + ".tmp", telling the callback the bytes so far and the total
	 * after each block, then renames it to savePath + ".mx".
	 *
	 * @return the file's size when done; -2 cancelled, -3 no room for it, -4 network failure, -1
	 *         any other failure (the server refused it, or the file could not be written)
	 */
	public long duandianxuchuan1(String savePath, String url, T_ThemeProgressCallBack callBack, T_ThemeItemInfo item) {
		if (callBack != null) {
			mProgressCallBack = callBack;
		}
		File tmp = new File(savePath + ".tmp");
		File done = new File(savePath + ".mx");
		long have = tmp.exists() ? tmp.length() : 0;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code;
			try {
				code = conn.getResponseCode();
			} catch (IOException e) {
				return -4;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return -1;
			}
			long length = conn.getContentLength();
			long total = length >= 0 ? have + length : (item != null ? item.getSize() : -1);
			if (length > 0 && tmp.getAbsoluteFile().getParentFile().getUsableSpace() < length) {
				return -3;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp, have > 0);
			byte[] buf = new byte[8192];
			long count = have;
			int n;
			while (true) {
				if (isCancel) {
					return -2;
				}
				try {
					n = in.read(buf);
				} catch (IOException e) {
					return isCancel ? -2 : -4;
				}
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count += n;
				T_ThemeProgressCallBack cb = mProgressCallBack;
				if (cb != null && total > 0) {
					cb.setCallBack(count, total, count >= total, item);
				}
			}
			out.close();
			out = null;
			if (total > 0 && count < total) {
				return -4;
			}
			if (done.exists()) {
				done.delete();
			}
			if (!tmp.renameTo(done)) {
				return -1;
			}
			return count;
		} catch (IOException e) {
			return -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
