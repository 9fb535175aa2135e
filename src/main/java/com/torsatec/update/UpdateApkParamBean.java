/*
 * Carries the parameters of an app update, such as version, notice text, MD5, URL, update type and
 * the values used to save and announce the APK, and lets them travel as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so a field added,
 * removed or moved must change both together. setUpdateCode turns the server's type string into
 * the numeric update_code that the preferences helper later stores.
 */
package com.torsatec.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsatec.beans.T_DownElementBean;

public class UpdateApkParamBean  extends T_DownElementBean  implements Parcelable{
	/**
	 * Code set for the "force2" type; "manual" and "force" give 1 and 2.
	 */
	public final static int AbsoluteUpdate = 3;
	private int i_version;// 更新版本对应的int版本号
	private String notification;
	private String updaateType;
	private String md5;
	private String url;
	private int deskCheck;
	private String issue;
	private String size;
	private String type;
	private boolean isAutoWifi;
	
	private String apkName;
	private String apkSaveFile;
	private int logoDrawableId;
	private String noti_pro_title;
	private String appName;
	private String markets;
	private boolean threeMarketUpdate = false;//是否第三方市场更新
	/**
	 * Zero means no recognised update type has been set yet.
	 */
	private int update_code = 0;
	private int noticeId;
	
	
	public UpdateApkParamBean(){
		
	}
	
	/**
	 * Mirrors writeToParcel field for field: nineteen values of ints, strings and two booleans
	 * stored as bytes; reading in any other order would shift every later value into the wrong
	 * field.
	 */
	public UpdateApkParamBean(Parcel dest){
		i_version = dest.readInt();
		notification = dest.readString();
		md5 = dest.readString();
		url = dest.readString();
		deskCheck = dest.readInt();
		updaateType = dest.readString();
		update_code = dest.readInt();
		apkName = dest.readString();
		apkSaveFile = dest.readString();
		logoDrawableId = dest.readInt();
		noti_pro_title = dest.readString();
		appName = dest.readString();
		noticeId = dest.readInt();
		issue = dest.readString();
		size = dest.readString();
		type = dest.readString();
		try{
		// A nonzero byte is read back as true, matching the 1 or 0 that writeToParcel writes.
		isAutoWifi = dest.readByte()!=0;
		}catch (Exception e) {
			e.printStackTrace();
		}
		markets = dest.readString();
		threeMarketUpdate = dest.readByte()!=0;
	}
	
	public int getI_version() {
		return i_version;
	}

	public void setI_version(int i_version) {
		this.i_version = i_version;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public String getUpdaateType() {
		return updaateType;
	}

	public void setUpdaateType(String updaateType) {
		this.updaateType = updaateType;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDeskCheck() {
		return deskCheck;
	}

	public void setDeskCheck(int deskCheck) {
		this.deskCheck = deskCheck;
	}
	
	public int getUpdate_code() {
		return update_code;
	}

	public void setUpdate_code(int update_code) {
		this.update_code = update_code;
	}
	
	/**
	 * Maps the type string to a code, for example "force2" gives 3; an unknown string leaves
	 * update_code as it was and returns it, and a null argument throws.
	 */
	public int setUpdateCode(String updateType){
		if(updateType.equals("manual"))
			update_code = 1;
		else if(updateType.equals("force"))
			update_code = 2;
		else if(updateType.equals("force2"))
			update_code = AbsoluteUpdate;
		
		return update_code;
	}
	
	/**
	 * Returns threeMarketUpdate; setUpdateDataParam stores this value under the three-market key.
	 */
	public boolean isThreeAppUpdate() {
		return threeMarketUpdate;
	}

	public void setThreeMarketUpdate(boolean threeMarketUpdate) {
		this.threeMarketUpdate = threeMarketUpdate;
	}
	
	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getApkSaveFile() {
		return apkSaveFile;
	}

	public void setApkSaveFile(String apkSaveFile) {
		this.apkSaveFile = apkSaveFile;
	}

	public int getLogoDrawableId() {
		return logoDrawableId;
	}

	public void setLogoDrawableId(int logoDrawableId) {
		this.logoDrawableId = logoDrawableId;
	}

	public String getNoti_pro_title() {
		return noti_pro_title;
	}

	public void setNoti_pro_title(String noti_pro_title) {
		this.noti_pro_title = noti_pro_title;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	

	public boolean isAutoWifi() {
		return isAutoWifi;
	}

	public void setAutoWifi(boolean isAutoWifi) {
		this.isAutoWifi = isAutoWifi;
	}
	
	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents(){
		return 0;
	}
	/**
	 * Only the fields declared in this class are written; the order here fixes the layout the
	 * Parcel constructor reads back.
	 */
	public void writeToParcel(Parcel dest,int flag){
		dest.writeInt(i_version);
		dest.writeString(notification);
		dest.writeString(md5);
		dest.writeString(url);
		dest.writeInt(deskCheck);
		dest.writeString(updaateType);
		dest.writeInt(update_code);
		dest.writeString(apkName);
		dest.writeString(apkSaveFile);
		dest.writeInt(logoDrawableId);
		dest.writeString(noti_pro_title);
		dest.writeString(appName);
		dest.writeInt(noticeId);
		dest.writeString(issue);
		dest.writeString(size);
		dest.writeString(type);
		dest.writeByte((byte) (isAutoWifi?1:0));
		dest.writeString(markets);
		dest.writeByte((byte) (threeMarketUpdate?1:0));
	}
	
	/**
	 * Used by Parcel to rebuild instances through the Parcel constructor and to create typed
	 * arrays of them.
	 */
	public static final Parcelable.Creator<UpdateApkParamBean> CREATOR = new Creator<UpdateApkParamBean>(){

		@Override
		public UpdateApkParamBean createFromParcel(Parcel source) {
			return new UpdateApkParamBean(source);
		}

		@Override
		public UpdateApkParamBean[] newArray(int size) {
			return new UpdateApkParamBean[size];
		}
		
	};

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMarkets() {
		return markets;
	}

	public void setMarkets(String markets) {
		this.markets = markets;
	}
	
	
	
}
