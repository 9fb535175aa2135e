package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.widget.BatteryImageView;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;

public class CoverViewContainer implements PagedView.PageSwitchListener {
  private TouchFrameLayout mRootView;
  private ServiceConfigManager mConfig;
  private View mCoverView;
  private View mCoverSlideLockView;
  private CoverWeatherLayout mCoverWeatherLayout;
  private TextView mTimeTextView;
  private TextView mDateTextView;
  private TextView mHeadTextView;
  private TextView mLockPatternTime;
  private TextView mLockNumTime;
  private ImageView mMorePattern;
  private TextView cancelText;

  private boolean mIsShowing = false;
  private CoverWidgetManager mCoverWidgetManager;
  int beginX;
  private MaskTextView mSlidetextView;


  private BatteryImageView mBatteryMeter;
  private TextView mBatteryMeter_tx;

  private View mToolBoxIcon;
  private ImageView mCoverBgView;
  private ImageView mCoverBgBlur;
  private ImageView mCoverBgAlpa;

  private Bitmap mBlurBitmap;

  View mBotoonView;


  LockView lockview;
  View mx_lockn;
  View mx_lockd;
  View mx_lockm;
  boolean needHintAnimation;

  private LockNumberView mLockNumView;

  private int mInvalidGesture;

  private int mScreenWidth;

  private VelocityTracker mVelocityTracker;


  /**
   * This parks the slide view one full lockview height above, where portraitMove expects it to
   * start.
   */
  public void setportraibegin(){
    if (lockview != null && lockview.getChildCount() > 1){
      View slidView = lockview.getChildAt(1);
      slidView.setX(0);
      slidView.setY(-lockview.getHeight());
    }

  }


  /**
   * Child 0 is the number view and child 1 is the slide view, which sits one lockview height above
   * it. Both move by y, so they stay stacked.
   */
  public void portraitMove(float y){
    View numView;
    View slidView;
  if (lockview.getChildCount() > 1){
    numView = lockview.getChildAt(0);
    slidView = lockview.getChildAt(1);

    numView.setY(y );

    slidView.setX(0);
    slidView.setY(-lockview.getHeight() + y );

  }

  // fade the background in proportion to the vertical drag distance
  if(LockerService.isLockPlugBg){
        // The blur fades linearly with drag distance. With a 1000 px view, y = 250 gives 0.75.
        // Without the plugin background, the 0.20 overlay drops to 0.15.
        float alpha = Math.abs(y) / (float) lockview.getHeight() ;
        if (alpha > 1.0f)
            alpha = 1.0f;

    mCoverBgBlur.setAlpha(1.0f - alpha);
  }else {
         float alpha =Math.abs(y) / (float) lockview.getHeight() * 0.20f;
         if (alpha > .20f)
            alpha = .20f;

    mCoverBgAlpa.setAlpha(0.20f - alpha);
  }
}


    /**
     * isUp returns the number view to 0 and hides the slide view one height above. Otherwise the
     * slide view drops to 0 and the number view moves one height down. The background is animated
     * to the alpha that onAnimationEnd then fixes.
     */
    public void portraitend(final int curentpage, final boolean isUp){
      if (lockview != null && lockview.getChildCount() > 1) {
        View numView = lockview.getChildAt(0);
      View slidView = lockview.getChildAt(1);

      ViewPropertyAnimator slideAnim = slidView.animate();
        // The old listener is detached before cancel(), because cancel() reports onAnimationCancel
        // to whatever listener is attached, and the previous listener would then run
        // lockerCancel(true) mid-gesture.
        slideAnim.setListener(null);
        slideAnim.cancel();
      slideAnim.setListener(new AnimatorListenerAdapter(){

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
            // Only a downward finish passes true, which marks PagedView.isLandScape. An upward
            // finish resets positions without touching the flag.
            if (!isUp) {
                if(LockerService.isLockPlugBg){
                    mCoverBgBlur.setAlpha(0);
                }else {
                    mCoverBgAlpa.setAlpha(0);
                }
                lockerCancel(true);
            } else {

              if(LockerService.isLockPlugBg){
                  mCoverBgBlur.setAlpha(1);
              }else {
                    mCoverBgAlpa.setAlpha(0.20f);
              }

                lockerCancel(false);
            }

          lockview.setCurrentPage(curentpage);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);

            lockerCancel(true);

        }
      });
      ViewPropertyAnimator numViewAnim = numView.animate();
        numViewAnim.setListener(null);
        numViewAnim.cancel();

