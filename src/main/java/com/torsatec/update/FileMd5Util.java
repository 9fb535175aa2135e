/*
 * Feeds a file through an MD5 digest in 8 KB blocks, so large files need no more memory than the
 * buffer. The 16-byte result is then written out as hex.
 */
package com.torsatec.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's contents.
 */
public class FileMd5Util {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The MD5 as 32 lower-case hex digits. A missing or unreadable file throws IOException.
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			// The stream is closed even when a read fails; the IOException still reaches the
			// caller.
			in.close();
		}
		byte[] d = md.digest();
		char[] out = new char[d.length * 2];
		for (int i = 0; i < d.length; i++) {
			// Each byte gives two digits, high nibble first. Masking with 0xf drops the sign
			// extension, so the byte -91 (0xA5) becomes "a5".
			out[2 * i] = HEX[(d[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[d[i] & 0xf];
		}
		return new String(out);
	}
}
