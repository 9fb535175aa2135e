package com.torsatec.util;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits; "" for null.
	 */
	public static String getStringMd5(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
