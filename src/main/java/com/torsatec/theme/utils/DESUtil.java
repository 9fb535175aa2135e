package com.torsatec.theme.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of a report with a one-time key.
 */
public class DESUtil {
	/**
	 * Encrypts the text (UTF-8) with DES/ECB/PKCS5Padding under the key's first 8 bytes; null if it
	 * cannot.
	 */
	public static byte[] getUpdateText(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return cipher.doFinal(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
