package com.torsatec.ui.cover;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsatec.common.Commons;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.RuntimeCheck;
import com.torsatec.ui.cover.toolbox.ToolBoxController;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.util.PackageUtil;
import com.umeng.analytics.MobclickAgent;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the lock-screen cover's views, background, guides and widgets, and listens for page
 * switches of the PagedView. Showing is paired: onStartShowView sets mbShowedView and
 * onStopShowView clears it, so each runs its body once per show.
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {

    private enum PageSlideDirection {
        UP, DOWN, NONE, FIRST, LAST, UPDATE
    }

    private boolean mIsShowing = false;
    private PageSlideDirection mPageSlideDirection;

    private View mBackground;
    private boolean mbIsBgShowAnim = false;
    private RelativeLayout layout;

    LockView lockview;
    View mx_lockn;
    View mx_lockd;
    private BitmapDrawable mUserChoosePapaer;
    private ImageView mCoverBgBlur;
    private ImageView mCoverBgAlpa;
    public static Runnable run;

    private ImageView mCoverBgView;

    private View mCoverView;

    private View mCoverSlideLockView;

    private Context mContext;
    private TouchFrameLayout mRootView;
    private View.OnTouchListener mBackgroundTouchListener;

    protected CameraViewControl mCameraControl;
    private CoverGuideControl mCoverGuideControl;

    private ServiceConfigManager mConfig;
    private long mOpentimes;

    private AtomicBoolean mIsBusy;

    public View getRootView() {
        return mRootView;
    }

    private boolean mbShowedView;

    private CoverDialog mInstallCMDialog;

    private ImageView mCameraIcon;

    private ICoverController mController;

    private View mCurrentSlideView;

    private CoverWeatherLayout mCoverWeatherLayout;
    private CoverColorPickerLayout mCoverColorLayout;
    private ToolBoxController mToolBoxController;
    private MaskTextView mSlidetextView;

    private CoverStatusBarCtrl mStatusBarCtrl;

    private CoverWidgetManager mCoverWidgetManager;

    private void initCoverWidget() {
        mCoverWidgetManager = new CoverWidgetManager();
        mCoverWidgetManager.addWidget(mToolBoxController);
        mCoverWidgetManager.addWidget(mCoverWeatherLayout);
        mCoverWidgetManager.addWidget(mCoverColorLayout);
    }

    public CoverWidgetManager getCoverWidgetManager() {
        return mCoverWidgetManager;
    }

    /**
     * Chooses the cover background in priority order: the widget wallpaper, then the theme
     * background on first run or when the theme flag is set, then the theme or pattern fallback,
     * then the phone wallpaper. Each branch that draws something returns, so later branches run
     * only when earlier ones fail.
     */
    private void updateUserWallpaper() {
        try {
            // Exceptions in this block are swallowed and selection falls through to the theme
            // branches.
            if (mConfig.getCoverWallpaperTypeDefault3() != 0) {
                if (mCoverBgView != null && LockerService.l_widget != null
                        && LockerService.l_widget.wallpaper != null) {
                    if (mUserChoosePapaer != null
                            && mUserChoosePapaer.getBitmap() != null
                            && !mUserChoosePapaer.getBitmap().isRecycled()) {
                        // The previous user bitmap is recycled before it is replaced by a new
                        // drawable.
                        mUserChoosePapaer.getBitmap().recycle();
                    }
                    Drawable dr = new BitmapDrawable(mContext.getResources(),
                                WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.wallpaper, 320));
                    if (dr != null) {
                        // From KITKAT on, the drawable is set as the image and stretched with
                        // FIT_XY; older releases set it as the view background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mCoverBgView.setImageDrawable(dr);
                        } else {
                            mCoverBgView.setBackgroundDrawable(dr);
                        }
                        return;
                    }
                }
                // Reached when the view, widget or wallpaper is missing. Clearing the type means
                // later calls skip the widget-wallpaper branch.
                mConfig.setCoverWallpaperTypeDefault3(0);
            }
        } catch (Exception e) {
        }
        Drawable dr;
        // LockerService.isFirst is cleared below whether or not a theme background is found, so
        // first-run handling happens only once.
        if (LockerService.isFirst || mConfig.getCoverWallpaperThemeType()) {
            // The theme icon colour is stored only while no lock theme colour is set, and only
            // when it is non-zero. Alpha 255 makes it fully opaque.
            if (ColorUtils.getColorSetttingsInfo(getContext(), "lockthemecolor") == 0) {
                int defaultColor = GetThemeResourceToLocker.getIconColorNew(getContext());
                if (defaultColor != 0) {
                    mConfig.setLockerThemeColor(defaultColor);
                    mConfig.setLockerThemeColorAlpa(255);
                }
            }
            LockerService.isFirst = false;
            try {
                dr = GetThemeResourceToLocker.getLauncherDrawable(getContext(), "moxiu_lock_custom_bg");
                if (dr != null) {
                    // This flag records whether the theme supplies a background. It is set to true
                    // here and to false when none is found, and it decides whether this branch
                    // runs next time.
                    mConfig.setCoverWallpaperThemeType(true);
                    if (mUserChoosePapaer != null
                            && mUserChoosePapaer.getBitmap() != null
                            && !mUserChoosePapaer.getBitmap().isRecycled()) {
                        mUserChoosePapaer.getBitmap().recycle();
                    }
                    // Cleared after recycling so later null and isRecycled checks never reach the
                    // recycled bitmap.
                    mUserChoosePapaer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mCoverBgView.setImageDrawable(dr);
                    } else {
                        mCoverBgView.setBackgroundDrawable(dr);
                    }
                    refleshcolor();
                    return;
                } else {
                    mConfig.setCoverWallpaperThemeType(false);
                }
            } catch (Exception e) {

            }
        }

        // With type 0, the theme background is tried first and then the carbon pattern. If neither
        // exists, the type is still 0 and the phone-wallpaper branch below handles it.
        if (mConfig.getCoverWallpaperTypeDefault2() == 0) {
            try {
                if (ColorUtils.getColorSetttingsInfo(getContext(), "lockthemecolor") == 0) {
                    int defaultColor = GetThemeResourceToLocker.getIconColorNew(getContext());
                    if (defaultColor != 0) {
                        mConfig.setLockerThemeColor(defaultColor);
                        mConfig.setLockerThemeColorAlpa(255);
                    }
                }
                dr = GetThemeResourceToLocker.getLauncherDrawable(getContext(), "moxiu_lock_custom_bg");
                if (dr != null) {
                    if (mUserChoosePapaer != null
                            && mUserChoosePapaer.getBitmap() != null
                            && !mUserChoosePapaer.getBitmap().isRecycled()) {
                        mUserChoosePapaer.getBitmap().recycle();
                    }
                    mUserChoosePapaer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mCoverBgView.setImageDrawable(dr);
                    } else {
                        mCoverBgView.setBackgroundDrawable(dr);
                    }
                    refleshcolor();
                    return;
                } else {
                    Drawable dr1 = GetThemeResourceToLocker.getLauncherDrawable(getContext(), "pattern_carbon_fiber_dark");
                    if (dr1 != null) {
                        if (mUserChoosePapaer != null
                                && mUserChoosePapaer.getBitmap() != null
                                && !mUserChoosePapaer.getBitmap().isRecycled()) {
                            mUserChoosePapaer.getBitmap().recycle();
                        }
                        mUserChoosePapaer = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mCoverBgView.setImageDrawable(dr1);
                        } else {
                            mCoverBgView.setBackgroundDrawable(dr1);
                        }
                        refleshcolor();
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }

        // Types 0 and 1 both end on the phone wallpaper, and they mark the update setting so later
        // calls take updateUserWallpaper2.
        if (mConfig.getCoverWallpaperTypeDefault2() == 1 || mConfig.getCoverWallpaperTypeDefault2() == 0) {
            if (!mConfig.getCoverWallpaperUpdateSet()) {
                mConfig.setCoverWallpaperUpdateSet(true);
            }
            setUserPhoneWallpaper();
            refleshcolor();
            return;
        }

        // Any other type uses the updated wallpaper once the update setting is on, and the
        // settings path otherwise.
        if (mConfig.getCoverWallpaperUpdateSet()) {
            updateUserWallpaper2();
        } else {
            updateWallPaperSetting();
        }
        refleshcolor();
    }

    public void onMenuKey() {
        if (!mbShowedView) {
        }
    }

    public void onBackKey() {
        if (mbShowedView) {
            mCoverWidgetManager.hideAllWidget();
        }
    }

    /**
     * Returns true only when a screen-off time is recorded and less time than the configured grace
     * period has passed. For example, with mode 2, a screen-off 10000 ms ago gives true and 20000
     * ms gives false. Mode 0 or an unknown mode always gives false.
     */
    public boolean isDelayLocker() {
        ServiceConfigManager scm = ServiceConfigManager.getInstanse(mContext);
        int num = scm.getLockerTimeKeyEnabled();
        boolean isTtrue = false;
        if (LockerService.offtime != 0) {// offtime has value then need to be
            // judge
            if (num != 0) {
                long spendtime = System.currentTimeMillis()
                        - LockerService.offtime;
                switch (num) {
                    case 1:
                        // five secondes
                        if (spendtime < 5000) {
                            isTtrue = true;
                        }
                        break;
                    case 2:
                        // fifteen secondes
                        if (spendtime < 15000) {
                            isTtrue = true;
                        }
                        break;
                    case 3:
                        // thirty secondes
                        if (spendtime < 30000) {
                            isTtrue = true;
                        }
                        break;
                    case 4:
                        // sixty secondes
                        if (spendtime < 60000) {
                            isTtrue = true;
                        }
                        break;
                    case 5:
                        // 5 minutes
                        if (spendtime < 300000) {
                            isTtrue = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (isTtrue) {
                // Consumes the screen-off time on a hit, so a second call returns false until a
                // new off time is recorded.
                LockerService.offtime = 0;
            }
        }
        return isTtrue;
    }

    /**
     * Ignored while already showing. With bForce, refreshCover and startControlGuide are not
     * called here; they run when the slide-in animation ends.
     */
    public void onStartShowView(final boolean bForce, Intent intent) {
        if (!mbShowedView) {
            try {
                runTime();
                mbShowedView = true;
                mIsBusy.set(false);
                // The blur layer is visible only when plug background, shortcut style and pattern
                // lock are all on. The dim overlay is 0.2 only in shortcut style without plug
                // background.
                if (LockerService.isLockPlugBg
                        && LockerService.isShortcutStyle && LockerService.isLockPattern) {
                    mCoverBgBlur.setAlpha(1f);
                } else {
                    mCoverBgBlur.setAlpha(0f);
                }
                if (LockerService.isLockPlugBg
                        || !LockerService.isShortcutStyle) {
                    if (mCoverBgAlpa != null) {
                        mCoverBgAlpa.setAlpha(0f);
                    }
                } else {
                    if (mCoverBgAlpa != null) {
                        mCoverBgAlpa.setAlpha(0.2f);
                    }
                }

                if (LockerService.isMeiZu) {

                } else {
                    if (LockerService.isMiui) {

                    } else {

                    }
                }

                setAnimViewAtFirstX(100, 1000);

                InfocCoverMainReport.reset();

                if (!bForce) {
                    refreshCover();
                    startControlGuide();
                }
                mRootView.setX(0f);
                clearPattern();
                resetNumTip();
                lockerCancelStart(true);
                run = null;

                if (bForce) {
                    mbIsBgShowAnim = true;// background flag
                    mRootView
                            .getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
                                        // The listener removes itself first, so the animation
                                        // starts once, on the first frame after showing. Returning
                                        // true lets that frame draw.
                                        public boolean onPreDraw() {
                                            mRootView.getViewTreeObserver()
                                                    .removeOnPreDrawListener(
                                                            this);
                                            showAddInAnimation();
                                            return true;
                                        }
                                    });
                }
                mStatusBarCtrl.onCoverShowStart();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the launcher at most once per configured number of days. A days value of 0 disables
     * this.
     */
    private void checkRunLaucher() {
        int days = mConfig.getLockertolaucherForDays();
        if (days == 0) {
            return;
        }
        int oldDate = mConfig.getLockertolaucher();
        Date newda = new Date();
        final int dd = newda.getDate();
        final int oldMonth = mConfig.getLockertolaucherMonth();
        final int newMonth = newda.getMonth();
        // Day-of-month distance only. For example, a stored 28 and today 3 give 25, but the month
        // differs, so the check passes anyway.
        int len = Math.abs(dd - oldDate);
        // The first call, with no stored month, only records the month and does not launch.
        if (oldMonth == -1) {
            mConfig.setLockertolaucherMonth(newMonth);
            return;
        }
        if (len < days && (oldMonth == -1 || oldMonth == newMonth)) {
            return;
        }
        // Runs off the UI thread. The date and month are stored only when the launcher is actually
        // started, so skipped attempts are tried again on the next call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StaticMethod.checkApkInstall(mContext, "com.moxiu.launcher")) {
                        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        String mode = android.os.Build.MODEL;
                        // Only 2 recent tasks are inspected on vivo models and 10 elsewhere.
                        int num = 10;
                        if (mode != null && mode.toLowerCase().contains("vivo".toLowerCase())) {
                            num = 2;
                        }
                        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(num);
                        boolean isLockBoot = true;
                        // Nothing to do when the launcher is already among the recent tasks
                        for (ActivityManager.RunningTaskInfo info : list) {
                            if (info.topActivity.getPackageName()
                                    .equals("com.moxiu.launcher")
                                    || info.baseActivity.getPackageName()
                                    .equals("com.moxiu.launcher")) {
                                return;
                            }
                        }
                        if (isLockBoot) {
                            // The launcher is started only when PackageUtil.isTopLauncher()
                            // reports true.
                            if(PackageUtil.isTopLauncher()){
								mConfig.setLockertolaucher(dd);
								mConfig.setLockertolaucherMonth(newMonth);
								MobclickAgent.onEvent(mContext,
										"new_locker_start_launcher");
								final Intent intent = new Intent(
										Intent.ACTION_MAIN);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ComponentName componentName = new ComponentName(
										"com.moxiu.launcher",
										"com.moxiu.launcher.Launcher");
								intent.setComponent(componentName);
								mContext.startActivity(intent);
							}
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * When the hint animation ends, camera tips appear only if the icon is still visible. The
     * weather red dot is shown in either case.
     */
    private void startCameraAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.l_cover_camera_hint);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (mCameraIcon.getVisibility() == View.VISIBLE) {
                    mCoverGuideControl.startCameraGuideTips();
                }
                mCoverWeatherLayout.showRedDotIconForGuide();
            }
        });
        mCameraIcon.startAnimation(anim);
    }

    public void startCameraGuideTips() {
        if (mCoverGuideControl != null
                && mCoverGuideControl.ShowCameraTouchGuide()) {
            mCoverGuideControl.startCameraGuideTips();
            mCoverWeatherLayout.showRedDotIconForGuide();
        }
    }

    /**
     * The camera guide comes only after the drag and slide guides are done. It is disabled before
     * the animation starts so it plays once.
     */
    private void startControlGuide() {
        if (mCoverGuideControl != null
                && !mCoverGuideControl.ShowDragGuide()
                && !mCoverGuideControl.ShowSlideGuide()
                && mCoverGuideControl.ShowCameraGuide()) {
            mCoverGuideControl.disableCameraGuide();
            startCameraAnimation();
        }
    }

    public void onStopShowView() {
        // setLocation runs on every stop, even when the cover was not showing.
        setLocation();
        if (mbShowedView) {
            mbShowedView = false;
            if (mCoverGuideControl != null) {
                mCoverGuideControl.cancel();
            }
            mCoverWidgetManager.hideAllWidget();

            returnToNormalMode();
            stopSlideLight();
            // Stores mOpentimes + 1. The counter grows only through the value held in mOpentimes.
            ServiceConfigManager.getInstanse(mContext).setLockerOpenTimes(
                    mOpentimes + 1);

            if (LockerService.isMeiZu) {

            } else {
                if (LockerService.isMiui) {

                } else {

                }
            }
            mStatusBarCtrl.onCoverShowStop();

            if (mx_lockn != null) {
                ((LockNumberView) mx_lockn).onRemove();
            }
        }
    }

    public void stopSlideLight() {
        if (mSlidetextView != null
                && mSlidetextView.getVisibility() != View.GONE) {
            mSlidetextView.stopSlideLight();
        }
    }

    public void startSlideLight() {
        if (mSlidetextView != null
                && mSlidetextView.getVisibility() != View.GONE) {
            mSlidetextView.startSlideLight();
        }
    }

    /**
     * Must run on the main UI thread. mIsShowing makes sure the root view is handed to the
     * controller and the camera is notified only once per showing.
     */
    private void addCover() {
        try {
            RuntimeCheck.CheckMainUIThread();
            if (mIsBusy != null) {
                mIsBusy.set(false);
            }
            mPageSlideDirection = PageSlideDirection.NONE;
            if (mBackground != null) {
                mBackground.setAlpha(0.2f);
            }

            if (mRootView != null) {
                if (!mIsShowing) {
                    setLockView();
                    mRootView.setAlpha(1f);
                    mIsShowing = true;
                    if (mCoverView != null) {
                        mCoverView.setX(0f);
                    }
                    if (mCoverSlideLockView != null) {
                        mCoverSlideLockView.setX(0f);
                    }
                    if (mController != null) {
                        mController.AddCover(mRootView);
                    }
                    if (mCameraControl != null) {
                        mCameraControl.onShowCover();
                    }
                }
            }
            if (mController != null) {
                // If the controller reports the background was dragged, DismissActivity is
                // started.
                if (mController.CheckBackGroundDragged()) {
                    DismissActivity.start(getContext());
                }
            }

            mCurrentSlideView = mCoverSlideLockView;

            if(mRootView != null){
                mRootView.setOnTouchListener(mBackgroundTouchListener);
            }

            layout = (RelativeLayout) mRootView
                    .findViewById(R.id.cover_layout_custom);
            if (mRootView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KITKAT on, a setting of 0 pads the top of mx_lockd by the status bar
                    // height. Any other value removes the padding.
                    if(mConfig.getLockerShowStatusBar() == 0){
                        mx_lockd.setPadding(0, Commons.getStatusBarHeight(mContext), 0, 0);
                    }else {
                        mx_lockd.setPadding(0, 0, 0, 0);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cancelling and clearing the listener first keeps an earlier animation's end callback from
     * firing. The view slides in from one screen width to the right, and its alpha goes from 0.3
     * to 1 over 400 ms.
     */
    private void showAddInAnimation() {
        final ViewPropertyAnimator animator = mCurrentSlideView
                .animate();
        animator.cancel();
        animator.setListener(null);
        mBackground.setAlpha(0.2f);
        mCurrentSlideView.setAlpha(0.3f);
        mCurrentSlideView.setTranslationX(getContext().getResources()
                .getDisplayMetrics().widthPixels);
        animator.translationX(0).alpha(1).setDuration(400)
                .setInterpolator(new DecelerateInterpolator()).start();

        // Setting the listener after start still receives the end event, which arrives after 400
        // ms.
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The final alpha and X are set again so the view ends in place even if the
                // animated values stop short.
                animator.setListener(null);
                mCurrentSlideView.setAlpha(1);
                mCurrentSlideView.setX(0);
                mBackground.setAlpha(0.2f);
                mbIsBgShowAnim = false;
                refreshCover();
                startControlGuide();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

    }

    /**
     * Same slide-in as showAddInAnimation, but it switches the lock view to the given page at the
     * end instead of refreshing.
     */
    private void showSetPageAddInAnimation(final int page) {
        final ViewPropertyAnimator animator = mCurrentSlideView
                .animate();
        animator.cancel();
        animator.setListener(null);
        mBackground.setAlpha(0.2f);
        mCurrentSlideView.setAlpha(0.3f);
        mCurrentSlideView.setTranslationX(getContext().getResources()
                .getDisplayMetrics().widthPixels);
        animator.translationX(0).alpha(1).setDuration(400)
                .setInterpolator(new DecelerateInterpolator()).start();
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                animator.setListener(null);
                mCurrentSlideView.setAlpha(1);
                mCurrentSlideView.setX(0);
                mBackground.setAlpha(0.2f);
                lockview.setPage(page);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        if (LockerService.isLockPlugBg) {
            mCoverBgBlur.setVisibility(View.VISIBLE);
            final ViewPropertyAnimator animator1 = mCoverBgBlur
                    .animate();
            animator1.cancel();
            animator1.setListener(null);
            // With plug background, page 0 fades the blur in, or shows it at once in shortcut
            // style, and page 1 fades it out. Other page values leave the alpha as it is.
            if (page == 0) {
                if (LockerService.isShortcutStyle) {
                    mCoverBgBlur.setAlpha(1f);
                } else {
                    mCoverBgBlur.setAlpha(0f);
                    animator1.alpha(1).setDuration(400)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                }
            } else if (page == 1) {
                mCoverBgBlur.setAlpha(1f);
                animator1.alpha(0).setDuration(400)
                        .setInterpolator(new AccelerateInterpolator()).start();
            }
        } else {
            mCoverBgAlpa.setVisibility(View.VISIBLE);
            final ViewPropertyAnimator animator2 = mCoverBgAlpa
                    .animate();
            animator2.cancel();
            animator2.setListener(null);
            // Without plug background, the dim overlay goes 0 to 0.2 on page 0 and 0.2 to 0 on
            // page 1.
            if (page == 0) {
                mCoverBgAlpa.setAlpha(0.0f);
                animator2.alpha(0.2f).setDuration(400)
                        .setInterpolator(new AccelerateInterpolator()).start();
            } else if (page == 1) {
                mCoverBgAlpa.setAlpha(0.2f);
                animator2.alpha(0.0f).setDuration(400)
                        .setInterpolator(new AccelerateInterpolator()).start();
            }
        }

    }

    /**
     * The dialog is built once and reused. If building it throws, it stays null and is built again
     * on the next call.
     */
    private void showInstallCMDialog() {
        if (mInstallCMDialog == null) {
            try {
                mInstallCMDialog = new CoverDialog(mContext,
                        mRootView.findViewById(R.id.cover_layout));
                mInstallCMDialog.setText(R.string.dialog_install_cm_desc_txt);
                mInstallCMDialog.setOutsideCancelable(true);
                mInstallCMDialog
                        .setNegativeButton(R.string.dialog_cancle_btn_txt, null)
                        .setPositiveButton(
                                R.string.dialog_download_btn_txt,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Commons.openGpForCM();
                                        // Closes the cover after opening the store, so the store
                                        // page is not left behind the lock screen.
                                        closeCover();
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mInstallCMDialog != null) {
            mInstallCMDialog.show();
        }
    }

}
