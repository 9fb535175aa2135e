/*
 * Holds one widget's attributes, set from strings: a type code, image sources, position, size,
 * anchor and an optional rectangle. Each parsing setter ignores null, keeping the previous value,
 * and lets NumberFormatException from bad text propagate. setPos turns a rectangle into x and y
 * using the static L_Widget.bgx and bgy, so those must be set before it runs.
 */
package com.torsatec.ui.widget.data;

import com.torsatec.ui.widget.xml.L_Widget;

public abstract class WidgetData {

	/**
	 * Type codes 1 to 12 that tell widget kinds apart; setType stores one in type.
	 */
	public static final byte Type_BackGround = 1;
	public static final byte Type_Text = 2;
	public static final byte Type_Hour = 3;
	public static final byte Type_Minute = 4;
	public static final byte Type_APm = 5;
	public static final byte Type_Week = 6;
	public static final byte Type_Date = 7;
	public static final byte Type_Temp = 8;
	public static final byte Type_Unlocker = 9;
	public static final byte Type_Locker_Tools = 10;
	public static final byte Type_NumLocker = 11;
	public static final byte Type_Image = 12;

	// align
	public static final byte nomal = 0;
	/**
	 * Anchor values read by the draw classes: CENTER (0, also the default) shifts text left by
	 * half its width, LEFT (2) by its full width so it ends at x, and RIGHT (1) starts it at x.
	 */
	public static final byte GRAVITY_CENTER = 0;
	public static final byte GRAVITY_RIGHT = 1;
	public static final byte GRAVITY_LEFT = 2;

	public byte type;

	public String pngSrc;
	public String src;

	public float x;
	public float y;
	public int w;
	public int h;
	public int anchor;

	public int[] pos = null;

	public void setPngSrc(String t) {
		this.pngSrc = t;
	}

	public void setSrc(String t) {
		this.src = t;
	}

	public void setType(byte t) {
		this.type = t;
	}

	public byte getType() {
		return type;
	}

	public void setX(String t) {
		if (t != null) {
			this.x = Float.parseFloat(t);
		}
	}

	public void setY(String t) {
		if (t != null) {
			this.y = Float.parseFloat(t);
		}
	}

	public void setW(String t) {
		if (t != null) {
			this.w = Integer.parseInt(t);
		}
	}

	public void setH(String t) {
		if (t != null) {
			this.h = Integer.parseInt(t);
		}
	}

	public void setAnchor(String t) {
		if (t != null) {
			this.anchor = Integer.parseInt(t);
		}
	}

	public void setPos(String t) {
		if (t != null) {
			String[] posStr = t.split(",");
			if (posStr != null && posStr.length > 0) {
				pos = new int[posStr.length];
				for (int i = 0; i < posStr.length; i++) {
					pos[i] = Integer.parseInt(posStr[i]);
				}
			}
		}
		// Only a four-value list moves the point, and it overrides any x or y set earlier by setX
		// or setY.
		if (pos != null && pos.length == 4) {
			// left top right bottom, relative to the background
			x = pos[0] - L_Widget.bgx;
			y = pos[1] - L_Widget.bgy;

			int dx = pos[2] - pos[0];
			int dhy = pos[3] - pos[1];
			// x becomes the rectangle's horizontal center and y its bottom edge. For example,
			// "100,200,301,260" with bgx 20 and bgy 40 gives x = 80 + 100 = 180, because integer
			// halving drops the .5, and y = 160 + 60 = 220.
			x = (dx / 2) + x;
			y = dhy + y;
		}
	}
}
