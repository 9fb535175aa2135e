package com.torsatec.ui.cover;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

/**
 * First-use guides of the cover. Whether each guide is still due is kept in ServiceConfigManager
 * (drag, slide and camera guides); the camera tip is a line of text shown for a few seconds
 * in the cover's overlay layer.
 */
public class CoverGuideControl {

	private static final long TIPS_SHOW_TIME = 3000;
	private static final int TIPS_MARGIN_BOTTOM_DP = 120;

	private final Context mContext;
	private final RelativeLayout mTipsLayer;
	private final ServiceConfigManager mConfig;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TextView mDescTextView;
	private final Runnable mHideDesc = new Runnable() {
		@Override
		public void run() {
			hideDescTextView();
		}
	};

	/**
	 * @param tipsLayer the overlay layer the tips are added to
	 * @param coverLayout the cover's front layout
	 */
	public CoverGuideControl(Context context, RelativeLayout tipsLayer, RelativeLayout coverLayout) {
		mContext = context;
		mTipsLayer = tipsLayer != null ? tipsLayer : coverLayout;
		mConfig = ServiceConfigManager.getInstanse(context);
	}

	public boolean ShowDragGuide() {
		return mConfig.getLockerShowDragGuide();
	}

	/** The first slide open of the cover also does what the slide guide shows, so both retire. */
	public void disableDragGuide() {
		mConfig.setLockerShowDragGuide(false);
		mConfig.setLockerShowSlideGuide(false);
	}

	public boolean ShowSlideGuide() {
		return mConfig.getLockerShowSlideGuide();
	}

	public boolean ShowCameraGuide() {
		return mConfig.getLockerShowCameraGuide();
	}

	public void disableCameraGuide() {
		mConfig.setLockerShowCameraGuide(false);
	}

	/** After a tap on the camera icon the tip is due unless it is already showing. */
	public boolean ShowCameraTouchGuide() {
		return mDescTextView == null || mDescTextView.getVisibility() != View.VISIBLE;
	}

	/** Shows how to open the camera for a few seconds. */
	public void startCameraGuideTips() {
		if (mTipsLayer == null) {
			return;
		}
		if (mDescTextView == null) {
			mDescTextView = new TextView(mContext);
			mDescTextView.setId(R.id.camera_guide_desc_tv);
			mDescTextView.setTextColor(Color.WHITE);
			mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mDescTextView.setShadowLayer(2, 0, 1, 0x80000000);
			mDescTextView.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.bottomMargin = (int) (TIPS_MARGIN_BOTTOM_DP * mContext.getResources().getDisplayMetrics().density);
			mTipsLayer.addView(mDescTextView, lp);
		}
		mDescTextView.setText(R.string.locker_camera_guide_desc);
		mDescTextView.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(mHideDesc);
		mHandler.postDelayed(mHideDesc, TIPS_SHOW_TIME);
	}

	public void hideDescTextView() {
		mHandler.removeCallbacks(mHideDesc);
		if (mDescTextView != null) {
			mDescTextView.setVisibility(View.GONE);
		}
	}

	/** Ends every guide on screen. */
	public void cancel() {
		hideDescTextView();
	}
}
