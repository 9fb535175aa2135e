/*
 * Holds the description of one download as plain fields with setters, with no checks and no
 * derived values. Only the JSON address, the save location, the MD5 and the file URL can be read
 * back. The version code, notification, type, markets and third-party flag can be set but are not
 * exposed by any getter.
 */
package com.torsatec.update;

/**
 * A file to fetch: where its description (JSON) is, where it is saved, and what that JSON said about it.
 */
public class DownLoadFileModel {
	private String jsonUrl;
	private String savePath;
	private String saveFile;
	private int versionCode;
	private String notification;
	private String type;
	/**
	 * md5Code and fileUrl are stored exactly as they are set, with no check of their format.
	 */
	private String md5Code;
	private String fileUrl;
	private String markets;
	private boolean hasThird;

	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSaveFile() {
		return saveFile;
	}

	public void setSaveFile(String saveFile) {
		this.saveFile = saveFile;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMd5Code() {
		return md5Code;
	}

	public void setMd5Code(String md5Code) {
		this.md5Code = md5Code;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setMarkets(String markets) {
		this.markets = markets;
	}

	public void setHasThird(boolean hasThird) {
		this.hasThird = hasThird;
	}
}
