/*
 * Paints its text and a left compound drawable, then draws a mask bitmap over them with SRC_ATOP,
 * so the bitmap shows only where text or icon pixels already exist. The result is a highlight that
 * sweeps left to right. startSlideLight sets mSliding and schedules taskBackhold, which moves the
 * bitmap one step, redraws, and reposts itself every BACK_DURATION milliseconds on the shared
 * mHandler. stopSlideLight, hiding the view and detaching it from the window all remove the
 * pending task. reflesh sets the text and icon colour from the dye colour or a fixed grey.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.ColorUtils;

public class MaskTextView extends TextView {

    private static final String TAG = "drawview";
    private Bitmap mBitmap;

    private static int BACK_DURATION = 15;
    private Matrix matrix;
    private Paint mPaint;

    private int mScreenWidth;

    /**
     * Sweep speed in pixels per millisecond. It is static, so the most recently constructed
     * instance sets it for every instance.
     */
    private static float VE_HORIZONTAL = 0.1f;

    public interface AnimationListener
    {
        void onAnimationEnd(View view);

        void onAnimationStart(View view);
    }

    public interface Callback
    {
        void onTimeOut();
    }

    private AnimationListener mListener;
    private Callback mCallback;
    private long mDuration = 0;

    public MaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void startAniation() {

        // Removing first keeps a second call from starting a parallel loop. The first step comes
        // one second later.
        mHandler.removeCallbacks(taskBackhold);
        mHandler.postDelayed(taskBackhold, 1000);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateMatrix(float x, float y)
    {

        // Shifts left by half the bitmap width so the bitmap is centred on x. It stays at the top
        // edge.
        x = x - mBitmap.getWidth() / 2;
        matrix.reset();
        matrix.postTranslate(x, 0);
        invalidate();
    }

    private void initView()
    {
        // A hardware layer gives the view its own offscreen buffer, so SRC_ATOP blends the mask
        // against this view's pixels rather than whatever lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        matrix = new Matrix();

        // Each failed decode retries at a larger sample size, halving and then quartering both
        // dimensions. If all three attempts fail, mBitmap is null and draw skips the mask.
        try {
            mBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.l_bottom_bar_lock_text_mask);
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.l_bottom_bar_lock_text_mask, options);
            } catch (OutOfMemoryError ee) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.l_bottom_bar_lock_text_mask, options);
                } catch (OutOfMemoryError eee) {
                    mBitmap = null;
                }
            }
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        reflesh();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        if (mScreenWidth != 0) {
            wordw = mScreenWidth * 2 / 3;
        }
        // Example: a 1080-pixel-wide screen gives wordw 720 and a speed of 0.72 px/ms. Each 15 ms
        // tick then moves 10.8 px, so crossing wordw takes about a second at any screen width.
        // With a width of 0, wordw keeps its initial 420.
        VE_HORIZONTAL = (float) wordw / 1000.0f;
    }

    public void reflesh() {
        int color = ColorUtils.getDyeColor(getContext(), "lockthemecolor");
        // A result of -1 is treated as no theme colour, in which case the text and the icon fall
        // back to grey.
        if (color != -1) {
            setTextColor(color);
            Drawable d = ColorUtils.getDyeDrawable(
                    getContext(),
                    getContext().getResources().getDrawable(
                            R.drawable.l_lockscreen_slipright_icon), "lockthemecolor");
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set first,
            // or the icon would have no size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            setCompoundDrawables(d, null, null, null);
        } else {
            setTextColor(0xFFD0D0D0);
            Drawable d = getContext().getResources().getDrawable(R.drawable.l_lockscreen_slipright_icon);
            d.setColorFilter(0xFFD0D0D0, PorterDuff.Mode.SRC_IN);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            setCompoundDrawables(d, null, null, null);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if (mBitmap != null) {
            // Drawn after super.draw so that the mask lies over the finished text and icon.
            canvas.drawBitmap(mBitmap, matrix, mPaint);
        }
    }

    public void pauseSlideLight() {

    }

    public void resumeSlideLight() {

    }

    public synchronized void cancelAnimation() {
    }

    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            stopSlideLight();
        }
        super.setVisibility(visibility);
    }

    public void startSlideLight() {
        mSliding = true;
        startAniation();
    }

    public synchronized void stopSlideLight() {
        mSliding = false;
        // Only this view's own runnable is removed from the shared handler, so other instances
        // keep sweeping.
        mHandler.removeCallbacks(taskBackhold);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mSliding is kept through a detach, so a view that was sliding resumes when it is
        // attached again.
        if (mSliding) {
            startAniation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(taskBackhold);
        super.onDetachedFromWindow();
    }

    public void setAnimationListener(AnimationListener listener)
    {
        mListener = listener;
    }

    public void setCallback(Callback cb)
    {
        mCallback = cb;
    }

    public void setDuration(long duation)
    {
        mDuration = duation;
    }

    /**
     * Static, so all instances post to this one handler.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
        }
    };

    private float mLastMoveX = 0;

    private boolean mSliding = false;

    private Runnable taskBackhold = new Runnable() {

        @Override
        public void run() {

            if (mBitmap != null) {

                mLastMoveX = mLastMoveX + BACK_DURATION * VE_HORIZONTAL;

                updateMatrix(mLastMoveX, 0);
                // The centre keeps moving until the whole bitmap lies right of wordw. The reset
                // then puts the bitmap's right edge at 0, fully off the left side.
                if (mLastMoveX < wordw + mBitmap.getWidth() / 2) {

                } else {
                    // past the right edge: restart the highlight from the left
                    mLastMoveX = -mBitmap.getWidth() / 2;
                }

                // The loop reposts itself and stops through stopSlideLight, detaching from the
                // window, or when mBitmap is null.
                mHandler.postDelayed(taskBackhold, BACK_DURATION);
            }
        }
    };

    /**
     * Width in pixels of the span the sweep crosses.
     */
    private int wordw = 0 + 420;

}
