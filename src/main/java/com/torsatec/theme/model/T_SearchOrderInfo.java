package com.torsatec.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of T_ThemeListPageInfo.searchOrderInfoList, parcelled with the page. It carries no data
 * of its own.
 */
public class T_SearchOrderInfo implements Parcelable {

	public T_SearchOrderInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<T_SearchOrderInfo> CREATOR = new Parcelable.Creator<T_SearchOrderInfo>() {
		public T_SearchOrderInfo createFromParcel(Parcel p) {
			return new T_SearchOrderInfo();
		}

		public T_SearchOrderInfo[] newArray(int size) {
			return new T_SearchOrderInfo[size];
		}
	};
}
