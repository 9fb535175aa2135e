package com.torsatec.common;

import com.torsatec.security.update.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdwareHttpConnector {

	private static final int TIMEOUT_MS = 15000;

	/** GET url; the body on HTTP 200, null on any other status. I/O errors are thrown. */
	public static byte[] GetHttpResult(String url) throws IOException {
		return GetHttpResult(url, TIMEOUT_MS, TIMEOUT_MS);
	}

	/** GET url with the given timeouts; the body on HTTP 200, null on any other status. I/O errors are thrown. */
	public static byte[] GetHttpResult(String url, int connectTimeoutMs, int readTimeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeoutMs);
			conn.setReadTimeout(readTimeoutMs);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return FileUtils.readBytes(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** GET url with the given timeouts; the body as UTF-8 text on HTTP 200, null on any other status or any failure. */
	public static String GetHttpText(String url, int connectTimeoutMs, int readTimeoutMs) {
		try {
			byte[] body = GetHttpResult(url, connectTimeoutMs, readTimeoutMs);
			return body == null ? null : new String(body, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
