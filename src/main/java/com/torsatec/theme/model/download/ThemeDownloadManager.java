/*
 * Eagerly created, process-wide holder of theme download units. addUnit and removeUnit act on the
 * loading list. Adding accepts the same unit twice, and removing drops the first entry equal to
 * it, which for ThemeDownloadUnit means the same object.
 */
package com.torsatec.theme.model.download;

import java.util.ArrayList;

public class ThemeDownloadManager {

	private final ArrayList<ThemeDownloadUnit> mLoadingThemeList = new ArrayList<ThemeDownloadUnit>();
	private final ArrayList<ThemeDownloadUnit> mLocalThemeList = new ArrayList<ThemeDownloadUnit>();

	private static ThemeDownloadManager sMgr = new ThemeDownloadManager();

	private ThemeDownloadManager() {
	}

	public static ThemeDownloadManager getInstance() {
		return sMgr;
	}

	public void addUnit(ThemeDownloadUnit unit) {
		this.mLoadingThemeList.add(unit);
	}

	public void removeUnit(ThemeDownloadUnit unit) {
		this.mLoadingThemeList.remove(unit);
	}

}
