/*
 * A RelativeLayout with no added behavior, offering the three standard constructors so it can be
 * inflated from XML or built in code.
 */
package com.torsatec.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LShortcutLayout extends RelativeLayout{

	public LShortcutLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LShortcutLayout(Context context) {
		super(context);
	}

	public LShortcutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
