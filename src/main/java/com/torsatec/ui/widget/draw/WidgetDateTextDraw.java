/*
 * Draws today's month and day in one of nine formats chosen by dateType, using the text settings
 * of a WidgetTextData. paint rebuilds the string from the current date on every call. It then
 * places, outlines and fills the text the same way WidgetAPmDataDraw does. update and clear are
 * empty, so only the Paint and the last string persist between calls.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetTextData;
import com.torsatec.util.Typefaces;

import java.util.Date;

public class WidgetDateTextDraw extends WidgetDataDraw {

	WidgetTextData textData;

	Paint paint = new Paint();
	String src;
	String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	public WidgetDateTextDraw(Context context, WidgetData data) {
		super(context, data);
		textData = (WidgetTextData) data;
	}

	@Override
	public void paint(Canvas canvas) {
		drawDate(canvas);
	}

	@Override
	public void update() {

	}

	@Override
	public void clear() {

	}

	/**
	 * Day 1 gives "st", 22 "nd" and 23 "rd". Days 11 to 13 give "th" despite their last digit, as
	 * does 24.
	 */
	private static String ordinalSuffix(int day) {
		if (day >= 11 && day <= 13) {
			return "th";
		}
		switch (day % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	private void drawDate(Canvas canvas) {

		// Resetting first keeps a typeface or color from the previous draw from leaking into this
		// one.
		paint.reset();
		paint.setAntiAlias(true);

		paint.setTextSize(textData.fontSize * VlockerWidgetView.scale);

		if (textData.fontPath != null) {
			paint.setTypeface(Typefaces.get(context, textData.fontPath, true));
		} else {
			if (textData.styleType == 1) {
				Typeface font1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				paint.setTypeface(font1);
			} else if (textData.styleType == 2) {// 斜体
				Typeface font2 = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
				paint.setTypeface(font2);
			}
		}

		Date dd = new Date();
		// getMonth is zero-based, so it indexes months directly, and mi adds 1 for numeric output.
		int mi = dd.getMonth() + 1;
		int da = dd.getDate();
		String s_m = "" + mi;
		String s_d = "" + da;
		if (mi < 10) {
			s_m = "0" + mi;
		}
		if (da < 10) {
			s_d = "0" + da;
		}

		// For March 7: type 1 gives "3/7", 2 "MAR.7th", 3 "Mar 7th", 4 "Mar,7", 5 "Mar.7", 6
		// "mar.7th", 7 "3月7日" and 8 "3.7". Any other value, including the default 0, gives "3-7".
		if (textData.dateType == 1) {
			src = mi + "" + "/" + da;
		} else if (textData.dateType == 2) {
			String aa = months[dd.getMonth()].toUpperCase();
			src = aa + "." + da + ordinalSuffix(da);
		} else if (textData.dateType == 3) {
			src = months[dd.getMonth()] + " " + da + ordinalSuffix(da);
		} else if (textData.dateType == 4) {
			src = months[dd.getMonth()] + "," + da;
		} else if (textData.dateType == 5) {
			src = months[dd.getMonth()] + "." + da;
		} else if (textData.dateType == 6) {
			src = months[dd.getMonth()].toLowerCase() + "." + da + ordinalSuffix(da);
		} else if (textData.dateType == 7) {
			src = mi + "月" + da + "日";
		} else if (textData.dateType == 8) {
			src = mi + "." + da;
		} else {
			src = mi + "-" + da;
		}

		// 绘图部分
		float px = getPaintX();
		float py = getPaintY();

		float w = paint.measureText(src);

		// With anchor 0 the text is centered on x, with 2 it ends at x, and with 1 it starts at x.
		if (textData.anchor == WidgetData.GRAVITY_CENTER) {
			px = px - w / 2;
		} else if (textData.anchor == WidgetData.GRAVITY_LEFT) {
			px = px - w;
		}

		int color1 = textData.fontColor;

		// Shadow
		if (textData.shadowType == 1) {
			int color2 = textData.secondFcolor;
			paint.setColor(color2);
			float pos = 1.0f;
			float ref = 1.5f;
			// The outline offset is max(1, density / 1.5) px, for example 2 px at density 3.0.
			float ds = context.getResources().getDisplayMetrics().density / ref;
			if (ds > pos) {
				pos = pos * ds;
			}
			canvas.drawText(src, px - pos, py, paint);
			canvas.drawText(src, px + pos, py, paint);
			canvas.drawText(src, px, py + pos, paint);
			canvas.drawText(src, px, py - pos, paint);
		}

		paint.setColor(color1);
		canvas.drawText(src, px, py, paint);
	}
}
