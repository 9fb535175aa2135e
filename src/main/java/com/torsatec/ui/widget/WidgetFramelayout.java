/*
 * Hosts one VlockerWidgetView, created the first time the frame gets a size while
 * LockerService.l_widget is set. The child is scaled from the widget's target resolution to the
 * screen and positioned by margins taken from the widget's x and y. The same scale is stored in
 * the static VlockerWidgetView.scale. setAx moves the child directly and setAnimatorView animates
 * it back; update and clear are forwarded to it.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.widget.xml.L_Widget;

public class WidgetFramelayout extends FrameLayout {


    public WidgetFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    VlockerWidgetView view;

    public void setAx(float x) {
        if (view != null) {
            // setX changes the child's translationX so that its left edge sits at x.
            view.setX(x);
        }
    }

    /**
     * Animates translationX to 0, back to the laid-out position after setAx. Type 0 decelerates,
     * type 1 overshoots with tension 1.0, and any other type only cancels the running animation.
     * Exceptions thrown here are caught and ignored.
     */
    public void setAnimatorView(long dura, int animType) {
        try {
            if (view != null) {
                ViewPropertyAnimator anim = view.animate();
                anim.cancel();
                if (animType == 0) {
                    anim.setInterpolator(new DecelerateInterpolator())
                            .translationX(0f).setDuration(dura).start();
                } else if (animType == 1) {
                    anim.setInterpolator(new OvershootInterpolator(1.0f))
                            .translationX(0f).setDuration(dura).start();
                }
            }

        } catch (Exception e) {
        }
    }

    public void update() {
        if (view != null) {
            view.update();
        }
    }


    /**
     * 组件clear
     */
    public void clear() {
        if (view != null) {
            view.clear();
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        L_Widget wallpapers = LockerService.l_widget;
        if (wallpapers != null) {
            // Uses the display size rather than w and h, so the scale follows the screen and not
            // this layout's own size.
            float mSquareWidth = (float) this.getResources().getDisplayMetrics().widthPixels;
            float mSquareHeight = (float) this.getResources().getDisplayMetrics().heightPixels;
            float targetw = (float) wallpapers.getTargetW();
            float tartgeth = (float) wallpapers.getTargetH();
            float scalex = mSquareWidth / targetw;
            float scaley = mSquareHeight / tartgeth;
            VlockerWidgetView.scale = scalex;
            // The larger ratio wins. For example, a 1080x2340 screen against a 720x1280 target
            // gives 1.5 and about 1.83, so scale is about 1.83.
            if (scalex < scaley) {
                VlockerWidgetView.scale = scaley;
            }
            float sw1 = wallpapers.getSw();
            float sh1 = wallpapers.getSh();
            int trw = (int) (sw1 * VlockerWidgetView.scale);
            int trh = (int) (sh1 * VlockerWidgetView.scale);
            // The child is created only once; later size changes do not resize or move it.
            if (view == null) {
                view = new VlockerWidgetView(this.getContext());
                LayoutParams lp = new LayoutParams(trw, trh, Gravity.TOP);
                lp.setMargins((int) (wallpapers.x * VlockerWidgetView.scale),
                        (int) (wallpapers.y * VlockerWidgetView.scale), 0, 0);
                this.addView(view, lp);

                if (view != null) {
                    // The listener is copied at creation, so setListener must be called before the
                    // first size change to take effect.
                    view.setListener(mMoreWeatherListener);
                    view.init();
                }

            }
        }
    }

    private OnClickListener mMoreWeatherListener;

    public void setListener(OnClickListener listener) {
        this.mMoreWeatherListener = listener;
    }
}
