/*
 * Holds a single mutable static integer, VERSION, initialised to 10.
 */
package com.torsatec.rt.common;

public class RootServiceConst {
	public static int VERSION = 10;
};
