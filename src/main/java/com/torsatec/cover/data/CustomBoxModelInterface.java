/*
 * Accessors an item model supplies: tag, label, icon bitmap and browser flag.
 */
package com.torsatec.cover.data;

import android.graphics.Bitmap;

public interface CustomBoxModelInterface {

	public String getTag();
	public String getLabel();
	public boolean isBrowser();	
	public Bitmap getIconBitmap();
}
