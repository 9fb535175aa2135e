package com.torsatec.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of a theme list cell holder (T_ImageAndTextClass.mygirdview).
 */
public class T_MyGridView extends GridView {

	public T_MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
