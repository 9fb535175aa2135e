package com.torsatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp/px/sp conversion and window, status-bar and action-bar sizes. The methods without a Context
 * use the system display metrics.
 */
public class DimenUtils {

	/**
	 * Rounds to the nearest pixel; a non-zero size never rounds down to 0.
	 */
	public static int dp2px(Context context, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		int result = Math.round(px);
		if (result == 0 && px != 0) {
			result = px > 0 ? 1 : -1;
		}
		return result;
	}

	public static float px2sp(float px) {
		return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
	}

	public static int getWindowWidth() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getWindowHeight() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * The status-bar height from the framework dimension, or 25 dp when the system has none.
	 */
	public static int getStatusBarHeight2() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return res.getDimensionPixelSize(id);
		}
		return Math.round(25 * res.getDisplayMetrics().density);
	}

	/**
	 * The theme's action-bar height, or 0 when the activity shows no action bar.
	 */
	public static int getActionBarHeight(Activity activity) {
		if (activity.getActionBar() == null) {
			return 0;
		}
		TypedValue tv = new TypedValue();
		if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data,
					activity.getResources().getDisplayMetrics());
		}
		return 0;
	}
}
