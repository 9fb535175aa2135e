package com.torsatec.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A menu (or the hint of one) shown over the cover; the camera control closes it when the
 * camera is dragged open.
 */
public class CoverMenuLayout extends LinearLayout {

	public CoverMenuLayout(Context context) {
		super(context);
	}

	public CoverMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
