/*
 * A lazily created singleton that uses double-checked locking on the class object and has one
 * update-notification method.
 */
package com.torsatec.cover.data;

public class LCoverAppData {

	private LCoverAppData() {
	}

	private static LCoverAppData sIns = null;

	public static LCoverAppData getInstance() {
		if (sIns == null) {
			synchronized (LCoverAppData.class) {
				if (sIns == null) {
					sIns = new LCoverAppData();
				}
			}
		}
		return sIns;
	}

	public void notifyUpdateAppMsg() {
	}
}
