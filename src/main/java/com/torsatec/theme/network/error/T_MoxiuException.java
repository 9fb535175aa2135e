/*
 * Checked exception base for the other error types, holding a message and an optional extra
 * string. Only the two-argument constructor sets the extra; otherwise getExtra returns null.
 */
package com.torsatec.theme.network.error;

public class T_MoxiuException extends Exception {

	private static final long serialVersionUID = 1L;

	private String mExtra;

	public T_MoxiuException(String message) {
		super(message);
	}

	public T_MoxiuException(String message, String extra) {
		super(message);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}
}
