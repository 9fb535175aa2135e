/*
 * Subtype of T_MoxiuException built from a message alone, so getExtra always returns null for it.
 */
package com.torsatec.theme.network.error;

public class T_MoxiuCredentialsException extends T_MoxiuException {

	private static final long serialVersionUID = 1L;

	public T_MoxiuCredentialsException(String message) {
		super(message);
	}

}
