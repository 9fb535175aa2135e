/*
 * A minimal holder for a notification count that starts at zero.
 */
package com.torsatec.cover.data;

public class LAppTypeNotify {
	private int mNotifyCount = 0;
	public int getNotifyCount() {
		return mNotifyCount;
	}
	public void setNotifyCount(int notifyCount) {
		this.mNotifyCount = notifyCount;
	}
}
