/*
 * Message-only T_MoxiuException subtype whose getExtra result stays null.
 */
package com.torsatec.theme.network.error;

public class T_MoxiuError extends T_MoxiuException {

	private static final long serialVersionUID = 1L;

	public T_MoxiuError(String message) {
		super(message);
	}

}
