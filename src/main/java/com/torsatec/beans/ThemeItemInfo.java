package com.torsatec.beans;

/**
 * The item a download-progress callback reports on: its name, and "1" in dynamic for an APK
 * rather than a theme.
 */
public class ThemeItemInfo {

	private String name;
	private String dynamic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}
}
