/*
 * Draws the current weekday name as text, picking the naming style from dateType and using the
 * same font, anchor and outline rules as the other text widgets. The day is read from Calendar on
 * every paint, so the label follows the date without update, which is empty like clear.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetWeekText;
import com.torsatec.util.Typefaces;

import java.util.Calendar;

public class WidgetWeekTextDraw extends WidgetDataDraw {
    String src;
    /**
     * All four name arrays start at Sunday to match Calendar's DAY_OF_WEEK numbering of 1 for
     * Sunday through 7 for Saturday.
     */
    String weeks_cn1[] = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    String weeks_cn[] = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    String weeks[] = new String[]{"Sun", "Mon", "Tue", "Wed",
            "Thu", "Fri", "Sat"};
    String weeks_all[] = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};
    Paint paint = new Paint();
    WidgetWeekText weekTextData;

    public WidgetWeekTextDraw(Context context, WidgetData data) {
        super(context, data);
        weekTextData = (WidgetWeekText) data;
    }


    @Override
    public void paint(Canvas c) {
        drawWeek(c);
    }

    @Override
    public void clear() {
    }


    @Override
    public void update() {
    }


    private void drawWeek(Canvas canvas) {
        // reset clears the previous frame's colour and typeface on the shared Paint.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(weekTextData.fontSize * VlockerWidgetView.scale);
        if (weekTextData.fontPath != null) {
            paint.setTypeface(Typefaces.get(context, weekTextData.fontPath, true));
        } else {
            if (weekTextData.styleType == 1) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                paint.setTypeface(font);
            } else if (weekTextData.styleType == 2) {
                Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                paint.setTypeface(font);
            }
        }
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 to 7, so todayOfWeek - 1 is the array index: Wednesday is 4,
        // index 3.
        int todayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (todayOfWeek >= 0 && todayOfWeek <= 7) {
            // dateType 1 gives the short name in upper case ("WED") and 2 the full name in upper
            // case ("WEDNESDAY"). 3 and 7 take the short and long Chinese arrays, and 6 the short
            // name in lower case ("wed"). Any other value gives the short mixed-case name ("Wed").
            if (weekTextData.dateType == 1) {
                src = weeks[todayOfWeek - 1].toUpperCase();
            } else if (weekTextData.dateType == 2) {
                src = weeks_all[todayOfWeek - 1].toUpperCase();
            } else if (weekTextData.dateType == 3) {
                src = weeks_cn1[todayOfWeek - 1];
            } else if (weekTextData.dateType == 6) {
                src = weeks[todayOfWeek - 1].toLowerCase();
            } else if (weekTextData.dateType == 7) {
                src = weeks_cn[todayOfWeek - 1];
            } else {
                src = weeks[todayOfWeek - 1];
            }

        }
        float x = getPaintX();
        float y = getPaintY();
        // Width is measured after the typeface is set, so centring and right alignment use the
        // rendered width; anchor 0 with width 80 starts at x-40.
        float w = paint.measureText(src);
        if (weekTextData.anchor == 0) {
            x = x - w / 2;
        } else if (weekTextData.anchor == 2) {
            x = x - w;
        }
        int color1 = weekTextData.fontColor;
        if (weekTextData.shadowType == 1) {
            int color = weekTextData.secondFcolor;
            paint.setColor(color);
            float weight = 1;
            // The outline offset is 1 pixel, multiplied by density/1.5 only when that exceeds 1.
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
