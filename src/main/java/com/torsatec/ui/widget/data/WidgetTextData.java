/*
 * Extends widget data with text styling: size, colors, font path or style, outline, mode flags and
 * an optional list of sizes. Integer and color setters ignore null and throw on unparsable text,
 * and the text and fontPath setters also ignore null, so earlier values survive. Defaults are size
 * 24 and white text.
 */
package com.torsatec.ui.widget.data;

import android.graphics.Color;

public class WidgetTextData extends WidgetData {

	public int fontSize = 24;
	public int fontColor = Color.WHITE;
	/**
	 * The default of 0 is fully transparent. secondFcolor is the outline color the draw classes
	 * use when shadowType is 1.
	 */
	public int firstFcolor;
	public int secondFcolor;
	public boolean isFont = false;
	public String fontPath;
	public String text;
	public int styleType; // 0=none 1=bold 2=italic
	public int shadowType; // 1 = outline in secondFcolor
	public int mode;
	public int state;
	public int firstFsize;
	public int secondFsize;
	public int cireType;
	public int srcType;
	public int dateType;

	public int[] fontSizeArr = null;

	public void setFontSize(String t) {
		if (t != null) {
			this.fontSize = Integer.parseInt(t);
		}
	}

	public void setSrcType(String t) {
		if (t != null) {
			this.srcType = Integer.parseInt(t);
		}
	}

	public void setText(String t) {
		if (t != null) {
			this.text = t;
		}
	}

	public void setFontPath(String t) {
		if (t != null) {
			this.fontPath = t;
		}
	}

	/**
	 * Accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name, and throws
	 * IllegalArgumentException for anything else.
	 */
	public void setFontColor(String t) {
		if (t != null) {
			fontColor = Color.parseColor(t);
		}
	}

	public void setStyleType(String t) {
		if (t != null) {
			this.styleType = Integer.parseInt(t);
		}
	}

	public void setMode(String t) {
		if (t != null) {
			this.mode = Integer.parseInt(t);
		}
	}

	public void setState(String t) {
		if (t != null) {
			this.state = Integer.parseInt(t);
		}
	}

	public void setCireType(String t) {
		if (t != null) {
			this.cireType = Integer.parseInt(t);
		}
	}

	public void setFirstFcolor(String t) {
		if (t != null) {
			this.firstFcolor = Color.parseColor(t);
		}
	}

	public void setSecondFcolor(String t) {
		if (t != null) {
			this.secondFcolor = Color.parseColor(t);
		}
	}

	public void setFirstFsize(String t) {
		if (t != null) {
			this.firstFsize = Integer.parseInt(t);
		}
	}

	public void setSecondFsize(String t) {
		if (t != null) {
			this.secondFsize = Integer.parseInt(t);
		}
	}

	/**
	 * Only the exact string "true" sets true. Any other non-empty value, "TRUE" included, sets
	 * false, and null or an empty string leaves isFont unchanged.
	 */
	public void setIsFont(String t) {
		if (t != null && !t.equals("")) {
			if (t.equals("true")) {
				isFont = true;
			} else {
				isFont = false;
			}
		}
	}

	public void setShadowType(String t) {
		if (t != null) {
			this.shadowType = Integer.parseInt(t);
		}
	}

	public void setDateType(String t) {
		if (t != null) {
			this.dateType = Integer.parseInt(t);
		}
	}

	/**
	 * Parses a comma list such as "24,30,36" into {24, 30, 36}. A space after a comma makes
	 * parseInt throw.
	 */
	public void setFontSizeArr(String t) {
		if (t != null) {
			String[] temparr = t.split(",");
			if (temparr != null && temparr.length > 0) {
				fontSizeArr = new int[temparr.length];
				for (int i = 0; i < temparr.length; i++) {
					fontSizeArr[i] = Integer.parseInt(temparr[i]);
				}
			}
		}
	}
}
