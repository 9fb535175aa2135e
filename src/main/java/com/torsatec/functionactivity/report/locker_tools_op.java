/*
 * Reports the use of a lock-screen tool: setToolid and setActionid store one of the TOOL_ and
 * ACTION_ codes as ints. There is no reset() override, so both values stay set after report()
 * until they are overwritten.
 */
package com.torsatec.functionactivity.report;

public class locker_tools_op extends BaseTracer {

	public static final int ACTION_START_ACTIVITY = 0;
	public static final int ACTION_ON = 1;
	public static final int ACTION_OFF = 2;
	public static final int ACTION_CHANGE_VALUE = 3;
	public static final int ACTION_INSTALL = 4;

	public static final int TOOL_WIFI = 0;
	public static final int TOOL_DATA = 1;
	public static final int TOOL_Vibrator = 2;
	public static final int TOOL_Volume = 3;
	public static final int TOOL_Flight = 4;
	public static final int TOOL_Brightness = 5;
	public static final int TOOL_Alarm = 7;
	public static final int TOOL_Calculator = 8;
	public static final int TOOL_Boost = 9;
	public static final int TOOL_Flashlight = 10;

	public locker_tools_op() {
		super("locker_tools_op");
	}

	/**
	 * Returns this as locker_tools_op rather than BaseTracer, so the next subclass setter can be
	 * chained.
	 */
	public locker_tools_op setToolid(int id) {
		setV("toolid", id);
		return this;
	}

	public locker_tools_op setActionid(int id) {
		setV("actionid", id);
		return this;
	}

}
