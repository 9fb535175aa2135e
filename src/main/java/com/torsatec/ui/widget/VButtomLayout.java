/*
 * Lays out its visible children side by side in equal-width slots that extend past the parent's
 * left and right edges by the same amount. Slot centres are evenly spaced, with the outer centres
 * mMarginRL plus half the image width in from each edge. onMeasure works out that overlap and the
 * slot width from the visible count, and it measures each child to exactly one slot by the
 * parent's height. onLayout then places the children using the shared mExceedSize and averageWidth
 * fields, so it relies on onMeasure having run.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.torsatec.screenlock.R;

public class VButtomLayout extends ViewGroup {

    private int mExceedSize;
    private Context mContext;
    private int averageWidth;
    private int mImgHalfWidth;
    private int mMarginRL;

    public VButtomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        averageWidth = 0;
        mImgHalfWidth = 80;
        mMarginRL = 10;
        mContext = context;
        init();
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private void init() {

        mExceedSize = 200;
        // Half the image width and the side margin come from dimension resources and replace the
        // constructor defaults.
        mImgHalfWidth = (int) (mContext.getResources().getDimension(R.dimen.l_buttom_img_width)
                / 2.0f);
        mMarginRL = (int) ((mContext.getResources().getDimension(R.dimen.l_buttom_margin_rl)));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));

        int count = getChildCount();
        int layoutViewCount = 0;
        int i;
        for (i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }
            layoutViewCount++;
        }

        if (layoutViewCount > 1) {
            // Example: width 1080, mMarginRL 10, mImgHalfWidth 80 and three visible children give
            // mExceedSize (1080 - 540) / 2 = 270 and averageWidth (1080 + 270) / 3 = 450.
            mExceedSize = (getMeasuredWidth() - layoutViewCount * 2 * (mMarginRL + mImgHalfWidth))
                    / (layoutViewCount - 1);
            averageWidth = (getMeasuredWidth() + mExceedSize)
                    / layoutViewCount;
        } else if (layoutViewCount == 1) {
            // With one child, the same figures give mExceedSize 900 and averageWidth 1980. With no
            // visible child, both fields keep their previous values.
            mExceedSize = getMeasuredWidth() - (mMarginRL + mImgHalfWidth) * 2;
            averageWidth = getMeasuredWidth() + mExceedSize;
        }

        for (i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }
            int widthMs = MeasureSpec.makeMeasureSpec(averageWidth, MeasureSpec.EXACTLY);
            int heightMs = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            view.measure(widthMs, heightMs);
        }
        // This call sets the measured size again from the specs through the default View measure.
        // The children have already been measured against the first size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int rigt, int buttom) {
        // Slots start half the overlap to the left of the parent. With the example numbers they
        // span -135..315, 315..765 and 765..1215, centred at 90, 540 and 990.
        int mPainterPosX = -(mExceedSize / 2);
        int childCount = getChildCount();
        int i;
        int goneCount = 0;
        int visiableCount = 0;

        for (i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null && childView.getVisibility() != View.GONE) {
                visiableCount++;
            }
        }

        // goneCount counts skipped children, so i - goneCount is the index among visible children
        // and the slots stay contiguous.
        for (i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView == null) {
                goneCount++;
                continue;
            }
            if (childView.getVisibility() == View.GONE) {
                goneCount++;
                continue;
            }

            int height = childView.getMeasuredHeight();
            if (visiableCount == 1) {
                // A lone child is placed from the left edge without the overlap shift.
                childView.layout(0, 0, averageWidth, height);
            } else {
                childView.layout(averageWidth * (i - goneCount) + mPainterPosX, 0, averageWidth
                        * (i - goneCount + 1) + mPainterPosX, height);
            }
        }
    }
}
