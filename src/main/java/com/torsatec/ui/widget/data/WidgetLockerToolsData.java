/*
 * Holds four source strings, stored exactly as given, and a font color. setFontColor parses its
 * text with Color.parseColor, keeps the white default on null, and throws IllegalArgumentException
 * on an unknown color string.
 */
package com.torsatec.ui.widget.data;

import android.graphics.Color;

public class WidgetLockerToolsData extends WidgetData {

	public String tools_src;
	public String camer_src;
	public String qq_src;
	public String tip_src;
	public int fontColor = Color.WHITE;

	public void setTools_src(String src) {
		tools_src = src;
	}

	public void setCamer_src(String src) {
		camer_src = src;
	}

	public void setQq_src(String src) {
		qq_src = src;
	}

	public void setTip_src(String src) {
		tip_src = src;
	}

	public void setFontColor(String t) {
		if (t != null) {
			fontColor = Color.parseColor(t);
		}
	}
}
