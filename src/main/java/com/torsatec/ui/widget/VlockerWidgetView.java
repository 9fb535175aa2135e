/*
 * Draws a widget as a list of drawers built from the WidgetData items of LockerService.l_widget.
 * init loads the items on a new background thread. initDraw creates one drawer per known type,
 * publishes the list in drawVector, and sends message 1 to the view's handler, which requests
 * layout and a redraw on the thread that created the view. onDraw paints the drawers in list
 * order, so later items are drawn over earlier ones; update and clear pass the call to each
 * drawer. A finished touch is reported to the listener set with setListener.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.draw.WidgetAPmDataDraw;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.ui.widget.draw.WidgetDateTextDraw;
import com.torsatec.ui.widget.draw.WidgetHourDataDraw;
import com.torsatec.ui.widget.draw.WidgetImageDataDraw;
import com.torsatec.ui.widget.draw.WidgetMinuteDataDraw;
import com.torsatec.ui.widget.draw.WidgetTempTextDraw;
import com.torsatec.ui.widget.draw.WidgetTextDraw;
import com.torsatec.ui.widget.draw.WidgetWeekTextDraw;

import java.util.ArrayList;
import java.util.List;

public class VlockerWidgetView extends View {

    public List<WidgetData> dataVector;

    /**
     * Volatile so that a list assigned on the loading thread is seen by onDraw on the drawing
     * thread.
     */
    public volatile ArrayList<WidgetDataDraw> drawVector;

    /**
     * Shared by every instance. WidgetFramelayout.onSizeChanged sets it to the larger of the
     * screen-to-target width and height ratios before it creates this view.
     */
    public static float scale = 1f;

    public VlockerWidgetView(Context context) {
        super(context);
    }

    public VlockerWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Every touch is consumed. On ACTION_UP the listener, if set, gets onClick with a null
        // view, so it must not rely on its argument.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mMoreWeatherListener != null) {
                    mMoreWeatherListener.onClick(null);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the later ACTION_UP arrive here.
        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the view. Message 1 hands the redraw from
     * the loading thread back to that thread.
     */
    private Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                requestLayout();
                invalidate();
            }
        };
    };

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawVector != null && drawVector.size() > 0) {
            for (int i = 0; i < drawVector.size(); i++) {
                drawVector.get(i).paint(canvas);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void init() {
        // Nothing is loaded while LockerService.l_widget is null, and drawVector then stays null.
        if (LockerService.l_widget != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // Runs off the view's thread, so initData and initDraw reach the view only
                    // through the handler message.
                    initData();
                }
            }).start();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initData() {
        // l_widget is read again here, on the background thread.
        dataVector = LockerService.l_widget.getImages();
        initDraw();
    }

    public void initDraw() {
        // The list is created only when there are items; with none, drawVector keeps its earlier
        // value, which is null at first, and onDraw, update and clear all check for that.
        // The new list is filled locally and only stored in the field once it is complete.
        ArrayList<WidgetDataDraw> drawVector = this.drawVector;
        if (dataVector.size() > 0) {
            drawVector = new ArrayList<WidgetDataDraw>();
        }

        for (int i = 0; i < dataVector.size(); i++) {
            WidgetData data = dataVector.get(i);
            // Types map to drawers: 3 WidgetHourDataDraw, 4 WidgetMinuteDataDraw, 1 and 12
            // WidgetImageDataDraw, 5 WidgetAPmDataDraw, 6 WidgetWeekTextDraw, 7
            // WidgetDateTextDraw, 8 WidgetTempTextDraw and 2 WidgetTextDraw. Any other type gets
            // no drawer.
            if (data.type == 3) {
                drawVector.add(new WidgetHourDataDraw(this.getContext(), data));
            } else if (data.type == 4) {
                drawVector.add(new WidgetMinuteDataDraw(this.getContext(), data));
            } else if (data.type == 1) {
                drawVector.add(new WidgetImageDataDraw(this.getContext(), data));
            } else if (data.type == 5) {
                drawVector.add(new WidgetAPmDataDraw(this.getContext(), data));
            } else if (data.type == 6) {
                drawVector.add(new WidgetWeekTextDraw(this.getContext(), data));
            } else if (data.type == 7) {
                drawVector.add(new WidgetDateTextDraw(this.getContext(), data));
            } else if (data.type == 8) {
                drawVector.add(new WidgetTempTextDraw(this.getContext(), data));
            } else if (data.type == 2) {
                drawVector.add(new WidgetTextDraw(this.getContext(), data));
            } else if (data.type == 12) {
                drawVector.add(new WidgetImageDataDraw(this.getContext(), data));
            }
        }
        this.drawVector = drawVector;
        // Sent after the field is set, so the handler's redraw sees the complete list.
        hander.sendEmptyMessage(1);
    }


    public void update() {
        // Skipped while no list has been published.
        if (drawVector != null && drawVector.size() > 0) {
            for (int i = 0; i < drawVector.size(); i++) {
                drawVector.get(i).update();
            }
            invalidate();
        }
    }

    public void clear() {
        if (drawVector != null && drawVector.size() > 0) {
            for (int i = 0; i < drawVector.size(); i++) {
                drawVector.get(i).clear();
            }
        }
    }

    private OnClickListener mMoreWeatherListener;

    public void setListener(OnClickListener listener) {
        this.mMoreWeatherListener = listener;
    }
}
