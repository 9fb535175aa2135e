package com.torsatec.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.weather.WeatherUtils;

/**
 * Takes the weather's place on the cover when the weather is on but automatic location found
 * no city. A tap on the line opens two choices: turn location on (the callback's onClick) or
 * choose a city by hand (onBack).
 */
public class CoverTipsLayout extends RelativeLayout {

	public interface TipsCallback {
		void onClick();

		void onBack();
	}

	private TipsCallback mCallback;
	private View mInsideLayout;

	public CoverTipsLayout(Context context) {
		super(context);
	}

	public CoverTipsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverTipsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0) {
			inflate(getContext(), R.layout.l_cover_tips_layout, this);
		}
		mInsideLayout = findViewById(R.id.cover_tips_inside_layout);
		findViewById(R.id.tips_text).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!isExpanded());
			}
		});
		findViewById(R.id.tips_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
				if (mCallback != null) {
					mCallback.onClick();
				}
			}
		});
		findViewById(R.id.txt_tips).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
				if (mCallback != null) {
					mCallback.onBack();
				}
			}
		});
	}

	public void setCallback(TipsCallback callback) {
		mCallback = callback;
	}

	/** True when the cover should show the tip instead of the weather. */
	public boolean showTips() {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(getContext());
		boolean due = WeatherUtils.isWeatherOn(getContext()) && config.useAutoLocation()
				&& config.isAutoLocationFailed() && config.isCityCodeEmpty();
		if (!due) {
			setExpanded(false);
		}
		return due;
	}

	public boolean isExpanded() {
		return mInsideLayout != null && mInsideLayout.getVisibility() == View.VISIBLE;
	}

	private void setExpanded(boolean expanded) {
		if (mInsideLayout != null) {
			mInsideLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}
}
