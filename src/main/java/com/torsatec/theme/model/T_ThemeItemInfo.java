/*
 * A plain data holder for one theme of the store's list: a parser or a local-file scan fills it
 * field by field through the setters, and other code reads it back through the getters. It shares
 * no state with other classes, except the preview list that clone passes on to the copy.
 */
package com.torsatec.theme.model;

/**
 * One theme of the online or local list: what T_CurrThemeListParser reads from the server, or
 * T_DownloadLocalThemeThread from a theme file's name.
 */
public class T_ThemeItemInfo implements Cloneable {
	private String cateid;
	private String name;
	private String description;
	/**
	 * Kept as an int; T_Http falls back to it as the download total when the server sends no
	 * content length.
	 */
	private int size;
	private String writer;
	private boolean is_en;
	private int version;
	private String packageName;
	private String thumbUrl;
	private String infoUrl;
	private T_Group<T_ThemePreviewParserInfo> themePreviewGroup;
	private String loadItemUrl;
	private String applyUrl;
	private boolean isCollect;
	/**
	 * A long, unlike size.
	 */
	private long filesize;

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public void setIs_en(boolean is_en) {
		this.is_en = is_en;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public T_Group<T_ThemePreviewParserInfo> getThemePreviewGroup() {
		return themePreviewGroup;
	}

	public void setThemePreviewGroup(T_Group<T_ThemePreviewParserInfo> themePreviewGroup) {
		this.themePreviewGroup = themePreviewGroup;
	}

	public String getLoadItemUrl() {
		return loadItemUrl;
	}

	public void setLoadItemUrl(String loadItemUrl) {
		this.loadItemUrl = loadItemUrl;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	/** A shallow copy: the preview group is shared. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This works because the class implements Cloneable, so Object.clone copies every field
		// instead of throwing. Strings are immutable and primitives are copied, so only changes to
		// the preview list show through to the other object.
		return super.clone();
	}
}
