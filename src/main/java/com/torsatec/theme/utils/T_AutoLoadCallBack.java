/*
 * Called with a loading text, the next page URL and the footer, to load more.
 */
package com.torsatec.theme.utils;

import android.widget.LinearLayout;

/**
 * 动态加载的回调
 */
public interface T_AutoLoadCallBack {
	void execute(String message,String url,LinearLayout mloadingLayout);
}
