/*
 * Draws "AM" or "PM" for the current local hour, using the text settings of a WidgetAPmData. Each
 * paint resets the Paint, then sets the size, typeface, position and anchor offset. It can first
 * draw a four-way outline in secondFcolor, then draws the text in fontColor on top. update and
 * clear do nothing.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetAPmData;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.util.Typefaces;

import java.util.Date;

public class WidgetAPmDataDraw extends WidgetDataDraw {

	WidgetAPmData apmData;

	Paint paint = new Paint();
	String src;

	public WidgetAPmDataDraw(Context context, WidgetData data) {
		super(context, data);
		apmData = (WidgetAPmData) data;
	}

	@Override
	public void paint(Canvas canvas) {
		drawAPM(canvas);
	}

	@Override
	public void update() {

	}

	@Override
	public void clear() {

	}

	private void drawAPM(Canvas canvas) {
		// reset drops the typeface and color left over from the previous call, so a style that was
		// removed does not carry over.
		paint.reset();
		paint.setAntiAlias(true);

		paint.setTextSize(apmData.fontSize * VlockerWidgetView.scale);

		if (apmData.fontPath != null) {
			paint.setTypeface(Typefaces.get(context, apmData.fontPath, true));
		} else {
			if (apmData.styleType == 1) {
				Typeface font1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				paint.setTypeface(font1);
			} else if (apmData.styleType == 2) {// 斜体
				Typeface font2 = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
				paint.setTypeface(font2);
			}
		}

		Date d = new Date(System.currentTimeMillis());
		int t1 = d.getHours();
		src = "AM";
		// Hours 12 to 23 give PM and hours 0 to 11 give AM; 12:05 is PM.
		if (t1 >= 12) {
			src = "PM";
		}

		float px = getPaintX();
		float py = getPaintY();

		float w = paint.measureText(src);

		// With anchor 0 the text is centered on x. With 2 it ends at x. With 1 it starts at x.
		if (apmData.anchor == WidgetData.GRAVITY_CENTER) {
			px = px - w / 2;
		} else if (apmData.anchor == WidgetData.GRAVITY_LEFT) {
			px = px - w;
		}

		int color1 = apmData.fontColor;

		// Shadow
		if (apmData.shadowType == 1) {
			int color2 = apmData.secondFcolor;
			paint.setColor(color2);
			float pos = 1.0f;
			float ref = 1.5f;
			// The outline offset is density / 1.5, but at least 1 px: density 3.0 gives 2 px and
			// density 1.0 gives 1 px.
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
