/*
 * Holds state for a sliding highlight over its text. The highlight width and step are derived from
 * the text size, and a running flag is guarded by mLock. The shown control path is stopping:
 * stopSlideLight clears the flag, and setVisibility calls it whenever the view is made invisible
 * or gone.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torsatec.util.DimenUtils;

public class CustomFontTextView extends TextView {

    public interface AnimationListener {
        void onAnimationEnd(View view);

        void onAnimationStart(View view);
    }

    public interface Callback {
        void onTimeOut();
    }

    private static final long SLIDE_INTERVAL = 50;

    private static final int ROUND_COUNT = 3;

    private float SLIDE_RADIUS = 0f;
    /** 灯带偏移量，默认为0 **/
    private float SLIDE_OFFSET = 0f;
    /** 灯带是否运行，成员变量默认值为false **/
    private boolean mIsMarqueeRunning;
    /** 线程跑马灯线程 **/
    private Thread mMarqueeThread;

    private boolean mIsMarqueePausing = false;

    private float mStartX = 0;
    private float mEndX = 0;
    private AnimationListener mListener;
    private int mTextColor = 0x55FFFFFF;
    private Callback mCallback;
    /** 字体动画显示 总时长 **/
    private long mDuration = 0;
    private long mDurationCount = 0;
    private int mRoundCount = 0;

    private Shader mShader;
    private Object mLock;

    public CustomFontTextView(Context context) {
        super(context);
        initView();
        initMarquee();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
        initMarquee();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initMarquee();
    }

    public void setCallback(CustomFontTextView.Callback cb) {
        mCallback = cb;
    }

    public void setTextColor(int color) {
        // A colour of 0 is ignored, so neither mTextColor nor the TextView colour changes. Any
        // other value is stored and applied.
        if (color == 0) {
            return;
        }
        mTextColor = color;
        super.setTextColor(color);
    }

    public void setAnimationListener(CustomFontTextView.AnimationListener listener) {

        this.mListener = listener;
    }

    public void setDuration(long duation) {
        mDuration = duation;
    }

    private void initView() {
        SLIDE_RADIUS = DimenUtils.dp2px(getContext(), 40);
        SLIDE_OFFSET = DimenUtils.dp2px(getContext(), 15);
    }

    private void initMarquee() {
        /** 高光宽度，SLIDE_RADIUS = 字体大小*1.5 如果修改字体大小需要重新设定值 */
        SLIDE_RADIUS = getTextSize() * 1.5f;
        /** 高光步幅，SLIDE_OFFSET = 字体大小/3 如果修改字体大小需要重新设定值 */
        SLIDE_OFFSET = getTextSize() / 3f;

        mIsMarqueeRunning = false;
        // stopSlideLight synchronizes on this object, so it is created here during construction.
        mLock = new Object();
    }

    public void setVisibility(int visibility) {
        // Any state other than VISIBLE stops the highlight before the visibility actually changes.
        if (visibility != View.VISIBLE) {
            stopSlideLight();
        }
        super.setVisibility(visibility);
    }

    /**
     * Stop slide light.
     */
    public synchronized void stopSlideLight() {

        // Holds this view's monitor and then mLock while clearing the flag; nothing else is done
        // here.
        synchronized (mLock) {
            mIsMarqueeRunning = false;
        }

    }

}
