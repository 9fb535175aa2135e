package com.torsatec.ui.cover.toolbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatec.screenlock.R;

/**
 * The screen light for devices without a camera LED: a white sheet over the whole cover (the listener
 * turns the brightness up meanwhile); a tap on it, or offFlash(), takes it away again.
 */
public class FlashlightViewManager {

	public interface ChangeStateListener {
		void OnStartFlash();

		void OnOffFlash();
	}

	private final Context mContext;
	private final ViewGroup mParent;
	private final boolean mHasLed;
	private View mLightView;
	private ChangeStateListener mListener;

	public FlashlightViewManager(Context context, ViewGroup parent, boolean hasLed) {
		mContext = context;
		mParent = parent;
		mHasLed = hasLed;
	}

	public void setChangeStateListener(ChangeStateListener listener) {
		mListener = listener;
	}

	public boolean isOn() {
		return mLightView != null && mLightView.getParent() != null;
	}

	public void startFlash() {
		if (isOn()) {
			return;
		}
		if (mLightView == null) {
			mLightView = View.inflate(mContext, R.layout.l_activity_flashlight, null);
			// Without an LED the sheet says why the screen lit up and how to turn it off.
			if (!mHasLed) {
				((TextView) mLightView.findViewById(R.id.flashlight_tv))
						.setText(R.string.locker_no_flashlight_close_screen);
			}
			mLightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offFlash();
				}
			});
		}
		mParent.addView(mLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (mListener != null) {
			mListener.OnStartFlash();
		}
	}

	public void offFlash() {
		if (!isOn()) {
			return;
		}
		mParent.removeView(mLightView);
		if (mListener != null) {
			mListener.OnOffFlash();
		}
	}
}
