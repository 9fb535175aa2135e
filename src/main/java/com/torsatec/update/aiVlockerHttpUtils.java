package com.torsatec.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import com.torsatec.security.update.FileUtils;

/**
 * HTTP GET for the update checks, answered as an Apache HttpResponse.
 */
public class aiVlockerHttpUtils {
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * GETs the URL. The response carries the status and, as its entity, the body (the error body on
	 * a failure status). A connection failure throws IOException.
	 */
	public static HttpResponse httpGetData(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in != null) {
			InputStreamEntity entity = new InputStreamEntity(in, conn.getContentLength());
			if (conn.getContentType() != null) {
				entity.setContentType(conn.getContentType());
			}
			response.setEntity(entity);
		}
		return response;
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		return is == null ? null : FileUtils.readText(is);
	}
}
