/*
 * Draws one static image, loaded from pngSrc at construction, with its top-left corner at the
 * inherited paint position.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torsatec.ui.widget.data.WidgetData;

public class WidgetImageDataDraw extends WidgetDataDraw {

    Bitmap bg;

    public WidgetImageDataDraw(Context context, WidgetData data) {
        super(context, data);
        init();
    }

    public void init() {
        if (data != null) {
            initBtp();
        }
    }

    public void initBtp() {
        // A null pngSrc leaves bg null, and paint then skips drawing.
        if (data.pngSrc != null) {
            bg = getBitmap(data.pngSrc);
        }
    }

    @Override
    public void paint(Canvas c) {
        if (bg != null) {
            float x = getPaintX();
            float y = getPaintY();
            c.drawBitmap(bg, x, y, null);
        }
    }

    @Override
    public void clear() {
        if (bg != null) {
            bg.recycle();
            bg = null;
        }
    }

    /**
     * Empty, so the image is never reloaded; after clear, paint draws nothing.
     */
    @Override
    public void update() {

    }


}
