package com.torsatec.ui.cover;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.torsatec.configmanager.ServiceConfigManager;

/**
 * The user's dye colour for the cover (the colour picker stores it under a preference key such
 * as "lockthemecolor") and drawables tinted with it.
 */
public class ColorUtils {

	/** The colour stored under {@code key}, or 0 when none has been chosen. */
	public static int getColorSetttingsInfo(Context context, String key) {
		return ServiceConfigManager.getInstanse(context).getIntValue(key, 0);
	}

	/**
	 * The stored colour made opaque, or -1 (white) when none has been chosen; callers treat -1 as
	 * "no dye". The colour's transparency is a setting of its own.
	 */
	public static int getDyeColor(Context context, String key) {
		int color = getColorSetttingsInfo(context, key);
		if (color == 0) {
			return -1;
		}
		return color | 0xFF000000;
	}

	/** {@code drawable} tinted with the dye colour, or unchanged when there is none. */
	public static Drawable getDyeDrawable(Context context, Drawable drawable, String key) {
		int color = getDyeColor(context, key);
		if (drawable == null || color == -1) {
			return drawable;
		}
		Drawable dyed = drawable.mutate();
		dyed.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return dyed;
	}
}
