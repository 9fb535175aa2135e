/*
 * Extends text data with six source strings, fontText, a word color and an isBgAlpa integer. The
 * plain string setters store their argument as is, null included. setWordColor and setIsBgAlpa
 * parse their text and skip null, so wordColor stays white and isBgAlpa stays 0 until they are
 * given a value.
 */
package com.torsatec.ui.widget.data;

import android.graphics.Color;

public class WidgetNumlockerData extends WidgetTextData {

	public String bank_src;
	public String bank_select;
	public String num_src;
	public String num_select;
	public String fontpng;
	public String fontSelectpng;
	public String fontText;
	public int wordColor = Color.WHITE;
	public int isBgAlpa = 0;

	public void setBank_src(String src) {
		bank_src = src;
	}

	public void setBank_select(String src) {
		bank_select = src;
	}

	public void setNum_src(String src) {
		num_src = src;
	}

	public void setNum_select(String src) {
		num_select = src;
	}

	public void setFontPng(String src) {
		fontpng = src;
	}

	public void setFontSelectPng(String src) {
		fontSelectpng = src;
	}

	public void setFontText(String src) {
		fontText = src;
	}

	public void setWordColor(String t) {
		if (t != null) {
			this.wordColor = Color.parseColor(t);
		}
	}

	public void setIsBgAlpa(String t) {
		if (t != null) {
			isBgAlpa = Integer.parseInt(t);
		}
	}
}
