package com.torsatec.theme.callback;

import com.torsatec.theme.model.T_BeanInterface;

/**
 * Receives a page fetched by T_GetCommonTask, on the UI thread (null when the fetch failed).
 */
public interface T_EndlessListCallBack {
	public void appendCachedData(T_BeanInterface t, int typetag);
}
