/*
 * Shows the current minute as two digit images placed side by side. update reads the system clock
 * and reloads both images only when the minute differs from the last one loaded; paint draws
 * whatever is cached.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torsatec.ui.widget.data.WidgetData;

import java.util.Date;

public class WidgetMinuteDataDraw extends WidgetDataDraw {
    int minute = 0;
    /**
     * -1 makes the first update load images.
     */
    int oldMinute = -1;
    Bitmap first;
    Bitmap second;

    public WidgetMinuteDataDraw(Context context, WidgetData data) {
        super(context, data);
        init();
    }

    public void init() {
        update();
    }

    /**
     * Image names are pngSrc plus each digit, e.g. minute 7 loads pngSrc+"0" and pngSrc+"7".
     */
    public void initBtp() {
        if (data.pngSrc != null) {
            int findex = minute / 10;
            int sindex = minute % 10;
            first = getBitmap(data.pngSrc + findex);
            second = getBitmap(data.pngSrc + sindex);
        }
    }

    @Override
    public void paint(Canvas c) {
        if (first != null) {
            float x = getPaintX();
            float y = getPaintY();
            c.drawBitmap(first, x, y, null);
            if (second != null) {
                // The units digit starts right after the tens image, with no gap.
                c.drawBitmap(second, x + first.getWidth(), y, null);
            }
        }
    }

    @Override
    public void clear() {
        if (first != null) {
            first.recycle();
            first = null;
        }
        if (second != null) {
            second.recycle();
            second = null;
        }
    }

    @Override
    public void update() {
        long time = System.currentTimeMillis();
        Date d = new Date(time);
        minute = d.getMinutes();
        if (oldMinute != minute) {
            oldMinute = minute;
            if (data != null) {
                initBtp();
            }
        }
    }

}
