/*
 * Draws a fixed string from WidgetTextData with the configured font size, typeface or style,
 * anchor and optional outline. Nothing is cached between frames except the reused Paint, so update
 * and clear have nothing to do.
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

public class WidgetTextDraw extends WidgetDataDraw {
    Paint paint = new Paint();
    String src = "";
    WidgetTextData textData;

    public WidgetTextDraw(Context context, WidgetData data) {
        super(context, data);
        textData = (WidgetTextData) data;
    }

    @Override
    public void paint(Canvas c) {
        if (textData != null) {
            if (textData.text != null) {
                // The text is copied from the data on every paint, so edits to textData.text show
                // on the next frame; a null text draws nothing.
                src = textData.text;
                drawText(c);
            }
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void update() {
    }

    private void drawText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textData.fontSize * VlockerWidgetView.scale);
        // A custom font path wins over styleType; styleType 1 is bold, 2 italic, and other values
        // keep the default left by reset.
        if (textData.fontPath != null) {
            paint.setTypeface(Typefaces.get(context, textData.fontPath, true));
        } else {
            if (textData.styleType == 1) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                paint.setTypeface(font);
            } else if (textData.styleType == 2) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                paint.setTypeface(font);
            }
        }
        float x = getPaintX();
        float y = getPaintY();
        float w = paint.measureText(src);
        // anchor 0 centres, 2 right-aligns, and other values draw from x as the left edge.
        if (textData.anchor == 0) {
            x = x - w / 2;
        } else if (textData.anchor == 2) {
            x = x - w;
        }
        int color1 = textData.fontColor;
        // Shadow copies are drawn one weight step left, right, down and up in secondFcolor before
        // the main colour covers the centre.
        if (textData.shadowType == 1) {
            int color = textData.secondFcolor;
            paint.setColor(color);
            float weight = 1;
            float density = context.getResources().getDisplayMetrics().density / 1.5f;
            if (density > 1) {
                weight *= density;
            }
            canvas.drawText(src, x - weight, y, paint);
            canvas.drawText(src, x + weight, y, paint);
            canvas.drawText(src, x, y + weight, paint);
            canvas.drawText(src, x, y - weight, paint);
        }
        paint.setColor(color1);
        canvas.drawText(src, x, y, paint);
    }

}
