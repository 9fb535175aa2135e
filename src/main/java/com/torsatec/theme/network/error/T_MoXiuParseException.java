/*
 * Subtype of T_MoxiuException that passes only a message up, so getExtra returns null.
 */
package com.torsatec.theme.network.error;

public class T_MoXiuParseException extends T_MoxiuException {

	private static final long serialVersionUID = 1L;

	public T_MoXiuParseException(String message) {
		super(message);
	}

}