      slideAnim.translationY(isUp?-lockview.getHeight():0).
          setDuration(300).
          setInterpolator(isUp?new AccelerateDecelerateInterpolator():new DecelerateInterpolator()).
          start();

      numViewAnim.translationY(isUp?0:lockview.getHeight()).
            setDuration(300).
            setInterpolator(isUp?new AccelerateDecelerateInterpolator():new DecelerateInterpolator()).
            start();

    }
    if(LockerService.isLockPlugBg){
        if(mCoverBgBlur != null) {
            mCoverBgBlur.animate().alpha(isUp?1:0).setDuration(300).start();
        }
    }else {
        if(mCoverBgAlpa != null){
            mCoverBgAlpa.animate().alpha(isUp?0.20f:0.0f).setDuration(300).start();
        }

    }
  }

  /**
   * This runs the same transition as portraitend over 600 ms, but first parks the slide view
   * above. Its end handler always passes true to lockerCancel.
   */
  public void portraitView(final int curentpage, final boolean isUp){

    View numView;
    View slidView;
    if (lockview != null && lockview.getChildCount() > 1){
      numView = lockview.getChildAt(0);
      slidView = lockview.getChildAt(1);

      slidView.setX(0);
            slidView.setY(-lockview.getHeight());
      ViewPropertyAnimator slideAnim = slidView.animate();
        // Detaching the listener before cancel() keeps a previous run's onAnimationCancel from
        // calling lockerCancel(true) while this animation starts.
        slideAnim.setListener(null);
        slideAnim.cancel();
      slideAnim.setListener(new AnimatorListenerAdapter(){

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (!isUp) {
              if(LockerService.isLockPlugBg){
                  mCoverBgBlur.setAlpha(0);
              }else {
                  mCoverBgAlpa.setAlpha(0);
              }            }
            else {

              if(LockerService.isLockPlugBg){
                  mCoverBgBlur.setAlpha(1);
              }else {
                  mCoverBgAlpa.setAlpha(0.20f);
              }
            }
          lockview.setCurrentPage(curentpage);

          lockerCancel(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);


            lockerCancel(true);
        }
      });
      ViewPropertyAnimator numViewAnim = numView.animate();
        numViewAnim.setListener(null);
        numViewAnim.cancel();

      slideAnim.translationY(isUp?-lockview.getHeight():0).setDuration(600).
          setInterpolator(isUp?new AccelerateDecelerateInterpolator():new DecelerateInterpolator()).
          start();

      numViewAnim.translationY(isUp?0:lockview.getHeight()).setDuration(600).
            setInterpolator(isUp?new AccelerateDecelerateInterpolator():new DecelerateInterpolator()).
            start();
    }
    if(LockerService.isLockPlugBg){
        if(mCoverBgBlur != null) {
            mCoverBgBlur.animate().alpha(isUp?1:0).setDuration(600).start();
        }
    }else {
        if(mCoverBgAlpa != null){
            mCoverBgAlpa.animate().alpha(isUp?0.20f : 0.0f).setDuration(600).start();
        }
    }
  }

  /**
   * The slide view is parked one width to the right and the number view at the origin. The
   * landscape flag is only ever set here, never cleared.
   */
  public void lockerCancel(boolean is ){

    View numView;
    View slidView;
    if (lockview != null && lockview.getChildCount() > 1){
      numView = lockview.getChildAt(0);
      slidView = lockview.getChildAt(1);

       slidView.setY(0);
        slidView.setX(lockview.getWidth());
      numView.setX(0);
      numView.setY(0);
    }
    if(is)
      PagedView.isLandScape = is;
    }
    /**
     * Only the number view is reset; the slide view keeps its position.
     */
    public void lockerCancelStart(boolean is ){

      View numView;
      if (lockview != null && lockview.getChildCount() > 1){
        numView = lockview.getChildAt(0);

        numView.setX(0);
        numView.setY(0);
      }
      if(is)
        PagedView.isLandScape = is;
      }



  boolean isSeting;
  public void onCameraOpened() {
    mCoverWidgetManager.hideAllWidget();
    mRootView.findViewById(R.id.cover_back_camera_layout).setVisibility(View.VISIBLE);
    mCoverView.setVisibility(View.VISIBLE);
    mCoverView.setY(0);
    mCoverSlideLockView.setY(0);
    isSeting = false;
    removeCoverIntern(3, null);
  }


  public  void refleshcolor(){
      // When the widget supplies its own unlock text, its colors are kept and theme colors are not
      // applied.
      if(LockerService.l_widget != null && LockerService.l_widget.unlockerdata.text != null){
          return ;
      }
      if(mDateTextView != null) {
          mDateTextView.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
      }
    if(mTimeTextView != null ) {
      mTimeTextView.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
    }

      if(mSlidetextView != null && mSlidetextView.getVisibility() != View.GONE){
          mSlidetextView.reflesh();

      }

      if(cancelText!=null){
          cancelText.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
      }

      if(mHeadTextView != null){
          resetPatternTip();
      }

      if(mLockPatternTime!=null){
          mLockPatternTime.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
      }

      if(mBatteryMeter!=null){
          mBatteryMeter.resetColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
      }
    if(mBatteryMeter_tx!=null){
      mBatteryMeter_tx.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
    }

  }


  public void setColorAlpa(int color){
    // The expected input is 0..255, mapped to 0..1; for example, 0x80 = 128 gives about 0.50.
    float al =  (float)color/(float)0x000000ff;
    if(mDateTextView!=null){
        mDateTextView.setAlpha(al);
    }
    if(mTimeTextView!=null){
            mTimeTextView.setAlpha(al);
    }
    if(mCoverWeatherLayout!=null){
      mCoverWeatherLayout.setColorAlfa(al);
    }
  }

  public void setSoftKeysPadd() {
    if (StaticMethod.hasSoftKeys(LockerService.mWm)) {
      // The bottom padding matches the soft key bar height, so content ends above the navigation
      // keys.
      lockview.setPadding(0, 0, 0, StaticMethod.getSoftKeyHeight());
      mRootView.findViewById(R.id.cover_back_camera_layout)
          .setPadding(0, 0, 0, StaticMethod.getSoftKeyHeight());

    } else {
      lockview.setPadding(0, 0, 0, 0);
      mRootView.findViewById(R.id.cover_back_camera_layout).setPadding(0, 0, 0, 0);

    }
  }

  /**
   * Child order matters to the portrait methods. Index 0 holds the pattern or number view and
   * index 1 holds mx_lockd. Any exception ends this method silently, so later steps such as
   * setBatteryMeter are skipped.
   */
  public void setLockView( ) {

      try {
          setSoftKeysPadd();
          if (LockerService.isLockPattern) {

              if (lockview != null) {
                  lockview.removeAllViews();
                  if (ServiceConfigManager.getInstanse(getContext()).getLockerPatternEnable()) {
                      if (LockerService.isShortcutStyle) {
                          if (mLockPatternTime != null && (mLockPatternTime.getVisibility() == View.GONE || mLockPatternTime.getVisibility() == View.INVISIBLE))
                              mLockPatternTime.setVisibility(View.VISIBLE);
                          if (cancelText != null)
                              cancelText.setVisibility(View.GONE);
                          if (mMorePattern != null)
                              mMorePattern.setVisibility(View.VISIBLE);
                      } else {
                          if (mLockPatternTime != null && mLockPatternTime.getVisibility() == View.VISIBLE)
                              mLockPatternTime.setVisibility(View.GONE);
                          if (cancelText != null)
                              cancelText.setVisibility(View.VISIBLE);
                          if (mMorePattern != null)
                              mMorePattern.setVisibility(View.GONE);
                      }

                      lockview.addView(mx_lockm, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                  } else if (ServiceConfigManager.getInstanse(getContext()).getLockerNumEnable()) {
                      if (LockerService.isShortcutStyle) {
                          if (mLockNumTime != null && (mLockNumTime.getVisibility() == View.GONE || mLockNumTime.getVisibility() == View.INVISIBLE))
                              mLockNumTime.setVisibility(View.VISIBLE);
                      } else {

                          if (mLockNumTime != null && mLockNumTime.getVisibility() == View.VISIBLE)
                              mLockNumTime.setVisibility(View.GONE);
                      }
                      lockview.addView(mx_lockn, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                      if (mLockNumView != null) {
                          mLockNumView.clearPWD();
                      }
                  }
                  lockview.addView(mx_lockd, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              }
              if (lockview != null) {
                  Boolean isShortCutStyle = ServiceConfigManager.getInstanse(getContext()).getLockerScreenStyle();
                  // Shortcut style opens on page 0, the unlock view. Otherwise it opens on page 1,
                  // mx_lockd.
                  lockview.setCurrentPage(!isShortCutStyle ? 1 : 0);
              }
          } else {
              // Without a pattern lock, only mx_lockd is kept, and the views are rebuilt only when
              // the child count isn't already 1.
              if (lockview != null && lockview.getChildCount() != 1) {
                  lockview.removeAllViews();
                  lockview.addView(mx_lockd, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              }
              if (lockview != null) {
                  lockview.setCurrentPage(0);
              }
          }
          // The blur is fully shown only with the plugin background in shortcut style. The dim
          // overlay uses 0.20 in the same style without it.
          if (mCoverBgBlur != null) {
              if (LockerService.isLockPlugBg && LockerService.isShortcutStyle)
                  mCoverBgBlur.setAlpha(1.0f);
              else mCoverBgBlur.setAlpha(0.0f);

            }
          if (mCoverBgAlpa != null) {
              if (!LockerService.isLockPlugBg && LockerService.isShortcutStyle)
                  mCoverBgAlpa.setAlpha(0.20f);
              else mCoverBgAlpa.setAlpha(0.0f);
            }
          if (mCoverBgView != null) {
              mCoverBgView.setAlpha(1.0f);
            }

          if (mBotoonView!=null){
            mBotoonView.setAlpha(1.0f);
            }

          if (mToolBoxIcon != null) {

              if (!mConfig.getLockerToolboxOpenedEnabled()) {
                  mToolBoxIcon.setVisibility(View.GONE);
                } else {
                  mToolBoxIcon.setVisibility(View.VISIBLE);
                }

            }
          setBatteryMeter();
        }catch (Exception e){
          }
    }

  public Bitmap getBlurBitmap(){
      return mBlurBitmap;
  }

  public void setBatteryMeter(){
    if(mConfig != null)
    {
      // A status bar setting of 0 hides both battery views and skips the color and level updates.
      if(mConfig.getLockerShowStatusBar() == 0){
          if(mBatteryMeter_tx != null)
              mBatteryMeter_tx.setVisibility(View.GONE);

          if(mBatteryMeter != null)
              mBatteryMeter.setVisibility(View.GONE);
          return;
      }else{
            // A wordColor of -1 leaves the theme color in place.
            if(LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont && LockerService.l_widget.numlockerdata.wordColor != -1){
                if(mBatteryMeter != null)
                    mBatteryMeter.resetColor(LockerService.l_widget.numlockerdata.wordColor);
                if(mBatteryMeter_tx != null)
                    mBatteryMeter_tx.setTextColor(LockerService.l_widget.numlockerdata.wordColor);
            }
            if(!LockerService.isPowerConnected){
                mBatteryMeter_tx.setVisibility(View.VISIBLE);
                if(mBatteryMeter != null){
                    mBatteryMeter.setVisibility(View.VISIBLE);
                    mBatteryMeter.refresh(LockerService.percentage, false);
                }
                if(mBatteryMeter_tx != null)
                    mBatteryMeter_tx.setText("" + LockerService.percentage);
            }else{
                // While charging, the percentage text is hidden and the meter is refreshed with
                // the charging flag set.
                if(mBatteryMeter != null) {
                    mBatteryMeter.setVisibility(View.VISIBLE);
                    mBatteryMeter.refresh(LockerService.percentage, true);
                }
                if(mBatteryMeter_tx != null)
                    mBatteryMeter_tx.setVisibility(View.GONE);
            }
      }
    }

  }

  private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
      if (mVelocityTracker == null) {
          // The tracker is obtained lazily on the first movement.
          mVelocityTracker = VelocityTracker.obtain();
      }
      mVelocityTracker.addMovement(ev);
  }

  private void releaseVelocityTracker() {
      if (mVelocityTracker != null) {
          mVelocityTracker.recycle();
          // The tracker is nulled after recycling so the next movement obtains a fresh one.
          mVelocityTracker = null;
      }
  }

  boolean isDoubleclick;
  boolean isPageGesture;
  boolean hasGesture;
  int startX;
  int startY;

  // fades the background while the pages are dragged horizontally
  public void setBackgroundalfa(MotionEvent event,int child,int curPage, int nextPage){
    // Adding 0.4 before truncating rounds the raw coordinate up only from a fraction of 0.6; for
    // example, 10.6 becomes 11 and 10.5 becomes 10.
    final int x = (int) (event.getRawX() + 0.4f);
    final int y = (int) (event.getRawY() + 0.4f);
    final int action = event.getAction();
    switch (action){
      case MotionEvent.ACTION_DOWN:

          hideDescTextView();
          isDoubleclick = true;
          needHintAnimation = true;
          if(mCoverWidgetManager.hasWidgetShow()) {
              needHintAnimation = false;

              mCoverWidgetManager.hideAllWidget();
          }

          startX = x;
          startY = y;

          isPageGesture = false;
          hasGesture = false;

          break;
        case MotionEvent.ACTION_MOVE:
            if(!hasGesture){
                    float distanceX = Math.abs(x - startX);
                    float distanceY = Math.abs(y - startY);
                    // The direction is fixed once either axis passes mInvalidGesture, and a tie
                    // counts as vertical. Vertical drags are left to the page switch and do not
                    // fade the background here.
                    if(distanceX > mInvalidGesture || distanceY > mInvalidGesture){
                        hasGesture = true;
                        isPageGesture = distanceY >= distanceX ;
                    }else{
                        hasGesture = false;
                        break;
                    }
            }


            if(isPageGesture){
                break;
            }
          // beginX is taken at the first horizontal move after the threshold, not at touch down,
          // so temp starts near zero once the drag is recognized.
          if(isDoubleclick){
              beginX = x;
              isDoubleclick = false;
          }
          int temp = x - beginX;

                if (mRootView == null || !mIsShowing || !LockerService.isLockPattern) {
                     return ;
                }

                if(curPage == 0 ){
                    if(temp > 0){
                        return ;
                    }
            if (LockerService.isLockPlugBg) {
              // On page 0 only a leftward drag fades the blur out. With a 1080 px screen, temp =
              // -540 gives an alpha of 0.5, and 1.0 - 0.5 leaves the blur at 0.5.
              float alpha = (float) Math.abs(temp) / (float) mScreenWidth - 0.00f;
                    if (alpha > 1.0f)
                        alpha = 1.0f;
              mCoverBgBlur.setAlpha(1.0f - alpha);
            } else {
              // The dim overlay is scaled by five screen widths and capped at 0.20. For example,
              // -540 / 5400 = 0.1 leaves the overlay at 0.1, and it reaches 0 after one full
              // width.
              float alpha = Math.abs(temp) / (float) (mScreenWidth * 5.0f) - 0.00f;

              if (alpha > 0.20f)
                alpha = 0.20f;
              mCoverBgAlpa.setAlpha(0.20f - alpha);
            }

                }else if(curPage == 1 ){
                    if(temp < 0){
                        return ;
                    }
            if (LockerService.isLockPlugBg) {
              // Page 1 mirrors page 0: a rightward drag brings the background back, and a leftward
              // drag is ignored.
              float alpha = (float) temp / (float) mScreenWidth + 0.00f;
                    if (alpha > 1.0f)
                        alpha = 1.0f;
              mCoverBgBlur.setAlpha(alpha);
            } else {
              float alpha = temp / (float) (mScreenWidth * 5.0f) + 0.00f;
              if (alpha > 0.20f)
                alpha = 0.20f;
              mCoverBgAlpa.setAlpha(alpha);
            }
                }

          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // No gesture past the threshold counts as a tap. The hint is shown unless this touch's
            // ACTION_DOWN closed an open widget.
            if(!hasGesture){
                if(needHintAnimation){
                    showCoverUnlockHint();
                }

                break;
            }


            if(mRootView != null && mIsShowing && LockerService.isLockPattern) {

                if (nextPage == 0) {

                    resetCoverFromPage(nextPage);
                } else if (nextPage == 1) {

                    resetCoverFromPage(nextPage);

                    // Landing on page 1 clears any partly typed number and its tips.
                    if (mLockNumView != null){
                        mLockNumView.asynClearPWD();
                        resetTips();
                    }
                }
                break;
            }


            // Without a pattern lock, a horizontal swipe past the threshold closes the cover
            // directly.
            if(!LockerService.isLockPattern){
              closeCover(2);
            }
            break;
    }

  }


  public boolean resetWidget(){
      hideDescTextView();
      boolean onlyLockSurface = true;
      if(mCoverWidgetManager.hasWidgetShow()) {
          onlyLockSurface = false;

          mCoverWidgetManager.hideAllWidget();
      }
      // This returns true when no widget was open, so the touch reached only the lock surface.
      return onlyLockSurface;
  }

    public boolean shouldHintAnim(float mDeltaX){
        // Only deltas above the threshold suppress the hint. The value is not made absolute, so
        // any negative delta allows it.
        if(mDeltaX > mInvalidGesture){
            return false ;
        }

        return true ;
    }

    public void showCoverUnlockHintAnim(){
        showCoverUnlockHint();
    }



}
