package com.torsatec.theme.callback;

/**
 * Told the status code of a theme download (T_DownloadThread's codes), on the download thread.
 */
public interface IThemeDownloadStatusListener {
	public void onDownloadStatusChanged(int status);
}
