package com.torsatec.kinfoc;

/**
 * Told when the next report of data is due, as a delay in milliseconds.
 */
public interface INRDCallback {
	public void notifyNextReportTime(long nReportDataDelay);
}
