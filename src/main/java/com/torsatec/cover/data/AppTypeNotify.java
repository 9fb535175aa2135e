/*
 * A Parcelable record of an app notification: type, count, title, message, time, a detail flag and
 * an optional PendingIntent. writeToParcel and readFromParcelx must keep the same field order. The
 * static readFromParcel/writeToParcel pair wraps an instance in a presence flag, so a null record
 * can sit inside another parcel.
 */
package com.torsatec.cover.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class AppTypeNotify implements Parcelable {
	public final static int TYPE_NOTIFY_COMMON = 0;
	public final static int TYPE_NOTIFY_PHONE = 1;
	public final static int TYPE_NOTIFY_SMS = 2;
	public final static int TYPE_NOTIFY_GMAIL = 3;
	
	private int mNotifyCount = 0;
	private String mNotifyTitle;
	private String mNotifyMsg;
	private long mNotifyTime=0;
	private int mType = 0;
	private PendingIntent mPendingintent = null;
	private boolean mbShowDetail;

	public AppTypeNotify() {
		
	}

	public AppTypeNotify(Parcel in) {
		readFromParcelx(in);
	}
	
	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Any type other than TYPE_NOTIFY_COMMON counts, so an unlisted value such as 7 is also
	 * special.
	 */
	public boolean isSpecialType() {
		return (mType != TYPE_NOTIFY_COMMON);
	}

	public void setNotifyCount(int cnt) {
		mNotifyCount = cnt;
	}

	public int getNotifyCount() {
		return mNotifyCount;
	}
	
	public void setNotifyTime(long time) {
		mNotifyTime=time;
	}

	public long getNotifyTime() {
		return mNotifyTime;
	}

	public void setNotifyTitle(String title) {
		mNotifyTitle = title;
	}

	public String getNotifyTitle() {
		return mNotifyTitle;
	}
	
	public void setNotifyMsg(String msg) {
		mNotifyMsg = msg;
	}

	public String getNotifyMsg() {
		return mNotifyMsg;
	}
	
	public void setShowDetail(boolean val) {
		mbShowDetail = val;
	}

	public boolean getShowDetail() {
		return mbShowDetail;
	}
	
	public void setPendingIntent(PendingIntent val) {
		mPendingintent = val;
	}

	public PendingIntent getPendingIntent() {
		return mPendingintent;
	}
	
	/**
	 * Equality that handles null: two nulls are equal, and if only one value is null, the other's
	 * equals(null) returns false.
	 */
	public static boolean isSameString(String a,String b) {
		if(a!=null) {
			return a.equals(b);
		}
		else if(b!=null) {
			return b.equals(a);			
		}
		return true;
	}
	
	/**
	 * Compares every field except the PendingIntent, so two records that differ only in their
	 * intent count as the same.
	 */
	public boolean sameData(AppTypeNotify obj) {
		if (obj == null) {
			return false;
		}
		return mType == obj.mType 
				&&mNotifyCount == obj.mNotifyCount
				&& mNotifyTime == obj.mNotifyTime
				&& isSameString(mNotifyMsg, obj.mNotifyMsg)
				&& isSameString(mNotifyTitle, obj.mNotifyTitle)
				&& mbShowDetail == obj.mbShowDetail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mNotifyCount);
		dest.writeString(mNotifyTitle);
		dest.writeString(mNotifyMsg);
		dest.writeLong(mNotifyTime);
		// The boolean is written as the int 1 or 0 and read back as true for any nonzero value.
		dest.writeInt(mbShowDetail?1:0);
		// The 1/0 marker tells readFromParcelx whether a PendingIntent follows; the reader treats
		// only the exact value 1 as present.
		if (mPendingintent != null) {
			dest.writeInt(1);
			mPendingintent.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	public void readFromParcelx(Parcel in) {
		mType = in.readInt();
		mNotifyCount = in.readInt();
		mNotifyTitle = in.readString();
		mNotifyMsg = in.readString();
		mNotifyTime = in.readLong();
		mbShowDetail =(in.readInt()!=0);
		int flag = in.readInt();
		if (flag == 1) {
			mPendingintent = PendingIntent.CREATOR.createFromParcel(in);
		} else {
			mPendingintent = null;
		}
	}

	/**
	 * Consumes the outer presence flag written by the static writeToParcel. Any value other than 1
	 * returns null and reads nothing more.
	 */
	public static AppTypeNotify readFromParcel(Parcel in) {
		int flag = in.readInt();
		if (flag == 1) {
			return new AppTypeNotify(in);
		}

		return null;
	}

	public static void writeToParcel(AppTypeNotify obj, Parcel out) {
		if (obj != null) {
			out.writeInt(1);
			obj.writeToParcel(out, 0);
		} else {
			out.writeInt(0);
		}
	}

}
