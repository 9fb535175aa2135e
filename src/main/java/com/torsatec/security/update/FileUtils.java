package com.torsatec.security.update;

import com.torsatec.security.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** The file of alarm-clock app hashes (4-byte big-endian values) read by AlarmClockManager. */
	public static final String LOCKER_CLOCK_FILTER_FILE = "locker_clock_filter.dat";

	/**
	 * Moves src to dst (replacing dst): a rename where possible, else a copy followed by deleting
	 * src. False when src is missing or the move fails; a failed copy leaves src in place.
	 */
	public static boolean moveFile(File src, File dst) {
		if (src == null || dst == null || !src.isFile()) {
			return false;
		}
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (dst.exists()) {
			dst.delete();
		}
		if (src.renameTo(dst)) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			copyStream(in, out);
		} catch (IOException e) {
			dst.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		src.delete();
		return true;
	}

	/** Copies what is left in in to out; closes neither. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	/** copyStream, then closes both streams (also when the copy fails). */
	public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
		try {
			copyStream(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	/** What is left in the stream as bytes; leaves it open. */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(in, out);
		return out.toByteArray();
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String readText(InputStream in) throws IOException {
		try {
			return new String(readBytes(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	public static String getLockerClockFilterPath() {
		return new File(MoSecurityApplication.getInstance().getFilesDir(), LOCKER_CLOCK_FILTER_FILE)
				.getAbsolutePath();
	}

	/** The path with a trailing "/" (unchanged when it has one); null stays null. */
	public static String addSlash(String path) {
		if (path == null || path.endsWith(File.separator)) {
			return path;
		}
		return path + File.separator;
	}
}
