package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.toolbox.ToolBoxController;
import com.torsatec.ui.widget.BatteryImageView;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.umeng.analytics.MobclickAgent;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds and wires the lock screen cover. It also acts as the page-switch listener for the
 * LockView inside the inflated root.
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {

  LockView lockview;
  View mx_lockd;
  View mx_lockm;
  View mx_lockn;
  /**
   * Holds the action deferred by onAppDragOpened until the pattern page has been handled. Because
   * it is static, every instance shares it.
   */
  public static Runnable run=null;
  /**
   * Set to 5 together with run when an app launch is deferred.
   */
  int nReason=0;
  /**
   * While true, an app drag-open skips the pattern page and removes the cover directly. Both
   * drag-open handlers clear it.
   */
  boolean isSeting;
  private View.OnClickListener mMoreWeatherListener;
  private TextView mLockNumTime;
  private TextView mLockPatternTime;
  private TextView cancelText;
  private TextView mBatteryMeter_tx;
  View.OnLongClickListener onlonclick;
  private ImageView mMorePattern;

  private View mCoverView;
  private View mCurrentSlideView;
  private View mCoverSlideLockView;
  private RelativeLayout mBase;
  private ImageView mCoverBgView;
  private ImageView mCoverBgBlur;
  private TextView mTimeTextView;
  private TextView mDateTextView;
  private BatteryImageView mBatteryMeter;
  private View mCameraLayout;
  private ImageView mCameraIcon;
  private View mToolBoxIcon;
  private ImageView mBoxIcon;
  private ImageView mCoverBgAlpa;
  View.OnLongClickListener changcolorlist;

  private CoverTipsLayout mCoverTipsLayout;
  private CoverWeatherLayout mCoverWeatherLayout;
  private CoverColorPickerLayout mCoverColorLayout;
  private CoverGuideControl mCoverGuideControl;

  private TouchFrameLayout mRootView;
  private CoverWidgetManager mCoverWidgetManager;
  private View mChargeLayout;
  private View mSlideTextLayout;

  private MaskTextView mSlidetextView;

  private View mBackground;

  private Bitmap mBlurBitmap;
  private RelativeLayout layout;
  private ProximityManager mProximityManager;
  private CoverStatusBarCtrl mStatusBarCtrl;

  /**
   * Shared busy flag that the camera and app drag controllers read and write through checkBusy and
   * setBusy.
   */
  private AtomicBoolean mIsBusy;
  private ChangePageController mChangePageController;
  protected int mTouchSlop;
  protected CameraViewControl mCameraControl;
  private LBmsgControler mLBmsgControler;
  private int mMaximumVelocity;
  private ToolBoxController mToolBoxController;
  private View.OnTouchListener mToolboxTouchListener;
  private ToolBoxController.Callback mToolBoxCallback;
private Context mContext;


    private void initCover() {
        // Builds the view tree only once. Once mRootView is set, later calls do nothing.
        if (mRootView == null) {
            ServiceConfigManager sm = ServiceConfigManager.getInstanse(mContext);
            // A stored 0 means no time has been recorded yet. Only the first run writes it.
            if (sm.getDragHintInstallTime() == 0) {
                sm.setDragHintInstallTime(System.currentTimeMillis());

            }
            // Touch slop and maximum fling velocity come back already scaled for the screen
            // density.
            ViewConfiguration configuration = ViewConfiguration.get(mContext);
            mTouchSlop = configuration.getScaledTouchSlop();
            mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
            mProximityManager = new ProximityManager(mContext);

            mCameraControl = new CameraViewControl();
            mRootView = (TouchFrameLayout) View.inflate(getContext(), R.layout.l_float_cover, null);
            mToolBoxController = new ToolBoxController(mContext, mRootView);

            lockview = (LockView) mRootView.findViewById(R.id.lockview);
            lockview.setCoverViewContainer(this);
            lockview.setPageSwitchListener(this);

            //锁屏
            mx_lockd = View.inflate(getContext(), R.layout.l_vlockerlockd, null);
            // The three lock pages are inflated with no parent, so they stay detached from
            // mRootView here.
            mx_lockm = View.inflate(getContext(), R.layout.l_gesturepassword_unlock, null);
            mx_lockn = View.inflate(getContext(), R.layout.l_locker_number, null);


            mBackground = (View) mRootView.findViewById(R.id.cover_background);
            mDateTextView = (TextView) mx_lockd.findViewById(R.id.date_textview);
            mTimeTextView = (TextView) mx_lockd.findViewById(R.id.time_textview);
            // The long-click and click listeners read here must be assigned before initCover runs.
            // A listener that is still null at this point is not attached later by this method.
            mDateTextView.setOnLongClickListener(changcolorlist);
            mTimeTextView.setOnLongClickListener(changcolorlist);

            mLockNumTime = (TextView) mx_lockn.findViewById(R.id.lk_num_date_time_tv);
            mLockPatternTime = (TextView) mx_lockm.findViewById(R.id.lk_pattern_date_time_tv);

            Typeface tfBatteryT = Typeface.createFromAsset(getContext().getAssets(), "fonts/time.ttf");

            // A single Date is used so both lock pages show the same time string. This method sets
            // it once and never refreshes it.
            Date dd = new Date();
            mLockNumTime.setText(getTimeString(dd));
            mLockPatternTime.setText(getTimeString(dd));
            mLockNumTime.setTypeface(tfBatteryT);
            mLockPatternTime.setTypeface(tfBatteryT);
            // The red dot stays visible until the toolbox has been clicked once.
            if (!ServiceConfigManager.getInstanse(mContext).getLockerToolBoxHasClicked()) {
                View hint = mx_lockd.findViewById(R.id.lk_toolbox_img_red_point);
                hint.setVisibility(View.VISIBLE);

            }
            cancelText = (TextView) mx_lockm.findViewById(R.id.gesturepwd_unlock_cancel);
            mMorePattern = (ImageView) mx_lockm.findViewById(R.id.l_more_pattern_img);

            mCoverView = mRootView.findViewById(R.id.cover_layout);

            mBatteryMeter = (BatteryImageView) mCoverView.findViewById(R.id.battery_meter_img);
            mBatteryMeter_tx = (TextView) mCoverView.findViewById(R.id.battery_meter_tx);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/chineseAndDate.ttf");
            mBatteryMeter_tx.setTypeface(tf);
            mBase = (RelativeLayout) mCoverView;
            initNumLock();
            initGesturePassword();
            setLockView();

            cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // 只需检测图案和自定义密码
                    if (LockerService.isLockPattern) {
                        // Only pattern lock reacts. It snaps back to page 1 over 600 ms and resets
                        // the pattern tip.
                        lockview.snapToPage(1, 600);
                        resetPatternTip();
                    }
                }
            });

            mMorePattern.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 只需检测图案和自定义密码
                    if (LockerService.isLockPattern) {
                        lockview.snapToPage(1, 600);
                        resetPatternTip();
                    }
                }
            });


            mCoverBgView = (ImageView) mRootView.findViewById(R.id.cover_bg);
            mCoverBgBlur = (ImageView) mRootView.findViewById(R.id.cover_bg_mask);
            mCoverBgAlpa = (ImageView) mRootView.findViewById(R.id.cover_bg_alpa);
            mCoverSlideLockView = mRootView.findViewById(R.id.cover_layout_slide);
            mSlidetextView = (MaskTextView) mx_lockd.findViewById(R.id.slide_text);


            mCoverWeatherLayout = (CoverWeatherLayout) mx_lockd.findViewById(R.id.cover_weather_layout);
            mCoverWeatherLayout.setVisiblityChangeListener(new CoverWeatherLayout.VisiblityChangeListener() {
                @Override
                public void onChangeMoreWeatherView(int visible) {
                }
            });

            mChargeLayout = mx_lockd.findViewById(R.id.charge_layout);

            mChargeLayout.setOnClickListener(mMoreWeatherListener);
            mx_lockd.findViewById(R.id.rate_stub_id).setOnClickListener(mMoreWeatherListener);

            mx_lockd.findViewById(R.id.date_textview).setOnClickListener(mMoreWeatherListener);
            mx_lockd.findViewById(R.id.time_textview).setOnClickListener(mMoreWeatherListener);

            mCoverTipsLayout = (CoverTipsLayout) mx_lockd.findViewById(R.id.cover_tips_layout);

            mCoverColorLayout = (CoverColorPickerLayout) mx_lockd.findViewById(R.id.cover_color_layout);
            mCoverColorLayout.setCallback(new CoverColorPickerLayout.Callback() {
                @Override
                public void onClicked() {
                    // The semaphore is taken and released right away. It only decides whether this
                    // click goes ahead and is not held while the widget toggles.
                    if (checkTouchSemaphore(this)) {
                        releaseTouchSemaphore(this);
                        if (mCoverGuideControl != null) {
                            mCoverGuideControl.cancel();
                        }
                        mCoverWidgetManager.toggleWidget(mCoverColorLayout);
                        returnToNormalMode();
                    }
                }

                @Override
                public boolean isBusy(Object obj) {
                    // Probe only: the semaphore is released at once. The result is true when it
                    // could not be taken, i.e. another touch owns it.
                    boolean success = checkTouchSemaphore(obj);
                    releaseTouchSemaphore(obj);
                    return !success;
                }

                @Override
                public void onSuccess() {
                    refleshcolor();
                    updateWeatherIdle();
                    if (mCoverColorLayout != null) {
                        mCoverColorLayout.reflesh();
                    }

                }

                @Override
                public void onAlpa(int alpa) {
                    setColorAlpa(alpa);

                }
            });

            mSlideTextLayout = mx_lockd.findViewById(R.id.slide_unlock_layout);
            mCameraLayout = mx_lockd.findViewById(R.id.camera_btn);
            mCameraIcon = (ImageView) mx_lockd.findViewById(R.id.camera_icon);
            mBoxIcon = (ImageView) mx_lockd.findViewById(R.id.tool_box_img);
            mToolBoxIcon = mx_lockd.findViewById(R.id.toolbox_btn);

            mToolBoxController.setCoverViewContainer(this);

            mToolBoxIcon.setOnTouchListener(mToolboxTouchListener);


            mToolBoxController.setCallback(mToolBoxCallback);

            mToolBoxIcon.setOnLongClickListener(onlonclick);

            Typeface tfBattery = Typeface.createFromAsset(getContext().getAssets(), "fonts/time.ttf");
            mTimeTextView.setTypeface(tfBattery);


            setDiyLocker();

            initAnimView();

            mCoverWeatherLayout.setCallback(new CoverWeatherLayout.Callback() {
                @Override
                public void onClicked() {
                    if (checkTouchSemaphore(this)) {
                        if (mCoverColorLayout != null) {
                            // The color layout's more-weather view is hidden before the weather
                            // widget toggles.
                            mCoverColorLayout.setMoreWeatherVisibility(View.GONE);
                        }
                        releaseTouchSemaphore(this);
                        if (mCoverGuideControl != null) {
                            mCoverGuideControl.cancel();
                        }
                        // A blurred background is passed only when a bitmap exists and the camera
                        // is not mid-drag.
                        if (mBlurBitmap != null && !mCameraControl.isCameraDraging()) {
                            mCoverWeatherLayout.setBlurBg(mBlurBitmap, 2);
                        }
                        mCoverWidgetManager.toggleWidget(mCoverWeatherLayout);
                        returnToNormalMode();


                    }
                }

                @Override
                public boolean isBusy(Object obj) {
                    boolean success = checkTouchSemaphore(obj);
                    releaseTouchSemaphore(obj);
                    return !success;
                }
            });

            View.OnClickListener setBackgroudClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkTouchSemaphore(this)) {
                        MobclickAgent.onEvent(getContext(), "Neww_Click_Settings");
                        releaseTouchSemaphore(this);
                        returnToNormalMode();

                    }
                }
            };
            mCoverTipsLayout.setCallback(new CoverTipsLayout.TipsCallback() {

                @Override
                public void onClick() {
                    // The cover closes first. The location hint starts afterwards, and only if the
                    // semaphore is free at that moment.
                    closeCoverIntern(6, new Runnable() {
                        @Override
                        public void run() {
                            if (checkTouchSemaphore(this)) {
                                releaseTouchSemaphore(this);
                                CoverLocationHintActivity.startNewTask(mContext, true);
                            }
                        }
                    });
                }

                @Override
                public void onBack() {
                    closeCoverBySetting(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions from starting the activity are printed and not rethrown.
                            try {
                                CitySelectActivity.startNewTaskOnly(getContext(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            mCameraControl.onCreate(getContext(), (ViewGroup) mRootView.findViewById(R.id.cover_back_camera_layout), (ViewGroup) mCoverView);
            mCameraControl.SetOnCameraOpenListener(new CameraViewControl.OnCameraOpenListener() {

                @Override
                public void onCameraDragOpened(CameraViewControl instance, Runnable run) {
                    mCoverWidgetManager.hideAllWidget();
                    mRootView.findViewById(R.id.cover_back_camera_layout).setVisibility(View.VISIBLE);
                    mCoverView.setVisibility(View.VISIBLE);
                    mCoverView.setY(0.0F);
                    mCoverSlideLockView.setY(0.0F);
                    isSeting = false;
                    removeCoverIntern(3, null);
                }

                @Override
                public boolean checkBusy() {
                    return mIsBusy.get();
                }

                @Override
                public void setBusy(boolean busy) {
                    mIsBusy.set(busy);
                }

                @Override
                public boolean checkSemaphore(Object obj) {
                    return checkTouchSemaphore(obj);
                }

                @Override
                public void releaseSemaphore(Object obj) {
                    releaseTouchSemaphore(obj);
                }
            });

            mCameraControl.setCoverViewContainer(this);

            mLBmsgControler = LBmsgControler.getInstance();
            mLBmsgControler.init(mx_lockd.findViewById(R.id.buttombar), mRootView.findViewById(R.id.cover_back_camera_layout), mCoverView);
            mLBmsgControler.setOpenListener(new LBmsgControler.OnAppOpenListener() {

                @Override
                public void onAppDragOpened(Runnable run) {
                    // Without an action, without pattern lock, or while isSeting is set, the cover
                    // is removed at once and run is handed on. Otherwise the action is stored and
                    // the pattern page slides up, so the launch waits for the unlock.
                    if (run == null || !LockerService.isLockPattern || isSeting) {
                        isSeting = false;
                        removeCoverIntern(5, run);
                        return;
                    }
                    mCoverWidgetManager.hideAllWidget();
                    mRootView.findViewById(R.id.cover_back_camera_layout).setVisibility(View.GONE);
                    mCoverView.setVisibility(View.VISIBLE);
                    mCoverView.setY(0.0F);
                    mCoverSlideLockView.setY(0.0F);
                    nReason = 5;
                    // Stored in the static field so the action outlives this callback.
                    CoverViewContainer.run = run;
                    setTips();
                    onPrepareAnim(true);

                }

                @Override
                public boolean checkBusy() {
                    return mIsBusy.get();
                }

                @Override
                public void setBusy(boolean busy) {
                    mIsBusy.set(busy);
                }

                @Override
                public boolean checkSemaphore(Object obj) {
                    return checkTouchSemaphore(obj);
                }

                @Override
                public void releaseSemaphore(Object obj) {
                    releaseTouchSemaphore(obj);
                }

                @Override
                public void onAppDragOpening(int offset) {
                    // Child 0 is the app view and child 1 is the first page. With fewer than two
                    // children no view moves.
                    if (lockview.getChildCount() > 1) {
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);
                        firstView.setY(offset);
                        // The app view stays one full width to the right and one height below,
                        // shifted by the drag offset.
                        appView.setX(lockview.getWidth());
                        appView.setY(lockview.getHeight() + offset);
                    }

                    if (LockerService.isLockPlugBg) {
                        // Blur mode fades over the full range. For example, an offset of -540 on a
                        // height of 1080 gives alpha 0.5, capped at 1.
                        float a = (float) Math.abs(offset) / lockview.getHeight();
                        if (a > 1) {
                            a = 1;
                        }
                        mCoverBgBlur.setAlpha(a);
                    } else {
                        // Plain mode dims only up to 0.2. The same -540 on 1080 gives 0.1.
                        float a = (float) Math.abs(offset) / lockview.getHeight() * 0.2f;
                        if (a > 0.2f) {
                            a = 0.2f;
                        }
                        mCoverBgAlpa.setAlpha(a);
                    }

                }

                @Override
                public void onAppDragOpen() {
                    // Parks the app view one width right and one height down, ignoring any offset.
                    if (lockview.getChildCount() > 1) {
                        View appView = lockview.getChildAt(0);
                        appView.setX(lockview.getWidth());
                        appView.setY(lockview.getHeight());
                    }

                }

                @Override
                public void onAppDragCancel(boolean reset) {
                    // lockerCancel always runs. The overlay alpha is cleared only when reset is
                    // true.
                    lockerCancel(false);
                    if (reset) {
                        if (LockerService.isLockPlugBg) {
                            mCoverBgBlur.setAlpha(0);
                        } else {
                            mCoverBgAlpa.setAlpha(0);
                        }
                    }
                }

                @Override
                public void onPrepareAnim(final boolean isUp) {
                    if (lockview.getChildCount() > 1) {
                        //动画管理者
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);
                        ViewPropertyAnimator firstviewAnim = firstView.animate();
                        // The old listener is detached before cancel(), so cancelling does not
                        // fire its onAnimationCancel and call onAppDragCancel a second time.
                        firstviewAnim.setListener(null);
                        firstviewAnim.cancel();
                        firstviewAnim.setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                // After sliding up, the overlay is pinned at its full value (1 for
                                // blur, 0.2 for plain) and the LockView jumps to page 0.
                                if (isUp) {
                                    PagedView.isLandScape = false;
                                    if (LockerService.isLockPlugBg) {
                                        mCoverBgBlur.setAlpha(1);
                                    } else {
                                        mCoverBgAlpa.setAlpha(0.2f);
                                    }
                                    lockview.setCurrentPage(0);
                                }
                                // Sliding up keeps the overlay. Sliding down resets it to 0.
                                onAppDragCancel(!isUp ? true : false);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                onAppDragCancel(!isUp ? true : false);
                            }
                        });
                        ViewPropertyAnimator appviewAnim = appView.animate();
                        // The same listener-then-cancel order applies here, so a pending app view
                        // animation is dropped silently.
                        appviewAnim.setListener(null);
                        appviewAnim.cancel();

                        // Going up, the first page leaves by a full height while the app view
                        // settles at translation 0. Going down reverses this. Both animations last
                        // 300 ms and use the same interpolator.
                        firstviewAnim.translationY(isUp ? (-lockview.getHeight()) : 0)
                                .setDuration(300).setInterpolator(isUp ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator()).start();
                        appviewAnim.translationY(!isUp ? lockview.getHeight() : 0)
                                .setDuration(300).setInterpolator(isUp ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator()).start();
                    }


                    // The overlay fades in parallel over the same 300 ms. It ends at the same
                    // values the end listener pins.
                    if (LockerService.isLockPlugBg) {//透明模糊
                        if (mCoverBgBlur != null) {
                            mCoverBgBlur.animate().alpha(isUp ? 1 : 0).setDuration(300).start();
                        }
                    } else {
                        if (mCoverBgAlpa != null) {
                            mCoverBgAlpa.animate().alpha(isUp ? 0.2f : 0).setDuration(300).start();
                        }
                    }


                }

                @Override
                public void onLongClickAnim(final boolean isUp, int maxoffset) {
                    if (lockview.getChildCount() > 1) {
                        //动画管理者
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);


                        // Long press only peeks: it lifts both views by maxoffset instead of a
                        // full page.
                        if (isUp) {
                            appView.setX(lockview.getWidth());
                            appView.setY(lockview.getHeight());
                        }
                        ViewPropertyAnimator firstviewAnim;
                        try {
                            firstviewAnim = firstView.animate();
                            firstviewAnim.cancel();
                            if (isUp) {
                                // For example, with a height of 1080 and maxoffset 200, the first
                                // page goes to -200 and the app view to 880. Releasing returns
                                // them to 0 and 1080.
                                firstviewAnim.translationY(-maxoffset).setInterpolator(
                                        new DecelerateInterpolator()).setDuration(200).start();
                            } else {
                                firstviewAnim.translationY(0).setInterpolator(
                                        new AccelerateDecelerateInterpolator()).setDuration(200).start();
                            }
                            firstviewAnim.setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    if (!isUp) {

                                        onAppDragCancel(false);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    if (!isUp) {
                                        onAppDragCancel(false);
                                    }
                                }

                            });
                            ViewPropertyAnimator appviewAnim = appView.animate();
                            appviewAnim.cancel();
                            if (isUp) {
                                appviewAnim.translationY(lockview.getHeight() - maxoffset).setInterpolator(new DecelerateInterpolator
                                        ()).setDuration(200).start();
                            } else {
                                appviewAnim.translationY(lockview.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).start();
                            }
                            appviewAnim.setListener(null);
                        } catch (Exception e) {

                        }
                    }

                }
            });

            // The cover layout is the view that slides initially.
            mCurrentSlideView = mCoverView;

            mChangePageController = new ChangePageController(this);
            mChangePageController.setChangePageListener(new ChangePageController.ChangePageListener() {

                @Override
                public void prePageOutStart() {

                }

                @Override
                public void prePageOutEnd() {

                }

                @Override
                public void prePageInStart() {

                }

                @Override
                public void prePageInEnd() {

                }

                @Override
                public void nextPageOutStart() {

                }

                @Override
                public void nextPageOutEnd() {

                }

                @Override
                public void nextPageInStart() {

                }

                @Override
                public void nextPageInEnd() {

                }
            });


            mCoverGuideControl = new CoverGuideControl(mContext, mRootView.findViewById(R.id.app_container_layout), (RelativeLayout) mCoverView);
            // Always returns false, so the root never intercepts touches from its children.
            mRootView.SetOnInterceptTouchEventListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (!LockerService.isMeiZu && !LockerService.isMiui) {
                        }
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        if (!LockerService.isMeiZu && !LockerService.isMiui) {
                        }
                    }
                    return false;
                }
            });

            // The wallpaper is applied only after the background image views have been looked up
            // above.
            updateUserWallpaper();

            mStatusBarCtrl = new CoverStatusBarCtrl(mContext);
            initCoverWidget();
        }
    }

}
