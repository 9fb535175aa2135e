package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.update.FileUtils;
import com.torsatec.sync.binder.BinderConnector;
import com.torsatec.sync.binder.impl.WeatherService;
import com.torsatec.sync.binder.impl.WeatherServiceImpl;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.ui.widget.draw.WidgetTempTextDraw;
import com.torsatec.util.BitmapUtil;
import com.torsatec.util.DimenUtils;
import com.torsatec.weather.WeatherUtils;
import com.torsatec.weather.data.AlertWeatherData;
import com.torsatec.weather.data.WeatherData;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoverViewContainer implements PagedView.PageSwitchListener {

    public static final String TAG = CoverViewContainer.class.getSimpleName();
    public static Runnable run;
    /**
     * cover是否显示中
     */
    private boolean mIsShowing = false;
    LockView lockview;

    private ServiceConfigManager mConfig;
    View mx_lockm;
    View mx_lockn;
    /****************************************************************/
    /*                   Time and Date View                         */
    /****************************************************************/
    private TextView mTimeTextView;
    private View mSlideTextLayout;
    private CountDownTimer mCountdownTimer;
    private LBmsgControler mLBmsgControler;
    /****************************************************************/
    /*                   Camera Layout                              */
    /****************************************************************/
    private View mCameraLayout;

    /****************************************************************/
    /* VLockerWidget */
    /****************************************************************/
    private WidgetFramelayout vlockerWidget;

    /****************************************************************/
    /*               LockNumberView Layout for unlock               */
    /****************************************************************/
    private LockNumberView mLockNumView;
    private BinderConnector mConnector;
    WeatherService mWeatherService;
    protected CameraViewControl mCameraControl;
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener;
    private Handler mUiHandler;
    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    private Animation mShakeAnim;
    private View mCurrentSlideView; // current slide view for hint unlock anim
    private ImageView mCoverBgView;
    private ImageView mCoverBgBlur;

    private AtomicBoolean mIsBusy;
    private AtomicBoolean mNeedWaitAnim;
    private BitmapDrawable mUserChoosePapaer;
    private Bitmap mBlurBitmap;
    private boolean mbIsBgShowAnim = false;
    private boolean mbIsInBlur;
    private int mCoverHintMotion; // hint unlock anim motion
    private Handler mTimeHandler;
    private CoverWeatherLayout mCoverWeatherLayout;
    private CoverTipsLayout mCoverTipsLayout;
    private CoverGuideControl mCoverGuideControl;
    private int mScreenHeight; // screen height
    private int mScreenWidth;
    private boolean mbAttached;
    private Context mContext;
    private TouchFrameLayout mRootView;
    private int mFailedPatternAttemptsSinceLastTimeout;
    private TextView mHeadTextView;
    private ICoverController mController;
    private int mInvalidCoverMotion;
    private int mInvalidBreakMotion;
    private int mInvalidAccelerate;
    private int mInvalidGesture;
    protected LockNumberView.OnLockNumListener mChooseNewLockNumListerner;
    private LockPatternView mLockPatternView;
    Runnable timeRun;

    public Context getContext() {
        return mContext;
    }

    public interface ICoverController {
        void AddCover(View vCover);

        void RemoveCover(View vCover, int nReason);

        void AdjustBrightLess(float fBright);

        void SetBrightLess(boolean bState);

        void OnDettached(View view);

        boolean CheckBackGroundDragged();
    }

    public void resetController(ICoverController ctrl) {
        // Passing the same controller again is a no-op. The old controller has to remove the cover
        // (reason 13) and be told of the detach before it is replaced, because both calls go
        // through mController.
        if (mController != ctrl) {
            if (mController != null) {
                removeCover(13);
                mController.OnDettached(mRootView);
            }
            mController = ctrl;

        }
    }

    public void adjustBrightLess(float fBright) {
        // mController must already be set through resetController.
        mController.AdjustBrightLess(fBright);
    }

    public void connectToBinder() {
        // The binder connection is created only once. onBindSuccess runs from its callback.
        if (mConnector == null) {
            mConnector = new BinderConnector(new BinderConnector.BinderConnCallBack() {

                @Override
                public void ConnectorBindSuccess() {

                    onBindSuccess();
                }
            });
            mConnector.onCreate(getContext());
        }
    }

    private boolean isDebugMode() {
        // Debug mode is on only when this marker file exists in external storage.
        File f = new File(Environment.getExternalStorageDirectory(),
                "com.torsatec.screenlock.debug");
        return f.exists();
    }

    protected void onBindSuccess() {
        if (mConnector != null) {
            // The weather service is taken only if the binder for it is available. Otherwise
            // mWeatherService stays null and weather updates do nothing.
            IBinder b = mConnector.GetBinder(WeatherServiceImpl.class);
            if (b != null) {
                mWeatherService = WeatherServiceImpl.asInterface(b);
                updateWeather();
            }
        }
    }

    private void updateWeather() {
        // While the background show animation runs, the weather update is delayed by 1000 ms.
        if (mbIsBgShowAnim) {
            mUiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateWeatherIdle();
                }
            }, 1000);
        } else {
            updateWeatherIdle();
        }
    }

    private void updateWeatherIdle() {
        // Tips take precedence over weather. Weather is shown only when it is turned on in
        // settings. A RemoteException leaves both layouts as they were.
        if (mWeatherService != null && mCoverWeatherLayout != null) {
            try {
                WeatherData curwd = mWeatherService.getTodayWeather();
                if (curwd != null) {
                    // The shared current temperature is updated only when today's data is
                    // available. Otherwise it keeps its last value.
                    WidgetTempTextDraw.CURENT_TEMP = curwd.getTemperatureNow();
                }
                WeatherData[] wds = mWeatherService.getThreeDaysWeather();
                AlertWeatherData sawd = mWeatherService.getAlertWeather();
                mCoverWeatherLayout.setWeatherService(mWeatherService);
                if (mCoverTipsLayout.showTips()) {
                    mCoverWeatherLayout.setVisibility(View.GONE);
                    mCoverTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (!WeatherUtils.isWeatherOn(getContext())) {
                        mCoverWeatherLayout.setVisibility(View.GONE);
                        mCoverTipsLayout.setVisibility(View.GONE);
                    } else {
                        mCoverWeatherLayout.setVisibility(View.VISIBLE);
                        mCoverTipsLayout.setVisibility(View.GONE);
                        mCoverWeatherLayout.updateWeather(curwd, sawd, wds);
                    }
                }
            } catch (RemoteException e) {

            }
        }
    }

    public View GetCoverView() {
        return mCoverBgView;
    }

    private void hideDescTextView() {
        if (mCoverGuideControl != null) {
            mCoverGuideControl.hideDescTextView();
        }
    }

    private void initNumLock() {

        mLockNumView = (LockNumberView) mx_lockn
                .findViewById(R.id.locknummain);
        mLockNumView.setOnLockNumListener(mChooseNewLockNumListerner);
    }

    private void initGesturePassword() {

        mLockPatternView = (LockPatternView) mx_lockm
                .findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(false);
        mHeadTextView = (TextView) mx_lockm
                .findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.l_shake_x);
    }

    private void countcancel() {
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    public void clearPattern() {
        resetPatternTip();
        // Clearing the pattern also resets the failed-attempt count.
        mFailedPatternAttemptsSinceLastTimeout = 0;
    }

    public void resetNumTip() {
        if (ServiceConfigManager.getInstanse(mContext).getLockerNumEnable()) {
            if (mLockNumView != null) {
                mLockNumView.setTip(mContext.getResources().getString(
                        R.string.input_password_txt));
            }
        }
    }

    private void resetPatternTip() {
        if (ServiceConfigManager.getInstanse(mContext).getLockerPatternEnable()) {
            // The pattern tip is reset only while the pattern view accepts input. mHeadTextView
            // and mLockPatternView are set together in initGesturePassword.
            if (mHeadTextView != null
                    && mLockPatternView.isEnabled()) {
                mHeadTextView
                        .setText(mContext
                                .getResources()
                                .getString(
                                        R.string.gesture_password_guide_draw_btn));

                mHeadTextView.setTextColor(ColorUtils.getDyeColor(getContext(), "lockthemecolor"));

            }
        }
    }

    private void resetTips() {
        resetNumTip();
        resetPatternTip();
    }

    private void setTips() {
        // When both locks are enabled, the number lock's tip wins.
        if (ServiceConfigManager.getInstanse(mContext).getLockerNumEnable()) {
            if (mLockNumView != null) {
                mLockNumView.setTip(mContext.getResources().getString(
                        R.string.lk_number_password_ui_from_tool_tip));
            }
        } else if (ServiceConfigManager.getInstanse(mContext)
                .getLockerPatternEnable()) {
            if(mHeadTextView!=null) 
                resetPatternTip();
        }
    }

    /**
     * true：淡入cover上的控件，false：淡出
     *
     * @param b whether to show the widgets
     */
    private void showCoverWidgets(boolean b) {
        float from, to;
        if (b) {
            from = 0;
            to = 1;
        } else {
            from = 1;
            to = 0;
        }
        AnimatorSet set = new AnimatorSet();
        // All five cover widgets fade together, linearly, over 400 ms.
        set.playTogether(
                ObjectAnimator.ofFloat(mSlideTextLayout, "alpha", from, to),
                ObjectAnimator.ofFloat(mCameraLayout, "alpha", from, to),
                ObjectAnimator.ofFloat(mTimeTextView, "alpha", from, to),
                ObjectAnimator.ofFloat(mCoverWeatherLayout, "alpha", from, to),
                ObjectAnimator.ofFloat(mCoverTipsLayout, "alpha", from, to)
        );
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(400).start();
    }

    private void launchSiteNavBox(int index, int mode) {
        returnToNormalMode();
    }

    android.animation.Animator.AnimatorListener mFlagControllerListener;

    /**
     * display cover unlock hint
     */
    private void showCoverUnlockHint() {
        final View animView = mCurrentSlideView;
        // With pattern lock on, no hint is shown while the lock view is on its first page.
        if (LockerService.isLockPattern && lockview.getCurrentPage() == 0) {
            return;
        }
        // getAndSet ensures only one hint animation runs at a time. mIsBusy is cleared here only
        // through onAnimationCancel. Once the outward move ends, the return bounce runs under
        // mFlagControllerListener, so releasing the flag after that is left to that listener.
        if (animView != null && mIsShowing && !mIsBusy.getAndSet(true)) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    animView.clearAnimation();
                    final ViewPropertyAnimator anim = animView.animate();
                    // Stop any running property animation on the view before attaching the new
                    // listener and starting over.
                    anim.cancel();
                    anim.setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                            mIsBusy.set(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            animation.cancel();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            anim.setInterpolator(new BounceInterpolator()).translationX(0).setDuration(500).start();
                            // Swap listeners so this listener's callbacks do not fire again for
                            // the return animation.
                            anim.setListener(mFlagControllerListener);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mIsBusy.set(false);

                        }
                    });
                    // The hint slides out by mCoverHintMotion over 200 ms with deceleration, then
                    // bounces back to 0 over 500 ms. For example, 40 dp at density 3 is 120 px.
                    anim.setInterpolator(new DecelerateInterpolator()).translationX(mCoverHintMotion).setDuration(200).start();
                }
            });
        }
    }

    /**
     * initiate member
     */
    public void onCreate() {
        mConfig = ServiceConfigManager.getInstanse(mContext);
        // These handlers bind to the thread that calls onCreate, so it must run on the UI thread.
        mUiHandler = new Handler();
        // The thread must be started before getLooper() is called. getLooper() returns null for a
        // thread that has not started, so mWorkHandler must be built after start().
        mWorkThread = new HandlerThread(TAG);
        mTimeHandler = new Handler();
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        int nScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int nScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mScreenHeight = nScreenHeight;
        // Use the shorter screen side so the thresholds below do not depend on orientation. For
        // example, 1080x1920 gives 1080, so mInvalidCoverMotion is 540 and mInvalidBreakMotion is
        // 54.
        mScreenWidth = nScreenWidth >= nScreenHeight ?
                nScreenHeight : nScreenWidth;
        mInvalidCoverMotion = mScreenWidth / 2;
        mInvalidBreakMotion = mScreenWidth / 20;
        mInvalidGesture = DimenUtils.dp2px(mContext, 10);
        mInvalidAccelerate = DimenUtils.dp2px(mContext, 500);
        mCoverHintMotion = DimenUtils.dp2px(mContext, 40);
        mIsBusy = new AtomicBoolean(false);
        mNeedWaitAnim = new AtomicBoolean(false);
        // initialize cover view & widgets
        initCover();
        // timeRun runs synchronously here, after initCover, so it must be non-null by this point.
        timeRun.run();
        // connect to binder service
        connectToBinder();
        registerReceiver();
    }

    public boolean IsShowing() {
        return mIsShowing;
    }

    /**
     * container destroy, release use resource
     */
    public void onDestroy() {
        try {
            // Quit the worker first so queued blur and wallpaper jobs are dropped. Any exception
            // silently skips the remaining release steps.
            mWorkThread.quit();
            removeCover(14);
            unregisterReceiver();
            if (mCameraControl != null) {
                mCameraControl.onDestroy();
                mCameraControl = null;
            }
            if (mLBmsgControler != null) {
                mLBmsgControler.onDestroy();
            }
            if (vlockerWidget != null) {
                vlockerWidget.clear();
                vlockerWidget = null;
            }
            if (mConnector != null) {
                mConnector.onDestroy();
                mConnector = null;
            }
            if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
                mBlurBitmap.recycle();
                mBlurBitmap = null;
            }
            if (mUserChoosePapaer != null && mUserChoosePapaer.getBitmap() != null
                    && !mUserChoosePapaer.getBitmap().isRecycled()) {
                mUserChoosePapaer.getBitmap().recycle();
            }
            // The drawable is dropped whether or not its bitmap was still live.
            mUserChoosePapaer = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    public void onAttachToController() {
        // The first attach adds the cover. Later attaches while still attached only refresh the
        // lock view.
        if (mbAttached) {
            setLockView();
        } else {
            mbAttached = true;
            addCover();
        }

    }

    public void onDettachToController() {
        // Detaching only clears the flag, so the next attach adds the cover again.
        if (mbAttached) {
            mbAttached = false;
        }
    }

    private void checkDefaultBlurWallpaper() {
        // mbIsInBlur stops a second blur from starting while one is pending. It is set before the
        // job is posted and cleared on the UI thread once the result is applied.
        if (!mbIsInBlur) {
            if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
                if (mCoverBgBlur != null) {
                    mCoverBgBlur.setBackgroundDrawable(null);
                }
                mBlurBitmap.recycle();
                mBlurBitmap = null;
            }
            // Rebuild the drawing cache so it captures the background as currently drawn, not a
            // stale snapshot.
            mCoverBgView.destroyDrawingCache();
            mCoverBgView.buildDrawingCache();
            Bitmap bmp = mCoverBgView.getDrawingCache();
            int nWidth = mCoverBgView.getWidth();
            int nHeight = mCoverBgView.getHeight();
            // A zero width or height means the view has not been laid out yet. In that case no
            // blur runs and mbIsInBlur stays false.
            if (bmp != null && nWidth != 0 && nHeight != 0) {
                // Blur a half-size copy to cut the filter's work. For example, 1080x1920 becomes
                // 540x960. The copy is independent of the drawing cache, which is destroyed right
                // after.
                final Bitmap bmpCp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
                mbIsInBlur = true;
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.currentTimeMillis();
                        final Bitmap bmpBlur = ImageUtils.BoxBlurFilter(bmpCp);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bmpBlur != null) {
                                    mBlurBitmap = bmpBlur;
                                    if (mCoverBgBlur != null) {
                                        // The blur layer is made visible at alpha 0 so it can be
                                        // faded in later without another layout change.
                                        mCoverBgBlur.setVisibility(View.INVISIBLE);
                                        mCoverBgBlur.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBlurBitmap));
                                        mCoverBgBlur.setVisibility(View.VISIBLE);
                                        mCoverBgBlur.setAlpha(0);
                                    }
                                    // The weather layout only gets the blurred background while
                                    // the camera is not being dragged.
                                    if (mBlurBitmap != null && mCameraControl.isCameraDraging() == false) {
                                        if (mCoverWeatherLayout == null) {
                                            return;
                                        }
                                        mCoverWeatherLayout.setBlurBg(mBlurBitmap, 2, true);

                                    }
                                }
                                // The half-size source is no longer needed once the blur result
                                // exists.
                                if (!bmpCp.isRecycled()) {
                                    bmpCp.recycle();
                                }
                                mbIsInBlur = false;
                            }
                        });
                    }
                });
            }

            mCoverBgView.destroyDrawingCache();
        }
    }

    /**
     * Moves the stored cover wallpaper to the user wallpaper path if not yet done,
     * then reloads the user wallpaper on the UI thread.
     */
    private void updateWallPaperSetting() {
        mWorkHandler.post(new Runnable() {

            @Override
            public void run() {
                // The move is attempted until it succeeds. The flag is set only after a successful
                // move, so a failed move is retried on the next call. The UI reload happens on
                // every call made while the flag is still false.
                if (mConfig.getCoverWallpaperUpdateSet() == false) {
                    String strFilePath = mConfig.getCoverWallpaperFilePath();
                    File filePath = Commons.GetUserWallPaperPath(mContext);
                    // If the stored path already is the user wallpaper path, nothing is moved and
                    // the flag stays unset.
                    if (filePath != null && !filePath.getAbsolutePath().equals(strFilePath)) {
                        if (FileUtils.moveFile(new File(strFilePath), filePath)) {
                            mConfig.setCoverWallpaperFilePath(filePath.getAbsolutePath());
                            mConfig.setCoverWallpaperUpdateSet(true);
                        }
                    }
                    mUiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            updateUserWallpaper2();
                        }
                    });
                }
            }
        });
    }

    private void updateUserWallpaper2() {
        String strFilePath = mConfig.getCoverWallpaperFilePath();
        boolean bSet = false;
        // Fall back to the phone wallpaper when the path is empty or missing, or when decoding
        // fails. Catching Error also covers OutOfMemoryError.
        if (!TextUtils.isEmpty(strFilePath) &&
                new File(strFilePath).exists()) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Bitmap bmp = null;
            try {
                bmp = BitmapUtil.decodeBitmap(strFilePath, dm.widthPixels, dm.heightPixels);
            } catch ( Error e) {
                Log.e(TAG,"updateUserWallpaper2 OutOfMemoryError");
            }
            if (bmp != null) {
                // Recycle the previous user bitmap before replacing the drawable so only one
                // full-screen bitmap is kept.
                if (mUserChoosePapaer != null && mUserChoosePapaer.getBitmap() != null
                        && !mUserChoosePapaer.getBitmap().isRecycled()) {
                    mUserChoosePapaer.getBitmap().recycle();
                }
                mUserChoosePapaer = new BitmapDrawable(bmp);
                // From API 19 the wallpaper is set as the image with FIT_XY. Older versions set it
                // as the view background.
                if (Build.VERSION.SDK_INT >= 19) {
                    mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCoverBgView.setImageDrawable(mUserChoosePapaer);
                } else {
                    mCoverBgView.setBackgroundDrawable(mUserChoosePapaer);
                    mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                bSet = true;
            }
        }
        if (!bSet) {
            setUserPhoneWallpaper();
        }
    }

    private void setUserPhoneWallpaper() {
        try {
            if (mUserChoosePapaer != null && mUserChoosePapaer.getBitmap() != null
                    && !mUserChoosePapaer.getBitmap().isRecycled()) {
                mUserChoosePapaer.getBitmap().recycle();
            }
            mUserChoosePapaer = null;
            WallpaperManager wallman = WallpaperManager.getInstance(getContext());
            // From API 19 the full wallpaper drawable is center-cropped. Older versions use
            // getFastDrawable stretched with FIT_XY. Any exception is ignored and the previous
            // background stays.
            if (Build.VERSION.SDK_INT >= 19) {
                Drawable dr = wallman.getDrawable();
                if (dr != null) {
                    mCoverBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mCoverBgView.setImageDrawable(dr);
                }
            } else {
                Drawable dr = wallman.getFastDrawable();
                if (dr != null) {
                    mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCoverBgView.setBackgroundDrawable(dr);
                }
            }
        } catch (Exception e) {
        }
    }
}
