/*
 * Builds a multipart/form-data body by hand: each usable text field, then each existing file, each
 * part opened by the boundary line, and the body closed by the final boundary. The whole body is
 * written and the stream closed before the status is read. Only a 200 answer's body is returned,
 * read as UTF-8, and the connection is disconnected whatever the outcome.
 */
package com.torsatec.kinfoc;

import com.torsatec.security.update.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts text fields and files to a URL as multipart/form-data.
 */
public class KHttpPoster {
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * Null fields and null file slots are left out. Returns the response body on HTTP 200, otherwise
	 * (another status, or any I/O error) null.
	 */
	public static String post(String url, HashMap<String, String> params, FormFile[] files) {
		// The current time makes the boundary differ between posts; it must not occur inside any
		// part.
		String boundary = "----KHttpPoster" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getKey() == null || e.getValue() == null) {
						continue;
					}
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
							+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
					out.write(e.getValue().getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile f : files) {
					// Entries that are null, have no file, or point at a directory or missing file
					// are skipped silently, so the post still goes out without them.
					if (f == null || f.getFile() == null || !f.getFile().isFile()) {
						continue;
					}
					File file = f.getFile();
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + f.getFormName() + "\"; filename=\""
							+ file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						FileUtils.copyStream(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return FileUtils.readText(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
