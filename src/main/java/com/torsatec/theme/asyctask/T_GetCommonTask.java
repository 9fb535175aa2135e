package com.torsatec.theme.asyctask;

import android.os.AsyncTask;

import com.torsatec.common.AdwareHttpConnector;
import com.torsatec.theme.callback.T_EndlessListCallBack;
import com.torsatec.theme.model.T_BeanInterface;
import com.torsatec.theme.parser.T_BaseParser;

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
		String body = AdwareHttpConnector.GetHttpText(params[0], 10000, 20000);
		if (body == null) {
			return null;
		}
		try {
			return mParser.getHomeDownLoadUrl(body);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(T_BeanInterface result) {
		mCallBack.appendCachedData(result, mTypetag);
	}
}
