package com.torsatec.theme.asyctask;

import android.os.AsyncTask;

import com.torsatec.theme.callback.T_EndlessListCallBack;
import com.torsatec.theme.model.T_BeanInterface;
import com.torsatec.theme.parser.T_BaseParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with GET, parses the body with the given parser and hands the bean to the
 * callback's appendCachedData on the UI thread; a failed fetch hands null.
 */
public class T_GetCommonTask extends AsyncTask<String, Void, T_BeanInterface> {
	private final T_EndlessListCallBack mCallBack;
	private final T_BaseParser<? extends T_BeanInterface> mParser;
	private final int mTypetag;

	public T_GetCommonTask(T_EndlessListCallBack callBack, T_BaseParser<? extends T_BeanInterface> parser, int typetag) {
		mCallBack = callBack;
		mParser = parser;
		mTypetag = typetag;
	}

	@Override
	protected T_BeanInterface doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return mParser.getHomeDownLoadUrl(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(T_BeanInterface result) {
		mCallBack.appendCachedData(result, mTypetag);
	}
}
