/*
 * Holds the theme items related to another theme and a collect flag, exposed through plain getters
 * and setters.
 */
package com.torsatec.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class T_ThemeRelateInfo implements Parcelable ,T_BeanInterface {

	public T_Group<T_ThemeItemInfo> releteThemeList = null;
	/**
	 * A boxed Boolean, so it starts null. Callers must handle an unset state besides true and
	 * false.
	 */
	public Boolean isCollect;

	public T_Group<T_ThemeItemInfo> getReleteThemeList() {
		return releteThemeList;
	}

	public void setReleteThemeList(T_Group<T_ThemeItemInfo> releteThemeList) {
		this.releteThemeList = releteThemeList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}
}
