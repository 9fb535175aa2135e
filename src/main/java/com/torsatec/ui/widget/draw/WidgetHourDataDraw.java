/*
 * Shows the current clock time, either as text drawn with a font or as a row of per-digit images.
 * update reads the system time, applies the device's 12/24-hour setting and builds the text. It
 * reloads digit bitmaps only when the hour or minute differs from the last loaded value. paint
 * draws from that cached state, so update must run before paint for the display to advance.
 * hourType picks the layout: 2 is minutes only; 1 is hours, a dot image and minutes; other values
 * draw only the hour digits as images.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetHourData;
import com.torsatec.util.Typefaces;

import java.util.Date;

public class WidgetHourDataDraw extends WidgetDataDraw {

    int hour = 0;
    /**
     * Last hour and minute for which digit images were loaded; -1 forces the first update to load
     * them.
     */
    int oldHour = -1;
    int oldminut = -1;
    /**
     * Digit images: first and second hold the tens and units of the hour, third and four the tens
     * and units of the minute.
     */
    Bitmap first;
    Bitmap second;
    Bitmap third;
    Bitmap four;
    Bitmap dot;
    Paint paint = new Paint();
    /**
     * Text drawn and measured in font mode; the constructor's update replaces it for hourType 0 or
     * lower, 2, 3 and 4, while other types keep the current value.
     */
    String src = "06";
    int minut;

    WidgetHourData hourData;

    public WidgetHourDataDraw(Context context, WidgetData data) {
        super(context, data);
        // The cast must come before init, because update dereferences hourData and would throw a
        // NullPointerException on null.
        hourData = (WidgetHourData) data;
        init();
    }

    public void init() {
        update();
    }

    /**
     * Splits the hour into two image names by appending each digit to pngSrc, e.g. hour 9 loads
     * pngSrc+"0" and pngSrc+"9", and hour 12 loads "1" and "2".
     */
    public void initHourBtp() {
        if (hourData.pngSrc != null) {
            int findex = hour / 10;
            int sindex = hour % 10;
            first = getBitmap(data.pngSrc + findex);
            second = getBitmap(data.pngSrc + sindex);
        }
    }

    /**
     * Loads the minute digits the same way; the dot image is loaded once and kept until clear
     * nulls it.
     */
    public void initMinuteBtp() {
        if (hourData.pngSrc != null) {
            int findex = minut / 10;
            int sindex = minut % 10;
            third = getBitmap(data.pngSrc + findex);
            four = getBitmap(data.pngSrc + sindex);
            if (dot == null) {
                dot = getBitmap(data.pngSrc + "dot");
            }
        }
    }

    @Override
    public void paint(Canvas c) {
        if (hourData != null) {
            if (hourData.isFont) {
                drawHour(c);
            } else {
                float x = getPaintX();
                float y = getPaintY();
                // Gap between images, scaled by the view's scale factor like the font size.
                float offx = hourData.offx * VlockerWidgetView.scale;
                if (hourData.hourType == 2) {
                    if (third != null) {
                        c.drawBitmap(third, x, y, null);
                        // Each image advances x by its own width plus the gap, so digits of
                        // different widths sit side by side.
                        x = x + third.getWidth() + offx;
                    }
                    if (four != null) {
                        c.drawBitmap(four, x, y, null);
                    }
                } else {
                    if (first != null) {
                        c.drawBitmap(first, x, y, null);
                        x = x + first.getWidth() + offx;
                        if (second != null) {
                            c.drawBitmap(second, x, y, null);
                            x = x + second.getWidth() + offx;
                        }
                        // Only hourType 1 appends the dot and the minute digits after the hour,
                        // and only when the first hour image exists.
                        if (hourData.hourType == 1) {
                            if (dot != null) {
                                c.drawBitmap(dot, x, y, null);
                                x = x + dot.getWidth() + offx;
                            }
                            if (third != null) {
                                c.drawBitmap(third, x, y, null);
                                x = x + third.getWidth() + offx;
                            }
                            if (four != null) {
                                c.drawBitmap(four, x, y, null);
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawHour(Canvas canvas) {
        // The Paint is shared across calls, so reset clears the previous typeface and colour
        // before they are set again.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(hourData.fontSize * VlockerWidgetView.scale);
        if (hourData.fontPath != null) {
            paint.setTypeface(Typefaces.get(context, hourData.fontPath, true));
        } else {
            if (hourData.styleType == 1) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                paint.setTypeface(font);
            } else if (hourData.styleType == 2) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                paint.setTypeface(font);
            }
        }
        float x = getPaintX();
        float y = getPaintY();
        float w = paint.measureText(src);
        // anchor 0 centres the text on the paint point and 2 right-aligns it, e.g. width 60 with
        // anchor 0 starts at x-30; other values keep x as the left edge.
        if (hourData.anchor == 0) {
            x = x - w / 2;
        } else if (hourData.anchor == 2) {
            x = x - w;
        }
        int color1 = hourData.fontColor;
        // The outline is made by drawing the text four times in secondFcolor, shifted left, right,
        // down and up by weight, then the main colour on top.
        if (hourData.shadowType == 1) {
            int color = hourData.secondFcolor;
            paint.setColor(color);
            float weight = 1;
            // weight grows only above density 1.5: density 3.0 gives 2.0 pixels, while density 1.5
            // or less keeps 1.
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

    @Override
    public void update() {
        long time = System.currentTimeMillis();
        Date d = new Date(time);
        hour = d.getHours();
        if (!get24HourMode(context)) {
            // Converts to a 12-hour clock: 13 becomes 1, 12 stays 12, and 0 becomes 12 below.
            hour = (hour > 12) ? hour - 12 : hour;
            if (hour == 0) {
                hour = 12;
            }
        }
        minut = d.getMinutes();
        String minus = minut + "";
        if (minut < 10) {
            minus = "0" + minut;
        }
        if (hourData.hourType <= 0) {
            src = hour + ":" + minus;
        } else if (hourData.hourType == 3) {
            src = hour + "";
        } else if (hourData.hourType == 4) {
            // Type 4 zero-pads the hour to two characters, e.g. 7 becomes "07"; in 24-hour mode
            // midnight gives "00".
            if (!get24HourMode(context)) {
                hour = (hour > 12) ? hour - 12 : hour;
            }
            src = "" + hour;
            if (hour < 10) {
                if (!get24HourMode(context) && hour == 0) {
                    hour = 12;
                }
                src = "0" + hour;
            }
        } else if (hourData.hourType == 2) {
            src = minus + "";
        }
        // Digit images are rebuilt only on a change, so repeated updates within the same minute
        // load nothing; type 2 never needs hour images.
        if (oldHour != hour) {
            oldHour = hour;
            if (hourData != null && !hourData.isFont && hourData.hourType != 2) {
                initHourBtp();
            }
        }
        if (oldminut != minut) {
            oldminut = minut;
            // Minute images are needed only by types 1 and 2.
            if (hourData != null && !hourData.isFont && (hourData.hourType == 1 || hourData.hourType == 2)) {
                initMinuteBtp();
            }
        }
    }

    @Override
    public void clear() {
        // Recycles every cached image. oldHour and oldminut are not reset, so images come back
        // only when the hour or minute next changes, and paint skips the missing ones until then.
        if (first != null) {
            first.recycle();
            first = null;
        }
        if (second != null) {
            second.recycle();
            second = null;
        }
        if (third != null) {
            third.recycle();
            third = null;
        }
        if (four != null) {
            four.recycle();
            four = null;
        }
        if (dot != null) {
            dot.recycle();
            dot = null;
        }
    }

    /**
     * Follows the user's system 12/24-hour preference through the platform DateFormat.
     */
    public static boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
