/*
 * Draws a temperature as text with an optional leading image, using the same font, anchor and
 * outline rules as the other text widgets. The value comes from the public static CURENT_TEMP,
 * shared by every instance and read afresh on each paint. Any code that assigns it therefore
 * changes what the next paint shows, and update does nothing.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetTextData;
import com.torsatec.util.Typefaces;

public class WidgetTempTextDraw extends WidgetDataDraw {
    /**
     * Shared by all instances; -3 is shown until something assigns a value.
     */
    public static int CURENT_TEMP = -3;
    public static int CURENT_TEMP_ID = 0;
    String src = "-3°";
    Bitmap temp;
    Paint paint = new Paint();
    int OLDER_CURENT_TEMP_ID = -1;
    WidgetTextData tempTextData;

    public WidgetTempTextDraw(Context context, WidgetData data) {
        super(context, data);
        // The cast must come before any paint, since drawTemp reads every style setting from
        // tempTextData.
        tempTextData = (WidgetTextData) data;
        update();
    }

    @Override
    public void paint(Canvas c) {
        drawTemp(c);
    }

    @Override
    public void clear() {
            if (temp != null) {
                temp.recycle();
                temp = null;
            }
    }

    @Override
    public void update() {
    }

    private void drawTemp(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(tempTextData.fontSize * VlockerWidgetView.scale);
        if (tempTextData.fontPath != null) {
            paint.setTypeface(Typefaces.get(context, tempTextData.fontPath, true));
        } else {
            if (tempTextData.styleType == 1) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                paint.setTypeface(font);
            } else if (tempTextData.styleType == 2) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                paint.setTypeface(font);
            }
        }
        float x = getPaintX();
        float y = getPaintY();
        // Rebuilt on each paint, e.g. a value of 21 gives "21°".
        src = CURENT_TEMP + "°";
        // With dateType 1 and an image present, the image is drawn at the paint point and the text
        // shifted right by its width; the anchoring below then applies to the text alone.
        if (tempTextData.dateType == 1) {
            if (temp != null) {
                canvas.drawBitmap(temp, x, y, null);
                x = x + temp.getWidth();
            }
        }
        float w = paint.measureText(src);
        if (tempTextData.anchor == 0) {
            x = x - w / 2;
        } else if (tempTextData.anchor == 2) {
            x = x - w;
        }
        int color1 = tempTextData.fontColor;
        if (tempTextData.shadowType == 1) {
            int color = tempTextData.secondFcolor;
            paint.setColor(color);
            float weight = 1;
            // The outline offset is 1 pixel, scaled up only when density exceeds 1.5, e.g. density
            // 3.0 gives 2.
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
