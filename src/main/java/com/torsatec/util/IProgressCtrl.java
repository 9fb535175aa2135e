/*
 * Polled hook whose isStop result tells a caller whether to stop.
 */
package com.torsatec.util;

public interface IProgressCtrl {
	public boolean isStop();
}
