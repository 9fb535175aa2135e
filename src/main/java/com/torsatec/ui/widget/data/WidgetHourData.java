/*
 * Adds offx and hourType to text data; null input keeps the defaults 0 and -1.
 */
package com.torsatec.ui.widget.data;

public class WidgetHourData extends WidgetTextData {

	public int offx = 0;
	public int hourType = -1;

	public void setOffx(String t) {
		if (t != null) {
			this.offx = Integer.parseInt(t);
		}
	}

	public void setHourType(String t) {
		if (t != null) {
			this.hourType = Integer.parseInt(t);
		}
	}
}
