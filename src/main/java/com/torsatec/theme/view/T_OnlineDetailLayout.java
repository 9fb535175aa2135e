/*
 * Lays out every view an adapter produces in one horizontal row, replacing whatever the row held
 * before, and keeps the source flag, position and theme item passed in with the adapter.
 */
package com.torsatec.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.torsatec.theme.model.T_ThemeItemInfo;

public class T_OnlineDetailLayout extends LinearLayout {
	private Context context;

	private T_ThemeItemInfo themeItemInfo;
	private int isComeFrom;
	private int position;
	private boolean isThreeImg;

	public T_OnlineDetailLayout(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}

	private OnClickListener onListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public void setAdapter(BaseAdapter adapter, int isComeFrom, int position,
			T_ThemeItemInfo themeItemInfo) {
		removeAllViews();
		this.isComeFrom = isComeFrom;
		this.position = position;
		this.themeItemInfo = themeItemInfo;
		// Each child is built with no recycled view and no parent, gets a 5-pixel left padding,
		// and takes its index as its view id, so ids run 0 to count-1. An adapter with no items
		// leaves the row empty.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view =adapter.getView(i, null, null);
			view.setPadding(5, 0, 0, 0);
			view.setId(i);
			view.setOnClickListener(onListener);
			this.setOrientation(HORIZONTAL);
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
	}

}
