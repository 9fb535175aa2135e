/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no registry
 * serves: the options a LocationClient is given. The stand-in client keeps them but needs none of
 * them, since it only hands on the platform's last known fix.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;
	String prodName;
	int scanSpan;
	boolean disableCache;
	int poiDistance;
	boolean poiExtraInfo;
	int priority;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setProdName(String name) {
		prodName = name;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void disableCache(boolean disable) {
		disableCache = disable;
	}

	public void setPoiDistance(int distance) {
		poiDistance = distance;
	}

	public void setPoiExtraInfo(boolean extra) {
		poiExtraInfo = extra;
	}

	public void setPriority(int p) {
		priority = p;
	}
}
