/*
 * A Parcelable model of an app entry shown on the cover, identified by its package name; equals,
 * hashCode and getTag all use that name. It carries a source type, launch statistics, an optional
 * launch Intent and an optional AppTypeNotify. sameData reports whether the package or the
 * notification content differs. The parcel methods handle fields in one fixed order, store the
 * Intent as a URI string and nest the notification behind a presence flag.
 */
package com.torsatec.cover.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class CoverAppModel implements Parcelable, CustomBoxModelInterface {

	public static enum DifferentReason {
		PKG_NAME, MSG_CONTENT, SAME, UNKNOWN
	}

	/**
	 * The type values are distinct powers of two from 1 to 32. toString compares them with == and
	 * names only four.
	 */
	public static int COVER_APP_TYPE_CRITICAL = 1;
	public static int COVER_APP_TYPE_CMRECENT = 2;
	public static int COVER_APP_TYPE_CLOUD = 4;
	public static int COVER_APP_TYPE_SYSTEM_RECENT = 8;
	public static int COVER_APP_TYPE_LOCAL_INSTALLED = 16;
	public static int COVER_APP_TYPE_USER_CUSTOM = 32;

	public static String APP_GMAIL = "com.google.android.gm";
	public static String APP_CALLLOG = "com.android.phone";
	public static String APP_SMS = "com.android.mms";
	/**
	 * These two values start with an asterisk, so they can never equal a valid Android package
	 * name.
	 */
	public static String APP_GAMEBOX="*com.torsatec.screenlock.gamebox";
	public static String APP_SITENAV="*com.torsatec.screenlock.sitenavigation";
	
	private String mPackageName;
	private int mAppType;
	private long mFirstTime;
	private Intent mIntent;
	private int mLaunchCount = 0;
	private int mWeight = 0;
	private int mTaskId = -1;
	private long mLastUpdateTime;
	private boolean mIsGameBox;
	private boolean mIsSiteNavigation;
	private AppTypeNotify mNotify;
	private boolean mbUserCustom;
	private boolean mbLastRunApp = false;

	public CoverAppModel() {
		// A new model takes the creation time as its first time and zero as its last update time;
		// the Parcel constructor reads both from the parcel instead.
		mFirstTime = System.currentTimeMillis();
		mLastUpdateTime = 0;
	}

	public CoverAppModel(Parcel in) {
		readFromParcel(in);
	}

	public void setIsGameBox(boolean val) {
		mIsGameBox = val;
	}
	
	public boolean isGameBox() {
		return mIsGameBox;
	}
	
	public void setIsSiteNavigation(boolean val) {
		mIsSiteNavigation = val;
	}
	
	public boolean isSiteNavigation() {
		return mIsSiteNavigation;
	}
	
	public long getLastUpdateTime() {
		return mLastUpdateTime;
	}

	public void setLastUpdateTime(long time) {
		mLastUpdateTime = time;
	}

	public void setFirstTime(long time) {
		mFirstTime = time;
	}

	public boolean isLastRunApp() {
		return mbLastRunApp;
	}

	public void setLastRunApp(boolean bVal) {
		mbLastRunApp = bVal;
	}

	public long getFirstTime() {
		return mFirstTime;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public int getAppType() {
		return mAppType;
	}

	public void setAppType(int appType) {
		mAppType = appType;
	}
	
	public void setNotifyInfo(AppTypeNotify info) {
		mNotify = info;
	}
	
	public AppTypeNotify getNotifyInfo() {
		return mNotify;
	}

	public Intent getIntent() {
		return mIntent;
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public void setIntent(String intentURI) {
		if (!TextUtils.isEmpty(intentURI)) {
			try {
				// A malformed URI keeps the previous intent, and an empty or null string is
				// ignored.
				mIntent = Intent.parseUri(intentURI, 0);
			} catch (URISyntaxException e) {
			}
		}
	}

	public void setTaskId(int id) {
		mTaskId = id;
	}

	public int getTaskId() {
		return mTaskId;
	}
	
	public void setLaunchCount(int count) {
		mLaunchCount = count;
	}

	public int getLaunchCount() {
		return mLaunchCount;
	}
	
	public void setWeight(int weight) {
		mWeight = weight;
	}

	public int getWeight() {
		return mWeight;
	}

	public boolean isUserCustom() {
		return mbUserCustom;
	}

	public void setUserCustom(boolean isUserCustom) {
		mbUserCustom = isUserCustom;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CoverAppModel INFO ");
		sb.append(mPackageName);
		sb.append("/");

		// Example: a model for "com.a" of type 16 with 3 launches prints "CoverAppModel INFO
		// com.a/(3)|WEI:0 ...", because type 16 has no label. LRU is printed in seconds.
		if (mAppType == COVER_APP_TYPE_CLOUD) {
			sb.append("CLOUD");
		} else if (mAppType == COVER_APP_TYPE_CRITICAL) {
			sb.append("CRITICAL");
		} else if (mAppType == COVER_APP_TYPE_CMRECENT) {
			sb.append("CM_RECENT");
		} else if (mAppType == COVER_APP_TYPE_SYSTEM_RECENT) {
			sb.append("SYS_RECENT");
		}
		sb.append("(");
		sb.append(mLaunchCount);
		sb.append(")");
		
		sb.append("|WEI:");
		sb.append(mWeight);
		sb.append(" |Task:");
		sb.append(mTaskId);
		sb.append(" |LRU:");
		sb.append(mLastUpdateTime / 1000);
		sb.append(" |lastRun:" + mbLastRunApp);
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CoverAppModel) {
			CoverAppModel temp = (CoverAppModel) o;
			// Matches on package name only, so two models for the same package are equal even if
			// their type or task differs.
			if (temp.getPackageName().equals(mPackageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same package name as equals, so equal models hash alike; a null name hashes to
		// 0.
		return mPackageName == null ? 0 : mPackageName.hashCode();
	}

	public DifferentReason sameData(CoverAppModel obj) {
		if (obj == null) {
			return DifferentReason.UNKNOWN;
		}
		
		if (obj.getPackageName().equals(mPackageName) == false) {
			return DifferentReason.PKG_NAME;
		}

		// When only the other model has a notification, obj.mNotify.sameData(null) returns false
		// and the result is MSG_CONTENT. When neither has one, the contents count as the same.
		if(mNotify != null) {
			if(!mNotify.sameData(obj.mNotify)) {
				return DifferentReason.MSG_CONTENT;
			}
		} else if(obj.mNotify != null) {
			if(!obj.mNotify.sameData(mNotify)) {
				return DifferentReason.MSG_CONTENT;
			}
		}

		return DifferentReason.SAME;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void readFromParcel(Parcel in) {
		mPackageName = in.readString();
		mAppType = in.readInt();
		mFirstTime = in.readLong();
		// writeToParcel writes an empty string when there is no intent. That string is skipped
		// here, so mIntent keeps its prior value.
		String strIntent = in.readString();
		if (!TextUtils.isEmpty(strIntent)) {
			try {
				mIntent = Intent.parseUri(strIntent, 0);
			} catch (URISyntaxException e) {
			}
		}
		mTaskId = in.readInt();
		mLaunchCount = in.readInt();
		mWeight = in.readInt();
		mLastUpdateTime = in.readLong();
		// Booleans travel as single bytes in the order game box, user custom, site navigation.
		// mbLastRunApp is not parceled and stays false after reading.
		mIsGameBox = (in.readByte() != 0);
		mbUserCustom = (in.readByte() != 0);
		mIsSiteNavigation = (in.readByte() != 0);
		// Reads the presence flag and the nested notification that AppTypeNotify.writeToParcel
		// wrote last.
		mNotify = AppTypeNotify.readFromParcel(in);
	}
	
	public static final Parcelable.Creator<CoverAppModel> CREATOR = new Creator<CoverAppModel>() {
		@Override
		public CoverAppModel createFromParcel(Parcel source) {
			return new CoverAppModel(source);
		}

		@Override
		public CoverAppModel[] newArray(int size) {
			return new CoverAppModel[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPackageName);
		dest.writeInt(mAppType);
		dest.writeLong(mFirstTime);

		if (mIntent != null) {
			dest.writeString(mIntent.toURI());
		} else {
			dest.writeString("");
		}

		dest.writeInt(mTaskId);
		dest.writeInt(mLaunchCount);
		dest.writeInt(mWeight);
		dest.writeLong(mLastUpdateTime);
		dest.writeByte((byte) (mIsGameBox ? 1 : 0));
		dest.writeByte((byte) (mbUserCustom ? 1 : 0));
		dest.writeByte((byte) (mIsSiteNavigation ? 1 : 0));
		AppTypeNotify.writeToParcel(mNotify, dest);
	}

	@Override
	public String getTag() {
		return mPackageName;
	}

	/**
	 * Returns null; of the CustomBoxModelInterface methods, this model supplies only a real tag.
	 */
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public Bitmap getIconBitmap() {
		return null;
	}

	@Override
	public boolean isBrowser() {
		return false;
	}
}
