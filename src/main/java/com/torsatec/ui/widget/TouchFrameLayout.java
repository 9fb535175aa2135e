package com.torsatec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows every touch to a listener before its children get it. When the
 * listener returns true the layout takes the touch from its children.
 */
public class TouchFrameLayout extends FrameLayout {

	private View.OnTouchListener mInterceptListener;

	public TouchFrameLayout(Context context) {
		super(context);
	}

	public TouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void SetOnInterceptTouchEventListener(View.OnTouchListener listener) {
		mInterceptListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mInterceptListener != null && mInterceptListener.onTouch(this, ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
