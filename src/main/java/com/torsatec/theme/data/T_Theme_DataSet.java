package com.torsatec.theme.data;

import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeListPageInfo;

import java.util.HashMap;

/**
 * The theme lists of this process, by tag: "locktheme" (the online list) and "locklocaltheme" (the
 * downloaded themes). Both exist from the start, so callers use them without a null check.
 */
public class T_Theme_DataSet {
	private static T_Theme_DataSet sInstance;

	private final HashMap<String, T_ThemeListPageInfo> mCollections = new HashMap<String, T_ThemeListPageInfo>();

	private T_Theme_DataSet() {
		mCollections.put("locktheme", new T_ThemeListPageInfo());
		mCollections.put("locklocaltheme", new T_ThemeListPageInfo());
	}

	public static synchronized T_Theme_DataSet getInstance() {
		if (sInstance == null) {
			sInstance = new T_Theme_DataSet();
		}
		return sInstance;
	}

	public T_ThemeListPageInfo getThemeCollection(String tag) {
		return mCollections.get(tag);
	}

	/** The item at this position of the tag's list, or null if there is none. */
	public T_ThemeItemInfo getSoftItemFromCache(String tag, int position) {
		T_ThemeListPageInfo page = mCollections.get(tag);
		if (page == null) {
			return null;
		}
		T_Group<T_ThemeItemInfo> group = page.getThemeGroup();
		if (group == null || position < 0 || position >= group.size()) {
			return null;
		}
		return group.get(position);
	}
}
