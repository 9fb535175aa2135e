package com.torsatec.theme.utils;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of a report's one-time DES key with the report collector's public key.
 */
public class RSAUtils {
	/** The collector's public key (X.509, Base64). */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDG3rGAC31fcCRETojwuefAgqzcxtnKCPblEXJ0IalWIPEDcnnbHc/ylNjjFpD/9YdngVnufCye3XmeJt7zZV5Plv4ehnP3e3OO4wM//GLNbfomHlNw2GJLcZ82QyrCG4gCnVWpXWJ4pPgDNPRLBVh/pSy+MOH/3x1IuyEv0DhuyQIDAQAB";

	/** The key encrypted with RSA/ECB/PKCS1Padding; null if it cannot be. */
	public static byte[] getResultDate(String desKey, Context context) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(desKey.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
