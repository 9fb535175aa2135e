/*
 * Reports the tools panel being shown, with clicksrc stored as 1 or 0.
 */
package com.torsatec.functionactivity.report;

public class locker_tools_show extends BaseTracer {

	public locker_tools_show() {
		super("locker_tools_show");
	}

	public locker_tools_show setClicksrc(boolean clicksrc) {
		setV("clicksrc", clicksrc);
		return this;
	}
}
