/*
 * Drives the lock-screen cover: it builds the view tree from inflated layouts and tracks touch
 * drags that either slide the cover away or move between the cover page and a pattern or number
 * unlock page. It fades blur and tint layers in step with those drags, keeps the clock and date
 * text ticking, and runs the close sequence that hands the root view back to an ICoverController.
 * The owner calls onCreate first, then onAttachToController and onStartShowView for each show,
 * onStopShowView or a close/remove call to end it, and onDestroy last. Shared state spans these
 * paths: the busy flag mIsBusy, the touch owner mTouchSemaphore, the pending close reason nReason
 * with the static run action, and mAnimMode for the entry animation. Bitmap work runs on a
 * HandlerThread, and its results are posted back through mUiHandler.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torsatec.common.Commons;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.functionactivity.report.locker_unlock;
import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.RuntimeCheck;
import com.torsatec.security.update.FileUtils;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.sync.binder.BinderConnector;
import com.torsatec.sync.binder.impl.WeatherService;
import com.torsatec.sync.binder.impl.WeatherServiceImpl;
import com.torsatec.ui.cover.toolbox.ToolBoxController;
import com.torsatec.ui.widget.BatteryImageView;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.ui.widget.draw.WidgetTempTextDraw;
import com.torsatec.util.BitmapUtil;
import com.torsatec.util.DimenUtils;
import com.torsatec.util.PackageUtil;
import com.torsatec.util.SoundManager;
import com.torsatec.util.Typefaces;
import com.torsatec.weather.LocationUpdateService;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.WeatherUtils;
import com.torsatec.weather.data.AlertWeatherData;
import com.torsatec.weather.data.WeatherData;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Container of the lock cover screen: holds its views, touch handling, animation,
 * weather and toolbox state.
 * <p>
 * 锁屏主界面控制，包含时间，界面背景，解锁滑动，底部view 等的显示和滑动控制
 * <p>
 * Owns the lock-screen cover's views, background, guides and widgets, and listens for page
 * switches of the PagedView. Showing is paired: onStartShowView sets mbShowedView and
 * onStopShowView clears it, so each runs its body once per show.
 * <p>
 * Builds and wires the lock screen cover. It also acts as the page-switch listener for the
 * LockView inside the inflated root.
 * <p>
 * Owns the lock cover's views and drives its touch drag, background tint, clock text and
 * close/remove sequence. It also listens for page switches from PagedView.
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {
    /**
     * Used as the log tag and as the name of the worker HandlerThread created in onCreate.
     */
    public static final String TAG = CoverViewContainer.class.getSimpleName();
    /**
     * These five key strings equal the column names and Bundle keys that getThemeCofigData reads
     * as literals.
     */
    public static final String current_theme_path = "current_theme_path";
    public static final String drawable_level = "drawable_level";
    public static final String current_theme_name = "current_theme_name";
    public static final String vlocker_color = "vlocker_color";
    public static final String theme_package = "theme_package";
    /**
     * Content provider queried by getThemeCofigData; only its first row is read.
     */
    public static final Uri uri = Uri
            .parse("content://com.torsatec.provider.locker.themeconfig/themes");
    /**
     * Broadcast actions registered in registerReceiver: the first makes the receiver load theme
     * data on a new thread, the second asks LockerService to restart after a delay.
     */
    private static String Vlocker_Locker_Theme_Bg = "vlocker_locker_change_theme_bg";
    private static String Vlocker_Locker_USE_THEME = "vlocker_locker_use_locker_theme";
    /**
     * The tint layer mCoverBgAlpa is capped at the same 0.2 throughout the drag and page code,
     * where the value is written as a literal.
     */
    public static final float maxAlpa = 0.2f;
    public static final float minAlpa = 0.0f;
    public static final float maxBurAlpa = 1.0f;
    public static final float minBurAlpa = 0.0f;
    public static final float maxw = 5.0f;
    public static final String ACTION_CAMERA_OPENED = "com.torsatec.lock.camera_opened";

    /**
     * one_day works out to 86,400,000 ms (24 × 60 × 60,000).
     */
    private static final long one_mins = 60 * 1000;
    private static final long one_hours = 60 * one_mins;
    private static final long one_day = 24 * one_hours;
    /**
     * The blur path halves the captured background with a literal /2 equal to this ratio, and
     * clipBlurBitmap halves its crop offsets to match.
     */
    private static final int BLUR_WALLPAPER_SCALE_RATIO = 2;
    /**
     * Same value as the 250 px/s vertical fling threshold that setBackgroundAlpha(MotionEvent)
     * tests with a literal.
     */
    private static final int MIN_FLING_VELOCITY = 250;

    protected static final int INVALID_POINTER = -1;
    private static final String DEBUG_MODE_FILE = "com.torsatec.screenlock.debug";

    private Context mContext;

    /**
     * Created lazily by acquireVelocityTrackerAndAddMovement and recycled on the vertical
     * ACTION_UP, so it is null between gestures.
     */
    private VelocityTracker mVelocityTracker;
    private ChangePageController mChangePageController;
    protected int mTouchSlop;

    private Vibrator mVibrator;
    private Toast mToast;

    private TouchFrameLayout mRootView; /* Represents all views on cover */
    private ImageView mCoverBgView;     /* Cover background implementation. */
    private ImageView mCoverBgBlur;
    private ImageView mCoverBgAlpa;
    private Bitmap mBlurBitmap;         /* Cover background with blur effect*/
    private RelativeLayout mBase;
    private View mCoverView;
    private View mCoverSlideLockView;
    private View mCurrentSlideView; // current slide view for hint unlock anim
    private TextView mHeadTextView;
    private TextView mDateTextView;
    /****************************************************************/
    /*                   Time and Date View                         */
    /****************************************************************/
    private TextView mTimeTextView;
    private MaskTextView mSlidetextView;
    /**
     * mUiHandler and mTimeHandler are bound to the thread that calls onCreate; mWorkHandler runs
     * on mWorkThread for the blur and file-move jobs, whose results come back through mUiHandler.
     */
    private Handler mUiHandler;
    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    private Handler mTimeHandler;
    /**
     * Last date text from getDateString; updateDate compares the old and new values so
     * onDateChanged fires once when the date changes.
     */
    private String mDateStr;
    private SimpleDateFormat mDateFormatter;
    /**
     * Current owner of touch and animation input; any object can claim it through
     * checkTouchSemaphore, and null means free. It is cleared by releaseTouchSemaphore from the
     * same owner, by stopAnim and by refreshCover.
     */
    private Object mTouchSemaphore;
    /**
     * Set in onCreate to 40 dp: the unlock hint pushes the slide view this far right before
     * bouncing back.
     */
    private int mCoverHintMotion; // hint unlock anim motion

    /**
     * Thresholds fixed in onCreate from the screen: mInvalidCoverMotion is half the shorter screen
     * side, mInvalidBreakMotion a twentieth of it, mInvalidGesture 10 dp and mInvalidAccelerate
     * 500 dp, compared as px/s. With a 1080-px side the first two are 540 and 54 px.
     */
    private int mInvalidCoverMotion;
    private int mInvalidBreakMotion;
    private int mInvalidGesture;
    private int mInvalidAccelerate;
    /**
     * updateCoverLocation allows the one-third leftward movement only while this is false; the
     * background listener clears it on each down.
     */
    private boolean isSlid;
    private View mSlideTextLayout;
    /**
     * True while the forced show animation runs; updateWeather postpones its work by a second
     * during that time.
     */
    private boolean mbIsBgShowAnim = false;
    /**
     * cover是否显示中
     */
    private boolean mIsShowing = false;
    private ImageView mSlideIv;
    private Animation mShakeAnim;
    /**
     * Set false and then true around refreshCover; the receiver returns early for the app-list
     * action once it is true.
     */
    private boolean mHasRefresh=false;
    private ImageView mCameraIcon;
    /****************************************************************/
    /*                   Camera Layout                              */
    /****************************************************************/
    private View mCameraLayout;
    private ImageView mBoxIcon;
    private View mToolBoxIcon;
    private ImageView mUnLockBoostIcon;
    private ToolBoxController mToolBoxController;

    private CoverGuideControl mCoverGuideControl;
    private View mChargeLayout;
    private BatteryImageView mBatteryMeter;
    private TextView mBatteryMeter_tx;
    private LockPatternView mLockPatternView;
    /**
     * Snapshot of the stored open counter, incremented and written back in onStopShowView.
     */
    private long mOpentimes;
    private ProximityManager mProximityManager;
    private RelativeLayout layout;
    private View mBackground;
    private TextView mLockNumTime;
    private TextView mLockPatternTime;
    /****************************************************************/
    /*               LockNumberView Layout for unlock               */
    /****************************************************************/
    private LockNumberView mLockNumView;
    private ImageView mMorePattern;
    /**
     * Gesture state shared by setBackgroundalfa and the background touch listener: beginX is taken
     * on the first move after a down, while isDoubleclick is still true, and drag offsets are
     * measured from it rather than from the down point.
     */
    long startTime;
    int startX;
    int startY;
    int beginX;
    private TextView cancelText;
    private CoverStatusBarCtrl mStatusBarCtrl;
    private CoverWeatherLayout mCoverWeatherLayout;
    private CoverColorPickerLayout mCoverColorLayout;
    /**
     * When true, closeCoverIntern skips the route back to the unlock page and plays the closing
     * animation. Unlock success sets it just before closing, and camera or app-drag opens clear
     * it.
     */
    boolean isSeting;
    /**
     * An AtomicBoolean lets a caller test and set the flag in one compareAndSet step, which a
     * plain boolean cannot do across threads.
     * <p>
     * Shared busy flag that the camera and app drag controllers read and write through checkBusy and
     * setBusy.
     */
    private AtomicBoolean mIsBusy;
    /**
     * Obtained in onBindSuccess; while it is null, updateWeatherIdle does nothing.
     */
    WeatherService mWeatherService;
    private ServiceConfigManager mConfig;
    /**
     * 3600000*6 fits in an int: 21,600,000 ms, six hours, the same gap isForceRptunlock computes
     * inline.
     */
    private static final long FORCE_REPORT_TIME_GAP = 3600000*6;
    private CoverTipsLayout mCoverTipsLayout;
    /**
     * Animation-busy flag kept apart from mIsBusy; the toolbox long-click sets it and the toolbox
     * ACTION_UP clears it.
     */
    private AtomicBoolean mNeedWaitAnim;
    /**
     * mScreenWidth holds the shorter display side so drag ratios don't change with orientation;
     * mScreenHeight keeps the raw height for the half-screen drag test.
     */
    private int mScreenHeight ; // screen height
    private int mScreenWidth;
    /**
     * Upper bound passed to computeCurrentVelocity, taken from ViewConfiguration in initCover.
     */
    private int mMaximumVelocity;
    boolean hasGesture;
    boolean needHintAnimation;

    /**
     * Pending action to run once the unlock page is passed, shared with the unlock listeners
     * through this static field. It is cleared on each show, on a switch from page 0 to page 1,
     * and in removeCoverIntern.
     */
    public static Runnable run=null;
    /**
     * Paged container holding the unlock page at index 0 and the cover page mx_lockd at index 1 in
     * pattern mode, or only mx_lockd otherwise; setLockView rebuilds its children.
     */
    LockView lockview;
    /****************************************************************/
    /* VLockerWidget */
    /****************************************************************/
    private WidgetFramelayout vlockerWidget;
    private CoverWidgetManager mCoverWidgetManager;
    private boolean mbRptDragEditHint = false;
    /**
     * Only NONE is ever assigned, in addCover and refreshCover.
     */
    private enum PageSlideDirection {
        UP, DOWN, NONE, FIRST, LAST, UPDATE
    }
    /**
     * Entry-animation state: setAnimViewLocation moves it to SET, setAnimViewAtFirstX moves SET to
     * BEGIN, and the end of the weather animation or an exception in secondrun returns it to
     * NORMAL.
     */
    private enum AnimMode {
        NORMAL, SET, BEGIN, END
    }
    /**
     * Only returnToNormalMode writes the mode, always to NORMAL, so isNormalMode reports true on
     * every path in this class.
     */
    private enum EditMode {
        NORMAL, HIDE, EDIT, SELECT, DRAG
    }
    /**
     * Stored by setAnimViewAtFirstX; firstrun posts secondrun duratime / 5 later, which is 200 ms
     * for the 1000 ms used on show.
     */
    long duratime;
    long delaytime;
    private CoverDialog mInstallCMDialog;
    boolean hasBreak;

    View mTimeView;

    /**
     * Bottom bar that fades with cover drags and rises from below the screen in the entry
     * animation.
     */
    View mBotoonView;
    /*日期*/
    View mDateView;
    /*天气*/
    View mWeatherView;

    /**
     * mx_lockd is the cover page, mx_lockm the pattern page and mx_lockn the number page; each is
     * inflated once in initCover and re-added to lockview by setLockView.
     */
    View mx_lockm;
    View mx_lockn;
    View mx_lockd;
    /**
     * Outer gesture flags used by setBackgroundalfa and setBackgroundAlpha; the background touch
     * listener keeps its own copies.
     */
    boolean isPageGesture;
    boolean isDoubleclick;


    /**
     * Host that actually puts the root view on screen. AddCover is called from addCover,
     * RemoveCover with a reason code from removeCoverIntern, and OnDettached when resetController
     * swaps hosts. CheckBackGroundDragged decides whether cover drags also fade the background
     * layers.
     */
    public interface ICoverController {
        public void OnDettached(View coverView);
        public void AddCover(View coverView);
        public void RemoveCover(View coverView, int nReason);
        public void SetBrightLess(boolean nBrightLess);
        public void AdjustBrightLess(float percent);
        /* 检测背景拖动标志 */
        boolean CheckBackGroundDragged();
    }

	private long mHomeKeyPressedTime = 0;
	/**
	 * Vibrator pattern of 0 ms wait, 50 ms on and 0 ms off; touchFeedback plays it once (repeat
	 * index -1).
	 */
	private long[] mVibratePattern = new long[] { 0, 50, 0 };
	/**
	 * Counts wrong patterns of four or more cells. Reaching 5 triggers attemptLockout, and
	 * clearPattern or the end of the lockout set it back to 0.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;

	private CountDownTimer mCountdownTimer = null;
	/**
	 * Bound to the thread that constructs the container; used only to delay attemptLockout.
	 */
	private Handler mHandler = new Handler();
    protected CameraViewControl mCameraControl = null;
	private PageSlideDirection mPageSlideDirection = PageSlideDirection.NONE;
	private EditMode mEditMode = EditMode.NORMAL;
	// dye user choose wallpaper
	private BitmapDrawable mUserChoosePapaer = null;
	// 消息控制
	private LBmsgControler mLBmsgControler = null;
	// 锁屏控制
	private ICoverController mController = null;

	/**
	 * Posted on the pattern view one second after a wrong or short pattern so the error stays
	 * visible briefly; it is removed when a new pattern starts or is cleared.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * Number-lock callbacks. onSuccess follows the same route as a correct pattern: with a pending
	 * action, or with reason 5 or 8, it marks isSeting and calls closeCoverIntern so the animated
	 * close runs that action; otherwise it closes with reason 2.
	 */
	protected LockNumberView.OnLockNumListener mChooseNewLockNumListerner = new LockNumberView.OnLockNumListener() {

		@Override
		public void onSuccess() {
			// isSeting must be true before closeCoverIntern here, or that call would route back to
			// the unlock page instead of closing.
			if (run != null || (nReason == 5) || (nReason == 8)) {
				isSeting = true;
				closeCoverIntern(nReason, run);
			} else {
				closeCover(0x2);

			}
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onCleared() {

		}

		// In pattern mode, calls snapToPage(1, 600) to go back to the cover page and restores the
		// default number tip.
		@Override
		public void onCancel() {
			if(LockerService.isLockPattern){
				lockview.snapToPage(1, 600);
				resetNumTip();
			}
		}

	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		// A null pattern is ignored. If the lock-pattern utilities are unavailable, the pattern
		// falls into the wrong-pattern branch.
		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			if ((LockerService.GetLockPatternUtils() != null)
					&& LockerService.GetLockPatternUtils().checkPattern(
							pattern, getContext())) {
				// On success the failure count and tip are reset through clearPattern before the
				// view is cleared; then the same close routing as the number lock applies.
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				clearPattern();
				mLockPatternView.clearPattern();
				if (run != null || (nReason == 5) || (nReason == 8)) {
					isSeting = true;
					closeCoverIntern(nReason, run);
				} else {
					closeCover(0x2);

				}

			} else {
				// Records an analytics event for each wrong pattern, long or short.
				MobclickAgent.onEvent(getContext(), "New_InputWrong_password",
						"pattern_wrong");
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Only patterns of four or more cells count as attempts. The third wrong attempt
				// gives retry = 5 - 3 = 2, shown between the two tip strings; the fifth gives
				// retry 0, which disables the view and shows the final failure tip. Counts above 5
				// make retry negative and leave the text alone.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;

					int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;

					if (retry >= 0) {
						if (retry == 0) {
							mLockPatternView.setEnabled(false);
							mHeadTextView
									.setText(R.string.gesture_password_gesturepwd_unlock_failed_tip);
						} else {
							mHeadTextView.setText(mContext
									.getString(R.string.gesture_password_unlock_failed_tip)
									+ retry
									+ mContext
											.getString(R.string.gesture_password_unlock_failed_tip_num));
						}
						// Failure tips are drawn in red (0xFFBC0E0E) and shaken; vibration happens
						// only when the ringer isn't silent and the unlock-error setting is on.
						mHeadTextView.setTextColor(0xFFBC0E0E);
						mHeadTextView.startAnimation(mShakeAnim);
						AudioManager am = (AudioManager) mContext
								.getSystemService(Context.AUDIO_SERVICE);
						if ((am.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
								&& ServiceConfigManager.getInstanse(mContext)
										.getLockerUnlockErrorEnabled()) {
							L_Sounds.startVibrator(mContext);
						}
					}
				} else {
					// A short pattern only shows the too-short tip in the theme color and does not
					// count as an attempt.
					mHeadTextView.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
					mHeadTextView
							.setText(R.string.lockpattern_recording_incorrect_too_short);
				}

				// From the fifth counted failure, attemptLockout runs after one second; removing
				// any pending copy first keeps just one scheduled. Below that, the wrong pattern
				// is only cleared after one second.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {

					mHandler.removeCallbacks(attemptLockout);
					mHandler.postDelayed(attemptLockout, 1000);

				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
				}
			}

		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		private void patternInProgress() {
		}
	};

	/**
	 * Disables pattern input for about 15 seconds. With a 15001 ms length, 1000 ms ticks and the
	 * "- 1", the first tick reads 15001 / 1000 - 1 = 14 and counts down to 1; when the value
	 * reaches 0 the normal draw prompt and theme color come back. onFinish re-enables the view and
	 * zeroes the failure count.
	 */
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			mCountdownTimer = new CountDownTimer(15001, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView
								.setText(secondsRemaining
										+ mContext
												.getString(R.string.gesture_password_unlock_failed_tip_again));
					} else {
						mHeadTextView
								.setText(R.string.gesture_password_guide_draw_btn);
						mHeadTextView.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
					}
				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};
	/**
	 * Created once by connectToBinder; onBindSuccess reads the weather binder from it, and
	 * onDestroy tears it down.
	 */
	private BinderConnector mConnector = null;

	/**
	 * onAttachToController calls addCover only on the first attach after a detach; later attaches
	 * just rebuild the pages with setLockView.
	 */
	private boolean mbAttached = false;

	private boolean mbShowedView = false;
	private long mTickStartShow = 0;

	private boolean mbFirstRun = false;

	/**
	 * Guards checkDefaultBlurWallpaper: true from the moment a blur job is posted until its result
	 * is applied, so overlapping requests are dropped. Wallpaper-change paths clear it to force a
	 * new blur.
	 */
	private boolean mbIsInBlur = false;
	/**
	 * Only stores the context and host; views, handlers and thresholds are created later in
	 * onCreate.
	 */
	public CoverViewContainer(Context context, ICoverController controller) {
		mContext = context;
		mController = controller;

	}

    /**
     * Toolbox long press: starts the toolbox move animation only when no other animation is
     * waiting, no move has begun and no long press is already active. Returning false lets the
     * click chain continue.
     */
    View.OnLongClickListener onlonclick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (!checkAnimBusy() && !isMove && !longclick) {
				longclick = true;
				setAnimBusy(true);//设置动画不可操作
				mToolBoxController.startMoveAnim(true);
			}
			return false;
		}
	};
	int previousY = -1;
	int previousX = -1;
	int breakX = -1;
	protected int mActivePointerId = -1;
	/**
	 * 1 while the latest vertical move went downward and 0 otherwise; set on moves in
	 * setBackgroundAlpha(MotionEvent) and read on up.
	 */
	private int mDirection = 0;

	/**
	 * mRawY is the raw Y at down. mPreviousY stays at the down value and is the reference for the
	 * move threshold. mPrevYDirect tracks the last moved Y so mDirection can be derived.
	 */
	private float mRawY = 0;
	private float mPreviousY = 0;
	private float mPrevYDirect = 0;
	long beginTime = 0;
	float mLastMotionX = 0;

	/**
	 * Horizontal drag-to-unlock on the root view. A down records the start point. The first move
	 * past mInvalidGesture chooses between a horizontal cover drag and a page gesture. Up or
	 * cancel then closes the cover or animates it back. The listener holds the touch semaphore for
	 * the event and returns false so other listeners still see it.
	 */
	private View.OnTouchListener mBackgroundTouchListener = new View.OnTouchListener() {
		// These fields shadow the container's fields of the same names, so the state kept here is
		// separate from what setBackgroundalfa uses.
		boolean hasBreak;
		boolean hasGesture;
		boolean isPageGesture;
		boolean needHintAnimation;
		long startTime;
		int startX;
		int startY;
		int breakX = -1;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When busy or owned by another object, the event is consumed and ignored, so a
			// running animation isn't disturbed by a drag.
			returnToNormalMode();
			if (mIsBusy.get() || !checkTouchSemaphore(this)) {
				return true;
			}
			// Adding 0.4 before the int cast rounds fractions of 0.6 and above up: 10.6 becomes
			// 11, while 10.5 stays 10.
			int x = (int) (event.getRawX() + 0.4f);
			int y = (int) (event.getRawY() + 0.4f);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDoubleclick = true;
				hideDescTextView();
				needHintAnimation = true;
				isSlid = false;
				// A down that only dismisses an open widget should not also play the unlock hint.
				if (mCoverWidgetManager.hasWidgetShow()) {
					mCoverWidgetManager.hideAllWidget();
					needHintAnimation = false;
				}
				startX = x;
				startY = y;
				previousY = y;
				previousX = x;
				isPageGesture = false;
				hasGesture = false;
				hasBreak = false;
				startTime = System.currentTimeMillis();
				CoverViewContainer.this.stopSlideLight();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				CoverViewContainer.this.startSlideLight();
				// No gesture means a tap, which plays the unlock hint unless the down closed a
				// widget.
				if (!hasGesture) {
					if (needHintAnimation) {
						showCoverUnlockHint();
					}
					break;
				}
				int distanceY = y - startY;
				long time = System.currentTimeMillis() - startTime;
				// Guards the division below: a zero-millisecond gesture is treated as 1 ms.
				if (time == 0) {
					time += 1;
				}
				// Horizontal speed in px/s; for example 300 px in 150 ms gives 300 × 1000 / 150 =
				// 2000.
				long accelerateX = (x - startX) * 1000L / time;
				// Too short and too slow: with a 1080-px side and density 3, a 300-px drag at 1200
				// px/s is under both 540 and 1500, so the cover springs back, and a leftward drag
				// resets the slide view instead. In pattern mode nothing is reset on this path.
				if (x - startX < mInvalidCoverMotion && accelerateX <= mInvalidAccelerate) {
					if (x - startX < 0) {
						if (!LockerService.isLockPattern) {
							resetSlideCover();
							resetBottonView();
						}
						break;
					}
					if (!LockerService.isLockPattern) {
						resetCover();
					}
					break;
				}
				if (hasBreak && Math.abs(x - breakX) > mInvalidBreakMotion) {
					resetCover();
					break;
				}
				// A mostly horizontal drag that passed the checks unlocks with reason 2 and turns
				// off the drag guide if it was showing; in pattern mode the cover is reset
				// instead.
				if (!hasBreak && Math.abs(x - startX) - Math.abs(distanceY) > 0) {
					if (mCoverGuideControl != null && mCoverGuideControl.ShowDragGuide()) {
						mCoverGuideControl.disableDragGuide();
					}
					if (!LockerService.isLockPattern) {
						closeCover(2);
						break;
					}
					resetCover();
					break;
				}
				resetCover();
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// The first move past mInvalidGesture on either axis fixes the gesture type for
				// the rest of the touch; a tie counts as a page gesture.
				if (!hasGesture) {
					float distanceX = Math.abs(x - startX);
					float distanceY = Math.abs(y - startY);
					if (!(distanceX > mInvalidGesture) && !(distanceY > mInvalidGesture)) {
						hasGesture = false;
						break;
					}
					hasGesture = true;
					isPageGesture = distanceY >= distanceX;
				}
				if (!isPageGesture) {
					// isDoubleclick marks the first horizontal move after a down, so beginX
					// anchors the drag there and the cover doesn't jump by the slop distance.
					if (isDoubleclick) {
						beginX = x;
						isDoubleclick = false;
					}
					updateCoverLocation(x - beginX);
				}
				previousY = y;
				previousX = x;
				break;
			default:
				break;
			}
			releaseTouchSemaphore(this);
			return false;
		}
	};

	private String mTimeStrOld = "";

	/**
	 * Refreshes the clock and reschedules itself with the delay updateDate returns in seconds; an
	 * exception stops the chain until runTime or onCreate starts it again.
	 */
	Runnable timeRun = new Runnable() {
		@Override
		public void run() {
			try {
				long nSleep = updateDate(0) * 1000L;
				if (mTimeHandler != null) {
					mTimeHandler.postDelayed(timeRun, nSleep);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Receives the theme result that getThemeCofigData posts from a background thread and applies
	 * it on this handler's thread, the one that constructed the container.
	 */
	Handler updateOwnerHeadIconHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 stores the new theme fields and resets the wallpaper choice to the theme.
			// If a custom widget layout was active, it is dropped and the service is stopped, then
			// restarted through message 2; otherwise the wallpaper and blur are rebuilt in place.
			case 1: {
				LockerService.isFirst = true;
				ServiceConfigManager config = ServiceConfigManager.getInstanse(getContext());
				config.setThemePackage(GetThemeResourceToLocker.packname);
				config.setCurrentThemePath(GetThemeResourceToLocker.themepath);
				config.setDrawableLevel(GetThemeResourceToLocker.drawable_level);
				config.setVlockerColor(GetThemeResourceToLocker.colorInt);
				config.setCoverWallpaperThemeType(true);
				mConfig.setCoverWallpaperTypeDefault3(0);
				config.setLockerThemeColor(0);
				mbIsInBlur = false;
				if (LockerService.l_widget != null) {
					LockerService.l_widget = null;
					ServiceConfigManager.getInstanse(mContext).setIsWidgetApply(false);
					LockerService.stopService(mContext);
					updateOwnerHeadIconHandler.sendEmptyMessage(2);
					break;
				}
				updateUserWallpaper();
				checkDefaultBlurWallpaper();
				break;
			}
			case 2:
				LockerService.startService(mContext);
				break;
			// Message 3 stores the theme fields, sets the restart-from-launcher flag and hands the
			// theme path to SettingsActivity.useExtralLocker.
			case 3: {
				LockerService.isFirst = true;
				ServiceConfigManager config1 = ServiceConfigManager.getInstanse(getContext());
				config1.setThemePackage(GetThemeResourceToLocker.packname);
				config1.setCurrentThemePath(GetThemeResourceToLocker.themepath);
				config1.setDrawableLevel(GetThemeResourceToLocker.drawable_level);
				config1.setVlockerColor(GetThemeResourceToLocker.colorInt);
				config1.setIsRestartFromLauncher(true);
				if (LockerService.l_widget != null) {
					LockerService.l_widget = null;
				}
				SettingsActivity.useExtralLocker(mContext, GetThemeResourceToLocker.themepath);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dispatches the broadcasts registered in registerReceiver; screen-off passes the filter but
	 * leads to no action.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.torsatec.lock.update.appList".equalsIgnoreCase(action) && mHasRefresh) {
				return;
			}
			if ("com.torsatec.ACTION_WEATHER_UI_UPDATE".equalsIgnoreCase(action)) {
				updateWeatherByBroadcast(intent);
			} else if ("com.torsatec.ACTION_WALLPAPER_UI_UPDATE".equalsIgnoreCase(action)) {
				// A wallpaper change reloads the background, then clears mbIsInBlur so the next
				// blur is built from the new image.
				updateUserWallpaper();
				mbIsInBlur = false;
				checkDefaultBlurWallpaper();
			} else if ("com.torsatec.lock.camera_opened".equalsIgnoreCase(action)) {
				cameraOpened();
			} else if (!"android.intent.action.SCREEN_OFF".equals(action)) {
				if ("com.torsatec.update_weather_from_launcher".equals(action)) {
					try {
						String cityName = intent.getStringExtra("cityname");
						// The city code is stored with a "w-" prefix before an immediate weather
						// update is started; any exception ends the update silently.
						String cityCode = "w-" + intent.getStringExtra("citycode");
						ServiceConfigManager.getInstanse(context).saveCityCode(cityCode);
						ServiceConfigManager.getInstanse(context).saveCityName(cityName);
						WeatherUpdateService.startImmediately(context);
					} catch (Exception e) {
					}
				} else if (Vlocker_Locker_Theme_Bg.equals(action)) {
					// Theme data comes from a content provider query, so it runs on a new thread
					// and returns through updateOwnerHeadIconHandler.
					final Bundle bundle = intent.getExtras();
					new Thread(new Runnable() {
						@Override
						public void run() {
							getThemeCofigData(bundle);
						}
					}).start();
				} else if (Vlocker_Locker_USE_THEME.equals(action)) {
					LockerService.restartServiceForceDelayed(context);
				}
			}
		}

		private void wakeUpScreen() {
			try {
				PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				pm.newWakeLock(268435462, getClass().getName()).acquire(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void updateAppListByBroadcast(Intent intent) {
			boolean wakeup = false;
			if (intent != null) {
				wakeup = intent.getBooleanExtra("com.torsatec.lock.update.appListWakeup", false);
			}
			if (intent != null) {
				intent.getBooleanExtra("com.torsatec.lock.update.sitebox", false);
			}
			// When asked to wake, with the screen off and wake-up enabled, a proximity listener
			// wakes the screen only once the sensor is uncovered.
			if (wakeup && !LockerService.isScreenOn(mContext) && mConfig.getEnableWakeUp() == 1) {
				ProximityManager pm = new ProximityManager(mContext);
				pm.startListenter(new ProximityManager.Callback() {
					@Override
					public void onCover() {
					}

					@Override
					public void onUnCover() {
						wakeUpScreen();
					}
				});
			}
		}

		private void updateWeatherByBroadcast(Intent intent) {
			if (intent != null && "com.torsatec.ACTION_WEATHER_UI_UPDATE".equals(intent.getAction())) {
				updateWeather();
			}
		}

		// Removes the cover at once with reason 3, but only when a camera control exists.
		private void cameraOpened() {
			if (mCameraControl != null) {
				removeCoverIntern(3, null);
			}
		}
	};

	/**
	 * 500 ms one-shot timer whose finish plays the short vibration from touchFeedback.
	 */
	private CountDownTimer mLongClickTimer = new CountDownTimer(500, 500) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			touchFeedback();
		}
	};

	/**
	 * Shared listener for the reset and hint animations: the start marks the container busy, and
	 * end, cancel or repeat call stopAnim, which clears the busy flag and touch owner and detaches
	 * the listeners.
	 */
	Animator.AnimatorListener mFlagControllerListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator anim) {
			mIsBusy.set(true);
		}

		@Override
		public void onAnimationRepeat(Animator anim) {
			stopAnim(anim);
		}

		@Override
		public void onAnimationEnd(Animator anim) {
			stopAnim(anim);
		}

		@Override
		public void onAnimationCancel(Animator anim) {
			stopAnim(anim);
		}
	};

	/**
	 * 长按
	 */
	public boolean longclick = false;
	public boolean isMove = false;
	private Object mLock = new Object();

	/**
	 * Touches on the toolbox button. A down always shows the toolbox. Once the finger moves past
	 * mInvalidGesture, the rest of the touch goes to the background unlock listener when mostly
	 * horizontal, or to the toolbox controller when mostly vertical.
	 */
	private View.OnTouchListener mToolboxTouchListener = new View.OnTouchListener() {
		 boolean hasGesture;
		 float startY ;
		 float startX ;
		 boolean isUnlockGesture;
		 long startTime;
		 boolean hasDown;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				
				mCoverWidgetManager.hideAllWidget();
				returnToNormalMode();
				startX = x;
				startY = y;
				hasGesture = false;
				isMove = false;
				isUnlockGesture = false;
				hasDown = false;
				startTime = System.currentTimeMillis();
				mToolBoxController.show();
				
				CoverViewContainer.this.stopSlideLight();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!hasGesture && (Math.abs(x - startX) > mInvalidGesture || Math.abs(y - startY) > mInvalidGesture)) {
					// 水平方向为主时作为解锁手势
					isUnlockGesture = Math.abs(x - startX) >= Math.abs(y - startY);
					hasGesture = true;
					isMove = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Both busy flags are cleared at up so a long press or drag can't leave later
				// touches locked out.
				setBusy(false);
				
				setAnimBusy(false);
				// 如果是短按，播放提示动画
				if (System.currentTimeMillis() - startTime < 200) {
					if (!hasGesture) {
						
						mToolBoxCallback.showDragHintAnim();
					}
				}
				CoverViewContainer.this.startSlideLight();
				// A long press started the move animation; up plays it back.
				if (longclick) {
					longclick = false;
					mToolBoxController.startMoveAnim(false);
				}
				break;
			}

			// The first forwarded event is rewritten to ACTION_DOWN so the receiver starts its own
			// gesture at the point where this gesture was recognised; the event object itself is
			// changed.
			if (hasGesture) {
				if (!hasDown) {
					hasDown = true;
					
					event.setAction(MotionEvent.ACTION_DOWN);
				}
				if (isUnlockGesture) {
					if(!LockerService.isLockPattern){
						mBackgroundTouchListener.onTouch(null, event);
					}
				} else {
					mToolBoxController.dispatchTouchEvent(v, event);
				}
			}

			return false;
		}
	};

	/**
	 * Callbacks from ToolBoxController as the toolbox opens and closes. While it is open they hide
	 * the cover controls and raise the blur layer; on close they restore the background for the
	 * current mode.
	 */
	private ToolBoxController.Callback mToolBoxCallback = new ToolBoxController.Callback() {
	    private boolean mIsToolBoxAnimating = false;
        public void onOpened() {
            // The first open stores that the toolbox was clicked and hides the red dot that
            // initCover showed.
            if (!ServiceConfigManager.getInstanse(mContext)
                    .getLockerToolBoxHasClicked()) {
                ServiceConfigManager.getInstanse(mContext)
                        .setLockerToolBoxHasClicked(true);
                
                mx_lockd.findViewById(R.id.lk_toolbox_img_red_point).setVisibility(View.GONE);
            }
            mLBmsgControler.hideAllViews();
            mToolBoxIcon.setVisibility(View.INVISIBLE);
            mCameraIcon.setVisibility(View.INVISIBLE);
            mSlideTextLayout.setVisibility(View.INVISIBLE);
            mCoverBgBlur.setAlpha(1.0f);
            mToolBoxController.rotateArrow(0);
            MobclickAgent.onEvent(getContext(), "Neww_Run_Tools");

        }

        public void onClosed() {
            mCoverBgBlur.animate().cancel();
            mLBmsgControler.showAllViews();
            mToolBoxIcon.setVisibility(View.VISIBLE);
            mCameraIcon.setVisibility(View.VISIBLE);
            mSlideTextLayout.setVisibility(View.VISIBLE);
            // Closing on the pattern page (page 0) restores that page's background, full blur for
            // the blurred style and 0.2 tint otherwise; on the cover page the blur is hidden.
            if (LockerService.isLockPattern
					&& lockview.getCurrentPage() == 0){
            	if(LockerService.isLockPlugBg){
            		mCoverBgBlur.setAlpha(1);
            	}else{
            		mCoverBgAlpa.setAlpha(0.2f);
            	}
            }else{
            	mCoverBgBlur.setAlpha(0.0f);
            }
            mToolBoxController.rotateArrow(180);
        }

        // value drives the blur alpha in step with the opening drag.
        public void onOpening(float value) {
            mCoverBgBlur.setAlpha(value);
            mLBmsgControler.onHiddingViews(value);
        }

        public void onPrepareOpening() {
            mToolBoxIcon.setVisibility(View.INVISIBLE);
            mCameraIcon.setVisibility(View.INVISIBLE);
            mCameraIcon.clearAnimation();

            if (mCoverGuideControl != null) {
                mCoverGuideControl.cancel();
            }
            returnToNormalMode();

            mSlideTextLayout.setVisibility(View.INVISIBLE);
            hideDescTextView();
        }

        public void onPrepareAnim(boolean open) {
            mCoverBgBlur.animate().alpha(open ? 1 : 0).setDuration(200).start();

        }

        // Small bounce of the toolbox icon after a short tap. The animator itself claims the touch
        // semaphore, so other owners are blocked until the animation ends or is cancelled. The
        // icon moves by minus a quarter of its height with an interpolator built from a 200 ms
        // ease and a 500 ms bounce; mIsToolBoxAnimating stops a restart mid-animation.
        public void showDragHintAnim()
        {
			final ViewPropertyAnimator anim = mToolBoxIcon.animate();
			if(checkTouchSemaphore(anim)){
				if(anim != null && !mIsToolBoxAnimating){
					anim.cancel();
					InterpolatorSet sets = new InterpolatorSet();
					sets.add(new AccelerateDecelerateInterpolator(), 200, false);
					sets.add(new  BounceInterpolator(), 500, true);
					anim.translationYBy(-mToolBoxIcon.getHeight() / 4).setInterpolator(sets).setDuration(sets.getDuration());
					Animator.AnimatorListener listener = new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							releaseTouchSemaphore(anim);
							anim.setListener(null);
							mIsToolBoxAnimating = false;
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							releaseTouchSemaphore(anim);
							anim.setListener(null);
						}
					};
					mIsToolBoxAnimating = true;
					anim.setListener(listener);
					anim.start();
				}
			}
        }
    };

	/**
	 * A long press on the date or time opens the color picker and consumes the event.
	 */
	View.OnLongClickListener changcolorlist = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			MobclickAgent.onEvent(getContext(), "New_Longpress_ChangeColor");
			changeToColorPicker();
			return true;
		}
	};
	private AnimMode mAnimMode = AnimMode.NORMAL;
	private View.OnClickListener mMoreWeatherListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCoverWeatherLayout.showMoreWeather(v);
		}
	};
	/**
	 * Entry-animation durations in ms used by firstrun and secondrun: date and time 800, weather
	 * 1000, slide text and bottom bar 1200.
	 */
	long dateTime = 800;
	long timeTime = 800;
	long weatherTime = 1000;
	long slidXTime = 1200;
	long botoomTime = 1200;
	/**
	 * First wave of the entry animation: the time and slide text, plus the custom widget if
	 * present, overshoot back to x = 0. The second wave is posted duratime / 5 later, 200 ms for
	 * the default 1000.
	 */
	Runnable firstrun = new Runnable() {
		
		@Override
		public void run() {
			mUiHandler.postDelayed(secondrun, duratime/5);
			setAnimatorView(mTimeView, timeTime, 1);
			setAnimatorView(mSlideTextLayout, slidXTime, 1);
			if(vlockerWidget != null){
				vlockerWidget.setAnimatorView(slidXTime, 1);
			}
		}
	};
	/**
	 * Second wave: the date, then the bottom bar rising with translationY (skipped on one phone
	 * model), then the weather block. When the weather animation ends mAnimMode returns to NORMAL,
	 * and any exception restores it too, so setLocation can park the views again.
	 */
	Runnable secondrun = new Runnable() {
		
		@Override
		public void run() {
			try{
				setAnimatorView(mDateView,dateTime,1);
				if(!PhoneModelUtils.isHuaWeiP6()){
					setAnimatorView(mBotoonView,botoomTime,2);
				}
				ViewPropertyAnimator anim = mWeatherView.animate();
				anim.cancel();
				anim.setInterpolator(new OvershootInterpolator(1.0f)).translationX(0).setDuration(weatherTime).start();
				anim.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						mAnimMode = AnimMode.NORMAL;
					}
				});
			}catch(Exception e){
				mAnimMode = AnimMode.NORMAL;
			}
		}
	};
	/**
	 * -1 until the first page switch.
	 */
	private int mOldPageIndex = -1;

    public Context getContext() {
        return mContext;
    }

    /**
     * Swapping hosts removes the cover from the old host with reason 13 and tells it the root view
     * is detached; passing the same host does nothing.
     */
    public void resetController(ICoverController ctrl) {
        if (mController != ctrl) {
            if (mController != null) {
                removeCover(13);
                mController.OnDettached(mRootView);
            }
            mController = ctrl;

        }
    }

    public void adjustBrightLess(float fBright) {
        mController.AdjustBrightLess(fBright);
    }

    /**
     * Creates the connector once; its bind callback reaches onBindSuccess.
     */
    public void connectToBinder() {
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

    /**
     * True when a file with DEBUG_MODE_FILE's name exists at the external storage root.
     */
    private boolean isDebugMode() {
        File f = new File(Environment.getExternalStorageDirectory(),
                "com.torsatec.screenlock.debug");
        return f.exists();
    }

    protected void onBindSuccess() {
        if (mConnector != null) {
            IBinder b = mConnector.GetBinder(WeatherServiceImpl.class);
            if (b != null) {
                mWeatherService = WeatherServiceImpl.asInterface(b);
                updateWeather();
            }
        }
    }

    /**
     * While the forced show animation runs, the weather refresh waits one second; otherwise it
     * runs at once.
     */
    private void updateWeather() {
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

    /**
     * Reads today, three-day and alert data over the binder. The tips layout takes the slot when
     * it has tips, weather off hides both, and otherwise the weather layout shows and gets the
     * data. A RemoteException leaves the views as they were.
     */
    private void updateWeatherIdle() {
        if (mWeatherService != null && mCoverWeatherLayout != null) {
            try {
                WeatherData curwd = mWeatherService.getTodayWeather();
                if (curwd != null) {
                    // The current temperature is also published for the widget temperature drawer.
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

    /**
     * Finds the pattern view and its head text inside mx_lockm, turns off the view's own tactile
     * feedback and loads the shake animation used for error text.
     */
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

    /**
     * Restores the tip and zeroes the failure count; called on each show and after a correct
     * pattern.
     */
    public void clearPattern() {
        resetPatternTip();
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

    /**
     * Skipped while the pattern view is disabled, so a running lockout countdown keeps its text.
     */
    private void resetPatternTip() {
        if (ServiceConfigManager.getInstanse(mContext).getLockerPatternEnable()) {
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

    /**
     * Tip shown when an action waits behind the unlock page: the number lock gets the "from tool"
     * text, and pattern lock falls back to the normal draw prompt. The number lock wins when both
     * are enabled.
     */
    private void setTips() {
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

    /**
     * display cover unlock hint
     */
    private void showCoverUnlockHint() {
        // Nudges the current slide view right by mCoverHintMotion over 200 ms, then bounces it
        // back over 500 ms. It is skipped on the pattern page and while not showing. getAndSet
        // claims mIsBusy in one step, so a second tap during the hint can't start another.
        final View animView = mCurrentSlideView;
        if (LockerService.isLockPattern && lockview.getCurrentPage() == 0) {
            return;
        }
        if (animView != null && mIsShowing && !mIsBusy.getAndSet(true)) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    animView.clearAnimation();
                    final ViewPropertyAnimator anim = animView.animate();
                    anim.cancel();
                    anim.setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                            mIsBusy.set(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // Cancelling here goes through onAnimationCancel, which frees the busy
                            // flag.
                            animation.cancel();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The return bounce swaps in mFlagControllerListener, whose end clears
                            // the busy flag taken at the start.
                            anim.setInterpolator(new BounceInterpolator()).translationX(0).setDuration(500).start();
                            anim.setListener(mFlagControllerListener);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mIsBusy.set(false);

                        }
                    });
                    anim.setInterpolator(new DecelerateInterpolator()).translationX(mCoverHintMotion).setDuration(200).start();
                }
            });
        }
    }

    /**
     * initiate member
     */
    public void onCreate() {
        // Order matters: handlers and the work thread must exist before initCover posts wallpaper
        // work, and the thresholds and busy flags must be set before any touch listener or timeRun
        // uses them.
        mConfig = ServiceConfigManager.getInstanse(mContext);
        mUiHandler = new Handler();
        mWorkThread = new HandlerThread(TAG);
        mTimeHandler = new Handler();
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        int nScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int nScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mScreenHeight = nScreenHeight;
        // The shorter side is used so drag ratios stay the same in either orientation; a 1920 ×
        // 1080 display still gives 1080.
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
        // Runs the first clock update directly; it then reschedules itself on mTimeHandler.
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
        // Stops the worker and the clock, removes the cover with reason 14, unregisters the
        // receiver, then releases the camera, message, widget and binder parts and both bitmaps.
        // Everything sits in one try, so an exception part-way skips the rest of the cleanup.
        try {
            mWorkThread.quit();
            if (mTimeHandler != null) {
                mTimeHandler.removeCallbacks(timeRun);
            }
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
            mUserChoosePapaer = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    public void onAttachToController() {
        if (mbAttached) {
            setLockView();
        } else {
            mbAttached = true;
            addCover();
        }

    }

    public void onDettachToController() {
        if (mbAttached) {
            mbAttached = false;
        }
    }

    /**
     * Builds the blurred copy of the background. The current image is captured from the view's
     * drawing cache and halved on the UI thread, blurred on mWorkThread, and applied back on the
     * UI thread to mCoverBgBlur at alpha 0 so it can be faded in later. Nothing happens while a
     * previous blur is in flight or before the view has a size.
     */
    private void checkDefaultBlurWallpaper() {
        if (!mbIsInBlur) {
            if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
                if (mCoverBgBlur != null) {
                    mCoverBgBlur.setBackgroundDrawable(null);
                }
                // The old blur is detached from the view before it is recycled, so the view never
                // draws a recycled bitmap.
                mBlurBitmap.recycle();
                mBlurBitmap = null;
            }
            mCoverBgView.destroyDrawingCache();
            mCoverBgView.buildDrawingCache();
            Bitmap bmp = mCoverBgView.getDrawingCache();
            int nWidth = mCoverBgView.getWidth();
            int nHeight = mCoverBgView.getHeight();
            if (bmp != null && nWidth != 0 && nHeight != 0) {
                // A 1080 × 1920 capture becomes 540 × 960 before the box blur, a quarter of the
                // pixels.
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
                                        mCoverBgBlur.setVisibility(View.INVISIBLE);
                                        mCoverBgBlur.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBlurBitmap));
                                        mCoverBgBlur.setVisibility(View.VISIBLE);
                                        mCoverBgBlur.setAlpha(0);
                                    }
                                    // The weather layout only gets the blurred background while
                                    // the camera is not being dragged (no camera control: destroyed
                                    // after this result was posted).
                                    if (mBlurBitmap != null && mCameraControl != null && mCameraControl.isCameraDraging() == false) {
                                        if (mCoverWeatherLayout == null) {
                                            return;
                                        }
                                        mCoverWeatherLayout.setBlurBg(mBlurBitmap, 2, true);

                                    }
                                }
                                // The half-size copy is only blur input, so it is recycled once
                                // the result is applied.
                                if (!bmpCp.isRecycled()) {
                                    bmpCp.recycle();
                                }
                                mbIsInBlur = false;
                            }
                        });
                    }
                });
            }

            // The cache is dropped again once the copy exists, so the full-size capture isn't
            // kept.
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
                // Runs only until a move has succeeded: the flag is set after moveFile returns
                // true, and the UI reload is posted even when the move fails or the paths already
                // match.
                if (mConfig.getCoverWallpaperUpdateSet() == false) {
                    String strFilePath = mConfig.getCoverWallpaperFilePath();
                    File filePath = Commons.GetUserWallPaperPath(mContext);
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
        // Decodes at screen size. An Error such as out of memory is logged and treated like a
        // missing file, so the system wallpaper is used instead.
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
                if (mUserChoosePapaer != null && mUserChoosePapaer.getBitmap() != null
                        && !mUserChoosePapaer.getBitmap().isRecycled()) {
                    mUserChoosePapaer.getBitmap().recycle();
                }
                mUserChoosePapaer = new BitmapDrawable(bmp);
                // On API 19 and above the image goes into the ImageView's drawable; older versions
                // use the view background.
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
            // On API 19 and above the full drawable is center-cropped; older versions use
            // getFastDrawable stretched with FIT_XY. Any exception leaves the old background in
            // place.
            WallpaperManager wallman = WallpaperManager.getInstance(getContext());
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

    public View getRootView() {
        return mRootView;
    }

    /**
     * Registers the toolbox, weather and color picker with the manager that hideAllWidget and
     * toggleWidget act on; it runs at the end of initCover, after those three exist.
     */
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
     * Picks the cover background by priority: a custom widget wallpaper when default3 is nonzero;
     * then the theme's custom background on first run or when the theme type is set; then, when
     * default2 is 0, the theme background or a fallback pattern; the system wallpaper when
     * default2 is 0 or 1; otherwise the user's own file. Each successful branch returns after
     * refreshing the text colors.
     */
    private void updateUserWallpaper() {
        try {
            if (mConfig.getCoverWallpaperTypeDefault3() != 0) {
                if (mCoverBgView != null && LockerService.l_widget != null
                        && LockerService.l_widget.wallpaper != null) {
                    if (mUserChoosePapaer != null
                            && mUserChoosePapaer.getBitmap() != null
                            && !mUserChoosePapaer.getBitmap().isRecycled()) {
                        mUserChoosePapaer.getBitmap().recycle();
                    }
                    Drawable dr = new BitmapDrawable(mContext.getResources(),
                                WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.wallpaper, 320));
                    if (dr != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mCoverBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mCoverBgView.setImageDrawable(dr);
                        } else {
                            mCoverBgView.setBackgroundDrawable(dr);
                        }
                        return;
                    }
                }
                // The widget wallpaper couldn't be shown, so default3 falls back to 0 and later
                // calls skip this branch.
                mConfig.setCoverWallpaperTypeDefault3(0);
            }
        } catch (Exception e) {
        }
        Drawable dr;
        if (LockerService.isFirst || mConfig.getCoverWallpaperThemeType()) {
            // With no stored theme color, the theme's icon color becomes the text color at full
            // alpha (255).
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
                    mConfig.setCoverWallpaperThemeType(true);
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
                    // No theme background was found, so the theme type is cleared and later calls
                    // skip this branch.
                    mConfig.setCoverWallpaperThemeType(false);
                }
            } catch (Exception e) {

            }
        }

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

        // default2 of 0 gets here only when neither theme drawable loaded; the system wallpaper is
        // then used.
        if (mConfig.getCoverWallpaperTypeDefault2() == 1 || mConfig.getCoverWallpaperTypeDefault2() == 0) {
            if (!mConfig.getCoverWallpaperUpdateSet()) {
                mConfig.setCoverWallpaperUpdateSet(true);
            }
            setUserPhoneWallpaper();
            refleshcolor();
            return;
        }

        // Any other default2 value means a user file: it is reloaded directly once migrated, or
        // moved first by updateWallPaperSetting.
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
        // Back closes open widgets only while a show is in progress.
        if (mbShowedView) {
            mCoverWidgetManager.hideAllWidget();
        }
    }

    /**
     * Tells whether the screen came back on within the grace period chosen in settings: values 1
     * to 5 mean 5 s, 15 s, 30 s, 60 s and 5 min after LockerService.offtime. Setting 2 with 10,000
     * ms since the screen went off gives true. A true answer clears offtime, so the grace applies
     * once; 0 or an unknown setting gives false.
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
                LockerService.offtime = 0;
            }
        }
        return isTtrue;
    }

    /**
     * Runs once per show, guarded by mbShowedView. It restarts the clock, frees the busy flag,
     * sets the blur and tint layers for the current style and starts the entry animation. It
     * resets the unlock tips and pending action, then refreshes at once or, when bForce is set,
     * waits for the first draw to slide the cover in and refreshes afterwards.
     */
    public void onStartShowView(final boolean bForce, Intent intent) {
        if (!mbShowedView) {
            try {
                runTime();
                mbShowedView = true;
                mIsBusy.set(false);
                // The blur starts visible only for the blurred shortcut style in pattern mode; the
                // 0.2 tint only for the shortcut style without blur.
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

                // Starts only when setLocation left mAnimMode at SET; the first wave begins after
                // 100 ms.
                setAnimViewAtFirstX(100, 1000);

                InfocCoverMainReport.reset();

                // For a forced show, the refresh and guide wait until the slide-in finishes in
                // showAddInAnimation.
                if (!bForce) {
                    refreshCover();
                    startControlGuide();
                }
                mRootView.setX(0f);
                clearPattern();
                resetNumTip();
                lockerCancelStart(true);
                // A pending action from a previous show is dropped.
                run = null;

                if (bForce) {
                    mbIsBgShowAnim = true;// background flag
                    // The slide-in needs the laid-out root, so it starts from the first pre-draw,
                    // and the listener removes itself to run only once.
                    mRootView
                            .getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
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
     * Opens a fixed launcher package after an unlock, at most once per configured number of days.
     * Days are compared by day of month within one month, and a stored month of -1 only records
     * the current month. With an interval of 3, a stored day of 10 and today the 12th of the same
     * month, the difference is 2, so nothing happens. The rest runs on a new thread.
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
        int len = Math.abs(dd - oldDate);
        if (oldMonth == -1) {
            mConfig.setLockertolaucherMonth(newMonth);
            return;
        }
        if (len < days && (oldMonth == -1 || oldMonth == newMonth)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StaticMethod.checkApkInstall(mContext, "com.moxiu.launcher")) {
                        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        String mode = android.os.Build.MODEL;
                        // Fewer recent tasks are scanned when the model name contains one
                        // particular substring: 2 instead of 10.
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
     * Plays the camera hint, then shows the camera guide tip if the icon is still visible, plus
     * the weather guide red dot.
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
     * The camera hint plays only once the drag and slide guides are done and the camera guide is
     * still pending; disabling it first keeps it to one showing.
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

    /**
     * Always parks the animated views for the next entry animation, unless that animation is under
     * way. The rest runs only when a show was active: it cancels guides, hides widgets, stops the
     * shimmer, increments the stored open counter and resets the number view.
     */
    public void onStopShowView() {
        setLocation();
        if (mbShowedView) {
            mbShowedView = false;
            if (mCoverGuideControl != null) {
                mCoverGuideControl.cancel();
            }
            mCoverWidgetManager.hideAllWidget();

            returnToNormalMode();
            stopSlideLight();
            mOpentimes = ServiceConfigManager.getInstanse(mContext).getLockerOpenTimes();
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
     * Puts the cover on the host and must run on the main thread, which is checked at the start.
     * When not already showing, it rebuilds the pages, resets positions and alpha, hands the root
     * view to the host and notifies the camera control. It then installs the background drag
     * listener and, on API 19 and above with status-bar setting 0, pads the cover page by the
     * status bar height.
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
                // When the host reports background dragging, the dismiss activity is started
                // alongside the cover.
                if (mController.CheckBackGroundDragged()) {
                    DismissActivity.start(getContext());
                }
            }

            // From here on, horizontal drags move the slide-lock view rather than the whole cover
            // view that initCover set.
            mCurrentSlideView = mCoverSlideLockView;

            if(mRootView != null){
                mRootView.setOnTouchListener(mBackgroundTouchListener);
            }

            layout = (RelativeLayout) mRootView
                    .findViewById(R.id.cover_layout_custom);
            if (mRootView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
     * Slides the current slide view in from one screen width to the right while fading it from 0.3
     * to 1 over 400 ms. The end restores exact values, clears mbIsBgShowAnim and runs the refresh
     * and guide that onStartShowView deferred.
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

        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The listener detaches itself so a later animation on the same view won't refresh
                // the cover again.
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
     * The same slide-in as showAddInAnimation, used when an action waits behind the unlock page;
     * at the end lockview moves to page. The background layer animates with it: toward page 0 the
     * blur rises to 1 (instantly for the shortcut style) or the tint to 0.2, and toward page 1
     * they fall to 0.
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

    private void showInstallCMDialog() {
        // Builds the dialog once and reuses it; the positive button calls Commons.openGpForCM and
        // then closes the cover with reason 4.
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

  /**
   * Close reason remembered while an action waits behind the unlock page, which the pattern and
   * number listeners pass back to closeCoverIntern; app drags store 5, and the settings route uses
   * 6.
   */
  int nReason=0;


    /**
     * Builds the whole view tree once, guarded by mRootView == null. It inflates the root and the
     * three pages, finds and styles the views and wires every listener and callback, then loads
     * the wallpaper and registers the widgets. Later calls do nothing.
     */
    private void initCover() {
        if (mRootView == null) {
            ServiceConfigManager sm = ServiceConfigManager.getInstanse(mContext);
            // Records the first time the drag hint is prepared and keeps that value on later runs.
            if (sm.getDragHintInstallTime() == 0) {
                sm.setDragHintInstallTime(System.currentTimeMillis());

            }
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
            mx_lockm = View.inflate(getContext(), R.layout.l_gesturepassword_unlock, null);
            mx_lockn = View.inflate(getContext(), R.layout.l_locker_number, null);


            mBackground = mRootView.findViewById(R.id.cover_background);
            mDateTextView = (TextView) mx_lockd.findViewById(R.id.date_textview);
            mTimeTextView = (TextView) mx_lockd.findViewById(R.id.time_textview);
            mDateTextView.setOnLongClickListener(changcolorlist);
            mTimeTextView.setOnLongClickListener(changcolorlist);

            mLockNumTime = (TextView) mx_lockn.findViewById(R.id.lk_num_date_time_tv);
            mLockPatternTime = (TextView) mx_lockm.findViewById(R.id.lk_pattern_date_time_tv);

            // Clock fonts are loaded from assets, and the pattern and number pages get the same
            // time text as the cover.
            Typeface tfBatteryT = Typeface.createFromAsset(getContext().getAssets(), "fonts/time.ttf");

            Date dd = new Date();
            mLockNumTime.setText(getTimeString(dd));
            mLockPatternTime.setText(getTimeString(dd));
            mLockNumTime.setTypeface(tfBatteryT);
            mLockPatternTime.setTypeface(tfBatteryT);
            // The red dot stays on the toolbox until it has been opened once, when onOpened clears
            // it.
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
            // Pages are assembled here, before the click handlers that use lockview.
            setLockView();

            // Cancel and the "more" icon both return to the cover page in pattern mode and restore
            // the draw prompt.
            cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // 只需检测图案和自定义密码
                    if (LockerService.isLockPattern) {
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

            // Taps on the charge area, the rate stub, the date and the time all open the extended
            // weather view.
            mChargeLayout.setOnClickListener(mMoreWeatherListener);
            mx_lockd.findViewById(R.id.rate_stub_id).setOnClickListener(mMoreWeatherListener);

            mx_lockd.findViewById(R.id.date_textview).setOnClickListener(mMoreWeatherListener);
            mx_lockd.findViewById(R.id.time_textview).setOnClickListener(mMoreWeatherListener);

            mCoverTipsLayout = (CoverTipsLayout) mx_lockd.findViewById(R.id.cover_tips_layout);

            mCoverColorLayout = (CoverColorPickerLayout) mx_lockd.findViewById(R.id.cover_color_layout);
            // Each isBusy callback probes the touch semaphore: it claims and immediately releases
            // it, returning true only when another owner holds it.
            mCoverColorLayout.setCallback(new CoverColorPickerLayout.Callback() {
                @Override
                public void onClicked() {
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
            // Applies the stored text alpha (0–255) once at startup.
            setColorAlpa(mConfig.getLockerThemeColorAlpa());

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


            // setDiyLocker swaps in custom slide and icon images; initAnimView then caches the
            // views animated on entry and applies the widget layout offsets.
            setDiyLocker();

            initAnimView();

            // Opening the weather panel hides the color picker's weather entry and, unless the
            // camera is being dragged, gives the panel the blurred background.
            mCoverWeatherLayout.setCallback(new CoverWeatherLayout.Callback() {
                @Override
                public void onClicked() {
                    if (checkTouchSemaphore(this)) {
                        if (mCoverColorLayout != null) {
                            mCoverColorLayout.setMoreWeatherVisibility(View.GONE);
                        }
                        releaseTouchSemaphore(this);
                        if (mCoverGuideControl != null) {
                            mCoverGuideControl.cancel();
                        }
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
            // Both tips actions close through the settings route (reason 6) with the follow-up
            // activity as run, so in pattern mode the unlock page is shown first.
            mCoverTipsLayout.setCallback(new CoverTipsLayout.TipsCallback() {

                @Override
                public void onClick() {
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
                            try {
                                CitySelectActivity.startNewTaskOnly(getContext(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // The camera layer sits behind the cover; its drag-open callback removes the cover at
            // once with reason 3, and it shares the busy flag and touch semaphore with this class.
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

            // A shared controller drives app drags from the bottom bar; its callbacks move the two
            // lockview pages during a drag and either remove the cover or route through the unlock
            // page.
            mLBmsgControler = LBmsgControler.getInstance();
            mLBmsgControler.init(mx_lockd.findViewById(R.id.buttombar), mRootView.findViewById(R.id.cover_back_camera_layout), mCoverView);
            mLBmsgControler.setOpenListener(new LBmsgControler.OnAppOpenListener() {

                @Override
                public void onAppDragOpened(Runnable run) {
                    // Without a pending action, outside pattern mode, or once the unlock has
                    // passed (isSeting), the cover is removed at once with reason 5 and the action
                    // runs. Otherwise the action is stored in run with nReason 5 and the unlock
                    // page is animated in.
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
                    // During the drag the cover page (child 1) follows the finger vertically,
                    // while the unlock page (child 0) waits one width to the right and one height
                    // plus offset down.
                    if (lockview.getChildCount() > 1) {
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);
                        firstView.setY(offset);
                        appView.setX(lockview.getWidth());
                        appView.setY(lockview.getHeight() + offset);
                    }

                    // The background tracks the drag: with a 1600-px lockview and offset -400, the
                    // blur gets 400 / 1600 = 0.25, or the tint 0.25 × 0.2 = 0.05, capped at 1 and
                    // 0.2.
                    if (LockerService.isLockPlugBg) {
                        float a = (float) Math.abs(offset) / lockview.getHeight();
                        if (a > 1) {
                            a = 1;
                        }
                        mCoverBgBlur.setAlpha(a);
                    } else {
                        float a = (float) Math.abs(offset) / lockview.getHeight() * 0.2f;
                        if (a > 0.2f) {
                            a = 0.2f;
                        }
                        mCoverBgAlpa.setAlpha(a);
                    }

                }

                @Override
                public void onAppDragOpen() {
                    if (lockview.getChildCount() > 1) {
                        View appView = lockview.getChildAt(0);
                        appView.setX(lockview.getWidth());
                        appView.setY(lockview.getHeight());
                    }

                }

                @Override
                public void onAppDragCancel(boolean reset) {
                    lockerCancel(false);
                    if (reset) {
                        if (LockerService.isLockPlugBg) {
                            mCoverBgBlur.setAlpha(0);
                        } else {
                            mCoverBgAlpa.setAlpha(0);
                        }
                    }
                }

                // Finishes the drag over 300 ms. With isUp the cover page moves up by its height
                // and the unlock page to 0; at the end portrait mode is marked, the full
                // background set and page 0 selected. Otherwise both pages go back and the
                // background clears. Both outcomes end in onAppDragCancel, which resets the child
                // positions.
                @Override
                public void onPrepareAnim(final boolean isUp) {
                    if (lockview.getChildCount() > 1) {
                        //动画管理者
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);
                        ViewPropertyAnimator firstviewAnim = firstView.animate();
                        firstviewAnim.setListener(null);
                        firstviewAnim.cancel();
                        firstviewAnim.setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                if (isUp) {
                                    PagedView.isLandScape = false;
                                    if (LockerService.isLockPlugBg) {
                                        mCoverBgBlur.setAlpha(1);
                                    } else {
                                        mCoverBgAlpa.setAlpha(0.2f);
                                    }
                                    lockview.setCurrentPage(0);
                                }
                                onAppDragCancel(!isUp ? true : false);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                onAppDragCancel(!isUp ? true : false);
                            }
                        });
                        ViewPropertyAnimator appviewAnim = appView.animate();
                        appviewAnim.setListener(null);
                        appviewAnim.cancel();

                        firstviewAnim.translationY(isUp ? (-lockview.getHeight()) : 0)
                                .setDuration(300).setInterpolator(isUp ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator()).start();
                        appviewAnim.translationY(!isUp ? lockview.getHeight() : 0)
                                .setDuration(300).setInterpolator(isUp ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator()).start();
                    }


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

                // Peek on long press: with isUp the cover page rises by maxoffset and the unlock
                // page comes up the same amount from below over 200 ms; without it both return,
                // and positions are reset when that animation ends or is cancelled.
                @Override
                public void onLongClickAnim(final boolean isUp, int maxoffset) {
                    if (lockview.getChildCount() > 1) {
                        //动画管理者
                        View appView = lockview.getChildAt(0);
                        View firstView = lockview.getChildAt(1);


                        if (isUp) {
                            appView.setX(lockview.getWidth());
                            appView.setY(lockview.getHeight());
                        }
                        ViewPropertyAnimator firstviewAnim;
                        try {
                            firstviewAnim = firstView.animate();
                            firstviewAnim.cancel();
                            if (isUp) {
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

            // Until addCover runs, horizontal drags move the whole cover view.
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
            // Returns false for every event, so this hook never takes the touch.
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

            // The wallpaper is loaded once the background views exist; the status bar controller
            // and widget manager follow.
            updateUserWallpaper();

            mStatusBarCtrl = new CoverStatusBarCtrl(mContext);
            initCoverWidget();
        }
    }


  /**
   * Before a vertical drag, parks the cover page (child 1) one full height above, at x 0.
   */
  public void setportraibegin(){
    if (lockview != null && lockview.getChildCount() > 1){
      View slidView = lockview.getChildAt(1);
      slidView.setX(0);
      slidView.setY(-lockview.getHeight());
    }

  }


  /**
   * Drags both pages down by y: the unlock page (child 0) sits at y, and the cover page follows
   * from one height above. The background fades as the drag grows: with a 1600-px lockview and y =
   * 400, blur is 1 - 0.25 = 0.75, or tint 0.2 - 0.05 = 0.15.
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
     * Completes a vertical drag over 300 ms. With isUp the cover page returns up and the unlock
     * page to 0, ending with the full background. Otherwise the cover page comes down to 0, the
     * unlock page goes one height below and the background clears. Either way lockview switches to
     * curentpage at the end; a cancel resets the children instead.
     */
    public void portraitend(final int curentpage, final boolean isUp){
      if (lockview != null && lockview.getChildCount() > 1) {
        View numView = lockview.getChildAt(0);
      View slidView = lockview.getChildAt(1);

      ViewPropertyAnimator slideAnim = slidView.animate();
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
   * The same motion as portraitend, but starting from the parked position and lasting 600 ms; its
   * end always calls lockerCancel(true).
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
   * Resets the two pages after a vertical move: the cover page goes one width right at y 0, and
   * the unlock page to the origin. PagedView.isLandScape is set to true only when is is true and
   * is never cleared here.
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
     * Resets only the unlock page to the origin; onStartShowView calls it on each show.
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
  /**
   * Same steps as the camera drag-open callback: hide widgets, show the camera layer, reset the
   * cover's vertical position, clear isSeting and remove with reason 3.
   */
  public void onCameraOpened() {
    mCoverWidgetManager.hideAllWidget();
    mRootView.findViewById(R.id.cover_back_camera_layout).setVisibility(View.VISIBLE);
    mCoverView.setVisibility(View.VISIBLE);
    mCoverView.setY(0);
    mCoverSlideLockView.setY(0);
    isSeting = false;
    removeCoverIntern(3, null);
  }


  /**
   * Applies the theme dye color to the date, time, slide text, cancel text, pattern tip, pattern
   * time and battery. A custom widget with its own unlock text keeps its colors, so nothing
   * changes then.
   */
  public  void refleshcolor(){
      if(LockerService.l_widget != null && LockerService.l_widget.unlockerdata != null && LockerService.l_widget.unlockerdata.text != null){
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


  /**
   * Maps a 0–255 alpha to view alpha; 128 gives 128 / 255 ≈ 0.50.
   */
  public void setColorAlpa(int color){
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

  /**
   * When soft keys exist, pads lockview and the camera layer at the bottom by the soft key height;
   * otherwise removes that padding.
   */
  public void setSoftKeysPadd() {
    if (StaticMethod.hasSoftKeys(LockerService.mWm)) {
      lockview.setPadding(0, 0, 0, StaticMethod.getSoftKeyHeight());
      mRootView.findViewById(R.id.cover_back_camera_layout)
          .setPadding(0, 0, 0, StaticMethod.getSoftKeyHeight());

    } else {
      lockview.setPadding(0, 0, 0, 0);
      mRootView.findViewById(R.id.cover_back_camera_layout).setPadding(0, 0, 0, 0);

    }
  }

  /**
   * Rebuilds lockview's pages for the current lock type. In pattern mode page 0 is the pattern
   * page if enabled, else the number page, and page 1 is the cover; it starts on page 1, or on
   * page 0 for the shortcut style. Without pattern mode the cover is the only page. It then resets
   * the background layers, toolbox visibility and battery meter; exceptions are swallowed.
   */
  public void setLockView( ) {

      try {
          setSoftKeysPadd();
          if (LockerService.isLockPattern) {

              if (lockview != null) {
                  lockview.removeAllViews();
                  if (ServiceConfigManager.getInstanse(getContext()).getLockerPatternEnable()) {
                      // The shortcut style shows the time and the "more" icon on the pattern page;
                      // the other style shows the cancel text.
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
                  lockview.setCurrentPage(!isShortCutStyle ? 1 : 0);
              }
          } else {
              // Outside pattern mode the pages are rebuilt only when the child count isn't already
              // 1.
              if (lockview != null && lockview.getChildCount() != 1) {
                  lockview.removeAllViews();
                  lockview.addView(mx_lockd, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              }
              if (lockview != null) {
                  lockview.setCurrentPage(0);
              }
          }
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

  /**
   * Hides the battery meter when the status-bar setting is 0. Otherwise a custom widget color is
   * applied first; on battery both the icon and the percentage text show, while charging only the
   * icon shows, refreshed in its charging state.
   */
  public void setBatteryMeter(){
    if(mConfig != null)
    {
      if(mConfig.getLockerShowStatusBar() == 0){
          if(mBatteryMeter_tx != null)
              mBatteryMeter_tx.setVisibility(View.GONE);

          if(mBatteryMeter != null)
              mBatteryMeter.setVisibility(View.GONE);
          return;
      }else{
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
          mVelocityTracker = VelocityTracker.obtain();
      }
      mVelocityTracker.addMovement(ev);
  }

  private void releaseVelocityTracker() {
      if (mVelocityTracker != null) {
          mVelocityTracker.recycle();
          mVelocityTracker = null;
      }
  }

  // fades the background while the pages are dragged horizontally
  public void setBackgroundalfa(MotionEvent event,int child,int curPage, int nextPage){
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
          if(isDoubleclick){
              beginX = x;
              isDoubleclick = false;
          }
          int temp = x - beginX;

                // Drags are ignored unless the cover shows in pattern mode; the return skips the
                // rest of the method, not just this case.
                if (mRootView == null || !mIsShowing || !LockerService.isLockPattern) {
                     return ;
                }

                if(curPage == 0 ){
                    if(temp > 0){
                        return ;
                    }
            if (LockerService.isLockPlugBg) {
              float alpha = (float) Math.abs(temp) / (float) mScreenWidth - 0.00f;
                    if (alpha > 1.0f)
                        alpha = 1.0f;
              mCoverBgBlur.setAlpha(1.0f - alpha);
            } else {
              float alpha = Math.abs(temp) / (mScreenWidth * 5.0f) - 0.00f;

              if (alpha > 0.20f)
                alpha = 0.20f;
              mCoverBgAlpa.setAlpha(0.20f - alpha);
            }

                }else if(curPage == 1 ){
                    if(temp < 0){
                        return ;
                    }
            if (LockerService.isLockPlugBg) {
              float alpha = (float) temp / (float) mScreenWidth + 0.00f;
                    if (alpha > 1.0f)
                        alpha = 1.0f;
              mCoverBgBlur.setAlpha(alpha);
            } else {
              float alpha = temp / (mScreenWidth * 5.0f) + 0.00f;
              if (alpha > 0.20f)
                alpha = 0.20f;
              mCoverBgAlpa.setAlpha(alpha);
            }
                }

          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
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

                    // Arriving on page 1 clears any typed password and restores the tips.
                    if (mLockNumView != null){
                        mLockNumView.asynClearPWD();
                        resetTips();
                    }
                }
                break;
            }


            if(!LockerService.isLockPattern){
              closeCover(2);
            }
            break;
    }

  }


  /**
   * Hides the guide text and any open widget; returns false when a widget was open, so the caller
   * knows the touch only closed it.
   */
  public boolean resetWidget(){
      hideDescTextView();
      boolean onlyLockSurface = true;
      if(mCoverWidgetManager.hasWidgetShow()) {
          onlyLockSurface = false;

          mCoverWidgetManager.hideAllWidget();
      }
      return onlyLockSurface;
  }

    /**
     * A hint is wanted only for movement up to mInvalidGesture (10 dp).
     */
    public boolean shouldHintAnim(float mDeltaX){
        if(mDeltaX > mInvalidGesture){
            return false ;
        }

        return true ;
    }

    public void showCoverUnlockHintAnim(){
        showCoverUnlockHint();
    }

	/**
	 * Vertical drag between the cover and the unlock page, used while PagedView.isLandScape is
	 * false. A down records the start and parks the cover page above. Moves call portraitMove with
	 * the downward distance from the down point, never below 0. Up decides with the tracked
	 * velocity. A horizontal move over mInvalidGesture cancels the tap hint.
	 */
	public void setBackgroundAlpha(MotionEvent ev) {
		final int action = ev.getAction();
		// 这周主要是计算滑动速度，可以忽略
		acquireVelocityTrackerAndAddMovement(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			hideDescTextView();// tips脱出隐藏
			isDoubleclick=true;
			needHintAnimation = true;

			final float x = ev.getX();
			mLastMotionX = x;
			if (mCoverWidgetManager.hasWidgetShow()) {
				mCoverWidgetManager.hideAllWidget();
				needHintAnimation = false;
			}
			// 为了分页移动还原等评估速度相关的代码
			if (!PagedView.isLandScape) {
				beginTime = System.currentTimeMillis();
				mDirection = 0;
				mRawY = ev.getRawY();
				mPreviousY = ev.getRawY();
				mPrevYDirect = ev.getRawY();
				setportraibegin();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (needHintAnimation) {
				showCoverUnlockHint();// 滑动解锁hint动画
			}
			
			if (!PagedView.isLandScape) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				final int activePointerId = mActivePointerId;
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int initialVelocityX = (int) velocityTracker.getXVelocity(activePointerId);
				float pointerY = velocityTracker.getYVelocity(activePointerId);
				// Goes to page 1 when the last move was downward at more than 250 px/s, or the
				// finger ended more than half the screen height below the start. On a 1920-px
				// screen, 1000 px down succeeds even slowly, while 300 px needs a downward fling;
				// otherwise it returns to page 0.
				if ((mDirection == 1 && Math.abs(pointerY) > 250) || ev.getRawY() - mRawY > mScreenHeight / 2) {
					portraitend(1, false);
				} else {
					portraitend(0, true);
				}
				releaseVelocityTracker();
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// 手指移动，累加下y轴偏移量即可，就是换算了下移动速度
			final float x2 = ev.getX();
			final float xDiff = Math.abs(mLastMotionX - x2);
			if (xDiff > mInvalidGesture) {
				needHintAnimation = false;
			}
			// 纵屏下y轴偏移量设置到portraitMove里了，换算了下移动速度
			if (!PagedView.isLandScape) {
				// The threshold is measured from the down point, because mPreviousY is only set on
				// down.
				float y = Math.abs(ev.getRawY() - mPreviousY);
				if (y > mInvalidGesture) {
					float yDiff = ev.getRawY() - mRawY;
					int disy = (int) yDiff;
					if (disy < 0) {
						disy = 0;
					}
					portraitMove((float) disy);
					if (ev.getRawY() > mPrevYDirect) {
						mDirection = 1;
					} else {
						mDirection = 0;
					}
					mPrevYDirect = ev.getRawY();
				}
			}
		}
		}
	}

	/**
	 * Follows horizontal page scrolling in pattern mode; negative scroll values are ignored. With
	 * a 1080-px side, scrollX 540 gives blur 0.5 and tint (1 - 0.5) × 0.7 = 0.35, capped to 0.2;
	 * at 900 the tint is about 0.12. In landscape the bottom bar fades in with the scroll. At
	 * exactly one width, pattern mode clears the password and tips, and other modes close with
	 * reason 2.
	 */
	public void setBackgroundAlpha(int scrollX) {
		if (scrollX >= 0) {
			if (LockerService.isLockPattern) {
				if (LockerService.isLockPlugBg) {
					float alpha = 1.0f - (float) Math.abs(scrollX) / mScreenWidth;
					if (alpha > 1.0f) {
						alpha = 1.0f;
					}
					if (alpha < 0.0f) {
						alpha = 0.0f;
					}
					mCoverBgBlur.setAlpha(alpha);
				} else {
					float alpha = (1.0f - (float) Math.abs(scrollX) / mScreenWidth) * 0.7f;
					if (alpha > 0.2f) {
						alpha = 0.2f;
					}
					if (alpha < 0.0f) {
						alpha = 0.0f;
					}
					mCoverBgAlpa.setAlpha(alpha);
				}
				
				if (mBotoonView != null && PagedView.isLandScape) {
					float alpha = (float) Math.abs(scrollX) / mScreenWidth;
					if (alpha > 1.0f) {
						alpha = 1.0f;
					}
					if (alpha < 0.0f) {
						alpha = 0.0f;
					}
					mBotoonView.setAlpha(alpha);
				}
			}
			if (scrollX == mScreenWidth) {
				if(mRootView !=null && mIsShowing)
				{
					if (LockerService.isLockPattern) {
						if (mLockNumView != null) {
							mLockNumView.asynClearPWD();
							resetTips();
						}
					} else {
						closeCover(2);
					}
				}
			} 
		}
	}
	public void retTipsAfterScroll() {
	}
	
	/**
	 * True when either the weather layout or the tips layout is visible and reports itself
	 * expanded.
	 */
	public boolean isWeatherExpanded() {
		return (mCoverWeatherLayout != null && mCoverWeatherLayout.getVisibility() == View.VISIBLE && mCoverWeatherLayout
				.isExpanded())
				|| (mCoverTipsLayout != null && mCoverTipsLayout.getVisibility() == View.VISIBLE && mCoverTipsLayout
						.isExpanded());
	}

	/**
	 * Moves the slide view with a horizontal drag. A leftward drag moves it a third of the
	 * distance (-300 becomes -100) unless isSlid. A rightward drag follows the finger, fades the
	 * bottom bar and, when the host reports background dragging, raises the blur or tint. At 270
	 * px on a 1080-px side: bottom bar 1 - 270 / 540 = 0.5, blur 0.1 + 0.25 = 0.35, tint 270 /
	 * 5400 = 0.05.
	 */
	private void updateCoverLocation(float newLocation) {
		if (mCurrentSlideView != null && mIsShowing) {
			if (newLocation <= 0 && !isSlid) {
				if (mCurrentSlideView != null) {
					float radio = (mScreenWidth / 1);
					mCurrentSlideView.setX(newLocation/3);
				}
			}
			if (newLocation <= 0) {
				mCoverView.setX(0);
				if (mBotoonView != null) {
					mBotoonView.setAlpha(1.0f);
				}
				if (mController.CheckBackGroundDragged()) {
					mCoverBgBlur.setAlpha(0.0f);
					mCoverBgView.setAlpha(1.0f);
					mCoverBgAlpa.setAlpha(0);
				}
			} else {
				mCurrentSlideView.setX(newLocation);
				float radio;
				if (mBotoonView != null) {
					radio = newLocation / (mScreenWidth / 2);
					if (radio > 1) {
						radio = 1;
					}
					mBotoonView.setAlpha(1 - radio);
				}
				if (mController.CheckBackGroundDragged()) {
					if(LockerService.isLockPlugBg){
						float alpha = 0.10f + newLocation / mScreenWidth;
						if (alpha > 1.0f) {
							alpha = 1.0f;
						}
						mCoverBgBlur.setAlpha(alpha);
					}else{
						float alpha = 0 + newLocation / (mScreenWidth * 5);
						if (alpha > 0.2) {
							alpha = 0.2f;
						}
						mCoverBgAlpa.setAlpha(alpha);
					}
				}
			}
		}
	}

	/**
	 * Marks busy during the refresh, reloads the weather view and starts location or weather
	 * updates when they are stale: city unknown with auto-location, weather older than one hour,
	 * or location older than three hours. It ends by clearing the busy flag and touch owner, and
	 * schedules a blur half a second later if none exists yet.
	 */
	public void refreshCover() {

		mHasRefresh = false;
		mIsBusy.set(true);// 执行动作标识
		updateWeather();
		if (WeatherUtils.isWeatherOn(getContext())) {
			if (ServiceConfigManager.getInstanse(getContext()).useAutoLocation()
					&& ServiceConfigManager.getInstanse(getContext()).isCityCodeEmpty()) {
				LocationUpdateService.startImmediately(getContext());
			}
			if (WeatherUpdateService.isExceedOneHourFromLastUpdate(getContext())) {
				WeatherUpdateService.startImmediately(getContext());
			}
			if (LocationUpdateService.isExceed3HourFromLastUpdate(getContext())) {
				LocationUpdateService.startImmediately(getContext());
			}

		}

		startSlideLight();
		mPageSlideDirection = PageSlideDirection.NONE;
		mIsBusy.set(false);// 执行结束
		mTouchSemaphore = null;
		mHasRefresh = true;
		if (mBlurBitmap == null) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					checkDefaultBlurWallpaper();
				}
			}, 500);
		}
	}

	/**
	 * Routes a close through the unlock page. After 100 ms it hides widgets, shows the
	 * action-pending tip for reasons 5 and 6 and moves to page 0; it then stores the reason and
	 * action for the unlock listeners and slides the page in.
	 */
	public void setColseCoverIntrn(int nReason, Runnable run) {
		mUiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCoverWidgetManager.hideAllWidget();
				if (mLockNumView != null || mLockPatternView != null) {
					if (nReason == 6 || nReason == 5) {
						try {
							setTips();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				lockview.setCurrentPage(0);
				CoverViewContainer.this.nReason = nReason;
				CoverViewContainer.run = run;
				showSetPageAddInAnimation(0);

			}
		}, 100);

	}

	/**
	 * Closes the cover if it is showing. In pattern mode before the unlock has passed, a pending
	 * action, reason 5, or reason 8 with the alarm setting off goes to the unlock page instead; &&
	 * binds tighter than ||, so the alarm check applies only to reason 8. Otherwise it clears
	 * isSeting and, on the UI thread, fades the root to 0 over 350 ms while sliding the slide view
	 * a screen width right over 280 ms; the fade's end removes the cover and runs the action.
	 */
	public void closeCoverIntern(int nReason, Runnable run) {
		// 设置关闭事件
		if (mRootView != null && mIsShowing) {
			if (LockerService.isLockPattern
					&& !isSeting && (run != null || nReason == 5 
							|| nReason == 8 && !ServiceConfigManager.getInstanse(getContext()).getLockerAalrmEnabled())) {
				setColseCoverIntrn(nReason, run);
			} else {
					isSeting = false;
					mUiHandler.post(new Runnable() {

						@Override
						public void run() {
							final AtomicBoolean hasStartAnimation = new AtomicBoolean();
							final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
							ViewPropertyAnimator anim = mRootView.animate();
							anim.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator anim) {
									mIsBusy.set(true);
	
									// Guards against a second start callback, so the unlock sound
									// plays once; it does not play for reasons 8 and 10.
									if (hasStartAnimation.get()) {
										stopAnim(anim);
										return;
									} else {
										hasStartAnimation.set(true);
									}
									if (nReason != 8 && nReason != 10) {
										if (ServiceConfigManager.getInstanse(mContext).getLockerVoiceEanble()) {
											SoundManager.getInstance(mContext).playSoundInAsset("unlock1.ogg");
										}
									}// if
								}
	
								@Override
								public void onAnimationRepeat(Animator arg0) {
									stopAnim(arg0);
								}
	
								@Override
								public void onAnimationEnd(Animator arg0) {
									removeCoverIntern(nReason, run);
									mIsBusy.set(false);
								}
	
								@Override
								public void onAnimationCancel(Animator arg0) {
									stopAnim(arg0);
								}
							});
							anim.setInterpolator(new AccelerateDecelerateInterpolator())
								.alpha(0.0f)
								.setDuration(350).start();
							if (mCurrentSlideView != null) {
								mCurrentSlideView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
										.setDuration(280).translationX(dm.widthPixels).start();
							}
	
						}
					});
			}

		}
	}

	public void returnToNormalMode() {
		if (mEditMode != EditMode.NORMAL) {
			mEditMode = EditMode.NORMAL;
		}
	}

	public void onGlobalAction() {

		// A global action closes the cover with reason 12 only while the host reports background
		// dragging.
		if (mController.CheckBackGroundDragged()) {
			closeCover(12);
		}

	}

	/**
	 * Records the press time, hides the system keyguard when it isn't locked, and removes the
	 * cover at once with reason 7 unless the host reports background dragging.
	 */
	public void onHomeKey() {
		mHomeKeyPressedTime = System.currentTimeMillis();
		if (!KeyguardUtils.isLocked(mContext))
			KeyguardUtils.hideKeyGuard(mContext);

		if (!mController.CheckBackGroundDragged()) {
			removeCoverIntern(7, null);
		}
	}

	/**
	 * Reason 4 is the default close; closeCoverBySetting uses 6 with a follow-up action.
	 */
	public void closeCover() {
		closeCoverIntern(4, null);
	}

	public void closeCover(int nReason) {
		closeCoverIntern(nReason, null);
	}

	public void closeCoverBySetting(Runnable runnable) {
		closeCoverIntern(6, runnable);
	}

	/**
	 * While showing, springs the slide view back over 300 ms, clears the blur or tint and restores
	 * the bottom bar; mFlagControllerListener frees the busy flag at the end.
	 */
	private void resetCover() {
		if (mRootView != null && mIsShowing) {

			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					ViewPropertyAnimator anim = mCurrentSlideView.animate();
					anim.cancel();// 取消先前动画
					anim.setListener(mFlagControllerListener);
					anim.setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(300)
							.start();
					if (LockerService.isLockPlugBg) {
						if (mCoverBgBlur != null) {
							mCoverBgBlur.animate().alpha(0).setDuration(300).start();
						}
					} else {
						if (mCoverBgAlpa != null) {
							mCoverBgAlpa.animate().alpha(0).setDuration(300).start();
						}
					}
					if (mBotoonView != null) {
						mBotoonView.animate().alpha(1).setDuration(300).start();
					}
				}
			});
		}
		resetBottonView();
	}

	/**
	 * Snaps the background to the page a horizontal drag ended on, over
	 * PagedView.PAGE_ANIMATION_DURATION. Page 1 returns the slide view and clears the blur or
	 * tint. Page 0 raises the blur to 1 or the tint to 0.2.
	 */
	private void resetCoverFromPage(final int curpage) {
		if (mRootView != null && mIsShowing) {

			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					if (curpage == 1) {
						ViewPropertyAnimator anim = mCurrentSlideView.animate();
						anim.cancel();
						anim.setListener(mFlagControllerListener);
						anim.setInterpolator(new DecelerateInterpolator()).translationX(0)
								.setDuration(PagedView.PAGE_ANIMATION_DURATION).start();
						if (LockerService.isLockPlugBg) {
							if (mCoverBgBlur != null) {
								mCoverBgBlur.animate().setInterpolator(new DecelerateInterpolator()).alpha(0)
										.setDuration(PagedView.PAGE_ANIMATION_DURATION).start();
							}
						} else {
							if (mCoverBgAlpa != null) {
								mCoverBgAlpa.animate().setInterpolator(new DecelerateInterpolator()).alpha(0)
										.setDuration(PagedView.PAGE_ANIMATION_DURATION).start();
							}
						}
					} else if (curpage == 0) {
						if (LockerService.isLockPlugBg) {
							if (mCoverBgBlur != null) {
								mCoverBgBlur.animate().setInterpolator(new DecelerateInterpolator()).alpha(1)
										.setDuration(PagedView.PAGE_ANIMATION_DURATION).start();
							}
						} else {
							if (mCoverBgAlpa != null) {
								mCoverBgAlpa.animate().setInterpolator(new DecelerateInterpolator()).alpha(0.2f)
										.setDuration(PagedView.PAGE_ANIMATION_DURATION).start();
							}
						}

					}
				}
			});
		}
	}

	/**
	 * Animates the slide view back to 0 and calls updateCoverLocation(0), which also resets the
	 * bottom bar and, when the host reports dragging, the background layers at once.
	 */
	private void resetSlideCover() {
		if (mCurrentSlideView != null && mIsShowing) {

			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					ViewPropertyAnimator anim = mCurrentSlideView.animate();
					anim.cancel();
					anim.setListener(mFlagControllerListener);
					anim.setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0f).setDuration(300)
							.start();
					updateCoverLocation(0);
				}
			});
		}
	}

	private void resetBottonView() {
	}

	public void removeCover(int nReason) {
		// 关闭掉窗体
		removeCoverIntern(nReason, null);
	}

	/**
	 * Ends a show without animation: hides the dismiss activity, stops the show, detaches and
	 * parks the animated views. If the cover is showing, it runs the pending action first, then
	 * clears the static run, hands the view back to the host with the reason and clears
	 * mIsShowing. The launcher check runs only when no action ran.
	 */
	public void removeCoverIntern(int nReason, Runnable run) {

		DismissActivity.hide(getContext());
		onStopShowView();
		onDettachToController();
		// A running entry animation (BEGIN) is left to finish and reset the mode itself.
		if (mAnimMode != AnimMode.BEGIN) {
			mAnimMode = AnimMode.NORMAL;
		}
		setLocation();
		if (mRootView != null && mIsShowing) {
			boolean isRun = false;
			try {
				if (run != null) {
					isRun = true;
					run.run();
				}
				CoverViewContainer.run = null;
				mCameraControl.onHideCover();
				mController.RemoveCover(mRootView, nReason);// 进行view移除，这个动作调用的是Controller方法。
				mIsShowing = false;
				stopSlideLight();
				if (!isRun) {
					checkRunLaucher();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean GetHasWebSiteBox() {
		return false;
	}

	private boolean GetHasGameBox() {
		return false;
	}

	/**
	 * Types 1, 9, 11 and 17 are not reported; other types are sent with the show start tick and
	 * the first-run flag.
	 */
	private void reportUnlockReason(int nRptType) {
		if (nRptType == 1 || nRptType == 9
				|| nRptType == 11 || nRptType == 17) {
			return;
		}
		locker_unlock dataRpt = new locker_unlock();
		dataRpt.unlocktype(nRptType);
		dataRpt.wakeuptime(mTickStartShow);
		dataRpt.firstrun(mbFirstRun);
		dataRpt.report();
	}

	/**
	 * True when the last forced report is more than six hours (21,600,000 ms) old.
	 */
	private boolean isForceRptunlock() {
		long lastForceRptTime = ServiceConfigManager.getInstanse(mContext).getCoverUnlockForceRptTime();
		if (lastForceRptTime + 1000 * 60 * 60 * 6 < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	private void updateForceRptunlockTime() {
		ServiceConfigManager.getInstanse(mContext).setCoverUnlockForceRptTime(System.currentTimeMillis());
	}

	/**
	 * Restarts the clock chain: any pending tick is removed first so only one chain runs, then the
	 * update runs at once.
	 */
	public void runTime() {
		try {
			if (mTimeHandler != null)
				mTimeHandler.removeCallbacks(timeRun);

			timeRun.run();

		} catch (Exception e) {
		}
	}

	/**
	 * Returns the delay in seconds until the next tick: 60 minus the current second, capped at 30
	 * and at least 1. At :45 this gives 15; at :10 it gives 50, capped to 30; a leap second of 60
	 * gives 0, raised to 1. UI text is posted only when the minute text changed or type is
	 * nonzero, and while charging the date line shows the charge state instead of the date.
	 */
	public long updateDate(final int type) {
		long DELAY_TIME = 60;
		final long time = System.currentTimeMillis();
		final Date d = new Date(time);
		String oldDateStr = mDateStr;
		mDateStr = getDateString(d);
		long next = DELAY_TIME - d.getSeconds();
		if (next > 30) {
			next = 30;
		}
		if (next <= 0)
			next = 1;
		// 首页显示的时间
		final String timeStr = getTimeString(d);
		String timeOlnyMonthDay = getDateOnlyMonthDay(d);
		
		if (!timeStr.equals(mTimeStrOld) || type != 0) {
			mTimeStrOld = timeStr;
			if (vlockerWidget != null) {
				vlockerWidget.update();
			}
			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					if (LockerService.isPowerConnected) {
						if (mDateTextView != null) {
							setBatteryMeter();
							if (LockerService.percentage < 100) {
								mDateTextView.setText(mContext.getString(R.string.chargeing_txt)
										+ LockerService.percentage + "%");
							} else {
								mDateTextView.setText(mContext.getString(R.string.charge_completed));
							}
						}
					} else {
						setBatteryMeter();
						if (mDateTextView != null) {
							mDateTextView.setText(mDateStr.toUpperCase());
						}
					}
					if (mTimeTextView != null) {
						mTimeTextView.setText(timeStr);
					}
					if (LockerService.isShortcutStyle) {
						if (ServiceConfigManager.getInstanse(getContext()).getLockerPatternEnable()) {
							if (mLockPatternTime != null)
								mLockPatternTime.setText(timeStr);
						} else if (ServiceConfigManager.getInstanse(getContext()).getLockerNumEnable()) {
							if (mLockNumTime != null)
								mLockNumTime.setText(timeStr);
						}
					}
					// A change in the date string refreshes the weather once per day; the first
					// run, with no old string, is skipped.
					if (oldDateStr != null && !oldDateStr.equals(mDateStr))
						onDateChanged();
				}
			});
			
		}
		return next;

	}

    public interface IBackFlashShielderObsever {
        void onShieldBackFlash(Drawable drawable, Runnable r);
    }

    /**
     * Month and day ("MMMdd") plus a space and the short weekday in the configured locale. For
     * Chinese output it appends the day character when it is missing and shortens the weekday
     * prefix.
     */
    protected String getDateString(Date date) {
        String ret = null;
        mDateFormatter = new SimpleDateFormat("MMMdd",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret = mDateFormatter.format(date);
        if (ret.contains("月") && !ret.contains("日")) {
            ret = ret + "日";
        }

        mDateFormatter = new SimpleDateFormat(" EEE",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret += mDateFormatter.format(date);
        if (ret.contains("星期")) {
            ret = ret.replace("星期", "周");
        }
        return ret;
    }

    private String getDateOnlyMonthDay(Date date) {
        String ret = null;
        mDateFormatter = new SimpleDateFormat("MMMdd",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret = mDateFormatter.format(date);
        if (ret.contains("月") && !ret.contains("日")) {
            ret = ret + "日";
        }
        return ret;
    }

    /**
     * 14:05 formats as "14:05" in 24-hour mode and as "2:05" otherwise, with no AM/PM marker.
     */
    private String getTimeString(Date date) {
        return get24HourMode(mContext) ? new SimpleDateFormat("H:mm")
                .format(date) : new SimpleDateFormat("h:mm").format(date);
    }

    public static boolean get24HourMode(final Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    protected void onDateChanged() {
        updateWeather();
    }

    /**
     * Runs on a background thread. Reads the first provider row into GetThemeResourceToLocker's
     * static fields; an empty package name, a missing row or any exception falls back to the
     * Bundle values. It then posts message 3 when the bundle flags a locker widget, and message 1
     * otherwise.
     */
    public void getThemeCofigData(Bundle bundle) {
        boolean result = false;
        try {
            ContentResolver mContentResolver = getContext().getContentResolver();
            Cursor cursor = mContentResolver.query(uri, null, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = true;
                cursor.getString(cursor
                        .getColumnIndex("current_theme_name"));
                String packagename = cursor.getString(cursor
                        .getColumnIndex("theme_package"));
                String path = cursor.getString(cursor
                        .getColumnIndex("current_theme_path"));
                String level = cursor.getString(cursor
                        .getColumnIndex("drawable_level"));
                int lockercolor = cursor.getInt(cursor
                        .getColumnIndex("vlocker_color"));
                if(TextUtils.isEmpty(packagename)){
                	result = false;
                }
                GetThemeResourceToLocker.packname = packagename;
                GetThemeResourceToLocker.drawable_level = level;
                GetThemeResourceToLocker.themepath = path;
                GetThemeResourceToLocker.colorInt = lockercolor;
            }
            cursor.close();
        } catch (Exception e) {
            result = false;
        }

        if ((!result) && (bundle != null)) {
            try {
                GetThemeResourceToLocker.packname = bundle
                        .getString("theme_package");
                GetThemeResourceToLocker.drawable_level = bundle
                        .getString("drawable_level");
                GetThemeResourceToLocker.themepath = bundle
                        .getString("current_theme_path");
                GetThemeResourceToLocker.colorInt = bundle
                        .getInt("vlocker_color");
            } catch (Exception e) {

            }
        }

        int isLockerWidget = 0;
        if (bundle != null) {
            try {
                isLockerWidget = bundle.getInt("isLockerWidget");
            } catch (Exception e) {

            }
        }

        if (isLockerWidget != 0) {
            updateOwnerHeadIconHandler.sendEmptyMessage(3);
        } else {
            updateOwnerHeadIconHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Registers on the application context with LockerService.PERMISSION_BROADCAST, so only
     * senders holding that permission are delivered; onDestroy unregisters.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.torsatec.ACTION_WEATHER_UI_UPDATE");
        intentFilter.addAction("com.torsatec.ACTION_WALLPAPER_UI_UPDATE");

        intentFilter.addAction("com.torsatec.lock.camera_opened");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.torsatec.update_weather_from_launcher");
        intentFilter.addAction(Vlocker_Locker_Theme_Bg);
        intentFilter.addAction(Vlocker_Locker_USE_THEME);
        MoSecurityApplication.getInstance().registerReceiver(mReceiver,
                intentFilter, LockerService.PERMISSION_BROADCAST, null);
    }

    private void unregisterReceiver() {
        MoSecurityApplication.getInstance().unregisterReceiver(mReceiver);
    }

    public boolean isNormalMode() {
        return mEditMode == EditMode.NORMAL;
    }

    /**
     * Gets the vibrator lazily on first use and plays the one-shot pattern.
     */
    private void touchFeedback() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }

        if (mVibrator != null) {
            mVibrator.vibrate(mVibratePattern, -1);
        }
    }

    /**
     * Acts only when busy: detaches the animator's listeners so no further callbacks arrive, then
     * clears the busy flag and the touch owner. Calls made while not busy do nothing.
     */
    public void stopAnim(Animator animaiton) {
        try {
            if (mIsBusy.get()) {
                if (animaiton != null) {
                    animaiton.removeAllListeners();
                }

                mIsBusy.set(false);
                mTouchSemaphore = null;
            }
        } catch (Exception e) {
            // Ignore...
        }
    }

    public void setBusy(boolean busy) {
        mIsBusy.set(busy);
    }

    public boolean checkBusy() {
        return mIsBusy.get();
    }

    public void setAnimBusy(boolean busy) {
        mNeedWaitAnim.set(busy);
    }

    public boolean checkAnimBusy() {
        return mNeedWaitAnim.get();
    }

    /**
     * Grants the touch to semaphore when nobody holds it or it already does, so re-entry by the
     * same owner succeeds. While the weather callback object holds it, for example, the color
     * picker's isBusy reports true until that owner releases. Synchronized so claims and releases
     * don't interleave.
     */
    public synchronized boolean checkTouchSemaphore(Object semaphore) {
        boolean result = false;

        if (mTouchSemaphore == null || mTouchSemaphore == semaphore) {
            mTouchSemaphore = semaphore;
            result = true;
        }

        return result;
    }

    /**
     * Only the current owner can release; calls from other objects are ignored.
     */
    public synchronized void releaseTouchSemaphore(Object semaphore) {
        if (mTouchSemaphore == semaphore) {
            mTouchSemaphore = null;
        }
    }

    public CoverGuideControl getCoverGuideControl() {
        return this.mCoverGuideControl;
    }

    /**
     * Queries activities answering ACTION_DIAL and returns the icon of the first one from the
     * "com.android.contacts" package, or null when none matches or the lookup throws.
     */
    public static Drawable getPhoneDrawable(Context ctx) {
        Drawable mDrawable = null;
        try {
            Intent it = new Intent(Intent.ACTION_DIAL, null);
            it.addCategory(Intent.CATEGORY_DEFAULT);

            List<ResolveInfo> lstRes = ctx.getPackageManager()
                    .queryIntentActivities(it,
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (lstRes != null && lstRes.size() > 0) {
                for (ResolveInfo resinfo : lstRes) {
                    if (resinfo.activityInfo.packageName != null
                            && !TextUtils.isEmpty(resinfo.activityInfo.packageName)
                            && "com.android.contacts"
                            .equalsIgnoreCase(resinfo.activityInfo.packageName)) {

                        mDrawable = resinfo
                                .loadIcon(ctx.getPackageManager());

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDrawable;
    }

    /**
     * 加载模糊效果的bitmapdrawable，并根据亮度调整
     */
    private BitmapDrawable clipBlurBitmap(int contentY) {

        int blurHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.app_item_height);
        System.currentTimeMillis();

        BitmapDrawable brunBitmap = null;
        if (contentY < 0)
            return brunBitmap;
        Bitmap newBitmap = null;
        if (mBlurBitmap != null && contentY > 0
                && ((contentY + blurHeight) / 2 <= mBlurBitmap.getHeight())) {
            newBitmap = Bitmap.createBitmap(
                    mBlurBitmap,
                    0, contentY / 2, mBlurBitmap.getWidth(), blurHeight / 2);
        } else {
            int currentHeight;
            currentHeight = mCoverBgView.getHeight();
            if (currentHeight == 0) {
                mCoverBgView
                        .measure(
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                currentHeight = mCoverBgView.getMeasuredHeight();
                if (currentHeight == 0)
                    return null;
            }
            Bitmap tempBitmap = Bitmap.createBitmap(mScreenWidth, currentHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(tempBitmap);
            mCoverBgView.getBackground().draw(mCanvas);

            newBitmap = Bitmap.createBitmap(tempBitmap, 0, contentY, mScreenWidth, blurHeight);
            Bitmap newtBitmap = ImageUtils.BoxBlurFilter(newBitmap);
            newBitmap.recycle();
            newBitmap = newtBitmap;

            tempBitmap.recycle();
        }

        brunBitmap = new BitmapDrawable(mContext.getResources(), newBitmap);

        // Brightness compensation: above 128, each RGB channel is shifted by 128 - lightness
        // (lightness 200 gives -72); at or below 128 the shift is +1.
        float lighness = ImageUtils.getBitmapBrightless(newBitmap);

        float threshold = 128.f;
        float validRtio = 1.f;

        float betaModifier = lighness > threshold ? validRtio
                * (threshold - lighness) : 1.f;
        ColorMatrix cmMatrix = new ColorMatrix();
        float[] srcColor = { 1.f, 0, 0, 0, betaModifier, 0, 1.f, 0, 0,
                betaModifier, 0, 0, 1.f, 0, betaModifier, 0, 0, 0, 1.f, 0 };
        cmMatrix.set(srcColor);
        ColorMatrixColorFilter newColorFilter = new ColorMatrixColorFilter(
                cmMatrix);
        brunBitmap.setColorFilter(newColorFilter);

        return brunBitmap;
    }

    /**
     * Opens the color picker through its click handler and hides the extended weather view.
     */
    public void changeToColorPicker() {
        if (mCoverColorLayout != null) {
            mCoverColorLayout.onClick(null);

            if (mCoverWeatherLayout != null) {
                mCoverWeatherLayout
                        .hideMoreWeatherVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the views moved by the entry animation on first use, then applies the custom widget
     * layout.
     */
    private void initAnimView() {
        if (mDateView == null) {
            mDateView = mRootView.findViewById(R.id.charge_layout);
        }
        if (mTimeView == null) {
            mTimeView = mRootView.findViewById(R.id.time_textview);
        }
        if (mWeatherView == null) {
            mWeatherView = mRootView.findViewById(R.id.cover_weather_super_layout);
        }
        if (mBotoonView == null) {
            mBotoonView = mRootView.findViewById(R.id.buttombar);
        }
        updateFirst();
    }

    /**
     * With a custom widget, hides the stock date, time and weather parts and places the weather
     * block below the widget with top margin (y + sh) × scale, e.g. (100 + 200) × 1.5 = 450 px. A
     * custom number color also recolors the number page's time.
     */
    public void updateFirst() {

        if (LockerService.l_widget != null) {
            mDateView.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);
            mRootView.findViewById(R.id.weather_parent_layout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.alert_weather_layout).setVisibility(View.GONE);

            if (mWeatherView != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWeatherView.getLayoutParams();
                if (lp != null) {
                    int topMargin = (int) (((LockerService.l_widget.y + LockerService.l_widget.sh) * VlockerWidgetView.scale));
                    lp.setMargins(0, topMargin, 0, 0);
                }
            }
            
            if(LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont
                    && LockerService.l_widget.numlockerdata.wordColor != -1){
            	int wordColor = LockerService.l_widget.numlockerdata.wordColor;
           if (mLockNumTime != null) {
              //设置数字颜色
              mLockNumTime.setTextColor(wordColor);
                }
            }
        }

    }

    /**
     * Parks the animated views one screen width to the right, and the bottom bar below the screen,
     * ready for the next entry animation, unless that animation has begun.
     */
    public void setLocation() {
        if (mAnimMode != AnimMode.BEGIN) {
            int offsetX = getContext().getResources().getDisplayMetrics().widthPixels;
            setAnimViewLocation(offsetX);
        }
    }

    private void setAnimViewLocation(float offsetX) {
        // Setting SET here is what lets setAnimViewAtFirstX start the next entry animation.
        mAnimMode = AnimMode.SET;
        initAnimView();
        if (mTimeView != null) {
            mTimeView.setX(offsetX);
        }
        if (mDateView != null) {
            mDateView.setX(offsetX);
        }

        if (mWeatherView != null) {
            mWeatherView.setX(offsetX);
        }

        if (mSlideTextLayout != null) {
        	mSlideTextLayout.setX(offsetX);
        }
        
        if(vlockerWidget != null){
        	vlockerWidget.setAx(offsetX);
        }

        // The bottom bar is parked below the screen except on one phone model, matching secondrun,
        // which skips its rise there.
        if (!PhoneModelUtils.isHuaWeiP6() && mBotoonView != null) {
            mBotoonView.setAlpha(1);
            mBotoonView.setY(getContext().getResources().getDisplayMetrics().heightPixels);
        }

    }

    private void setAnimViewAtFirstX(long delayTime, long duraTion) {

        // Starts only from SET, so a second call during the animation is ignored.
        if (mAnimMode == AnimMode.SET) {
            mAnimMode = AnimMode.BEGIN;
            delaytime = delayTime;
            duratime = duraTion;
            mUiHandler.postDelayed(firstrun, delaytime);
        }
    }

    /**
     * Animates a view back to its layout position only while the cover shows: type 0 decelerates
     * in X, type 1 overshoots in X, and type 2 overshoots in Y; any other type only cancels the
     * running animation.
     */
    private void setAnimatorView(View mView, long durationTime, int animType) {
        try {
            if (mView != null) {
                if (mIsShowing) {
                    ViewPropertyAnimator anim = mView.animate();
                    anim.cancel();
                    if (animType == 0) {
                        anim.setInterpolator(new DecelerateInterpolator()).translationX(0).setDuration(durationTime).start();
                    } else if (animType == 1) {
                        anim.setInterpolator(new OvershootInterpolator(1)).translationX(0).setDuration(durationTime).start();
                    } else if (animType == 2) {
                        anim.setInterpolator(new OvershootInterpolator(1)).translationY(0).setDuration(durationTime).start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageSwitch(View newPage, int newPageIndex) {
        // Moving from the unlock page (0) to the cover page (1) abandons the pending action.
        if (mOldPageIndex == 0 && newPageIndex == 1) {
            run = null;
        }
        mOldPageIndex = newPageIndex;
    }
  /**
   * Applies a custom widget: the slide hint becomes an image or styled text, and custom toolbox
   * and camera icons replace the defaults. A font size of 24 is left as set; other sizes are
   * multiplied by VlockerWidgetView.scale and converted to sp.
   */
  public  void setDiyLocker(){

	  if(LockerService.l_widget != null){
		  vlockerWidget = (WidgetFramelayout)mx_lockd.findViewById(R.id.cover_widget_super_layout);
	      vlockerWidget.setListener(mMoreWeatherListener);
	      if(LockerService.l_widget.unlockerdata != null){
		    	 if(LockerService.l_widget.unlockerdata.src != null){
		    		  mSlideIv = (ImageView) mx_lockd.findViewById(R.id.slide_iv);
		    		  mSlideIv.setVisibility(View.VISIBLE);
		    		  mSlideIv.setImageBitmap(WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.unlockerdata.src,320));
		    		  mSlidetextView.setVisibility(View.GONE);
		    	  }else if(LockerService.l_widget.unlockerdata.text != null){
		    		  mSlideIv = (ImageView) mx_lockd.findViewById(R.id.slide_iv);
		    		  mSlideIv.setVisibility(View.GONE);
		    		  mSlidetextView.setVisibility(View.VISIBLE);
		    		  mSlidetextView.setText(LockerService.l_widget.unlockerdata.text);
		    		  mSlidetextView.setCompoundDrawables(null, null, null, null);
		    		  if(LockerService.l_widget.unlockerdata.isFont){
		    			  if (LockerService.l_widget.unlockerdata.fontColor != -1) {
		    				  mSlidetextView.setTextColor(LockerService.l_widget.unlockerdata.fontColor);
						}
		    			  if(LockerService.l_widget.unlockerdata.fontPath != null){
		    				  Typeface mTypeface = Typefaces.get(mContext,LockerService.l_widget.unlockerdata.fontPath,true);
		    				  if(mTypeface != null){
		    					  mSlidetextView.setTypeface(mTypeface);
		    				  }
		    			  }
		    			  if(LockerService.l_widget.unlockerdata.fontSizeArr != null){
		    				  float fontsize = WidgetDataDraw.getFontSize(mContext, LockerService.l_widget.unlockerdata.fontSizeArr);
		    				  if(fontsize != 0){
		    					  mSlidetextView.setTextSize(fontsize);
		    				  }
		    			  }
		    			  //字体
		    			  if (LockerService.l_widget.unlockerdata.fontSize != 24) {
		    				  float fontsize = ((float) LockerService.l_widget.unlockerdata.fontSize) * VlockerWidgetView.scale;
		    				  if(fontsize != 0){
		    					  fontsize = DimenUtils.px2sp(fontsize);
		    					  mSlidetextView.setTextSize(fontsize);
		    					  
		    				  }
		    			  }
		    		  }
		    	  }
		      }

          if(LockerService.l_widget.lockertoolsdata != null){

          	if(LockerService.l_widget.lockertoolsdata.tools_src != null){
          		mBoxIcon.setImageBitmap(WidgetDataDraw.getBitmap(mContext,LockerService.l_widget.lockertoolsdata.tools_src,320));
          	}
          	
          	if(LockerService.l_widget.lockertoolsdata.camer_src != null){
          		mCameraIcon.setImageBitmap(WidgetDataDraw.getBitmap(mContext,LockerService.l_widget.lockertoolsdata.camer_src,320));
          	}
          }

	  }
  }
  /**
   * Recolors the toolbox icon with the theme dye; a dye value of -1 leaves the icon unchanged.
   */
  public void refleshBoxColor () {
    	
    	int dyecolor = ColorUtils.getDyeColor(mContext, "lockthemecolor");
    	if (dyecolor != -1) {
        	Drawable  mdr =  mContext.getResources().getDrawable(R.drawable.l_cover_toolbox_icon);
    		mdr = ColorUtils.getDyeDrawable(mContext, mdr,"lockthemecolor");
    		if (mdr != null) {
				mBoxIcon.setImageDrawable(mdr);
			}
		}

    }
  /**
   * Recolors the camera icon the same way, skipping it when the dye value is -1.
   */
  public void refleshCamerColor () {
  	
  	int dyecolor = ColorUtils.getDyeColor(mContext, "lockthemecolor");
  	if (dyecolor != -1) {
      	Drawable  mdr =  mContext.getResources().getDrawable(R.drawable.l_lockscreen_camera_icon_normal);
  		mdr = ColorUtils.getDyeDrawable(mContext, mdr,"lockthemecolor");
  		if (mdr != null) {
				mCameraIcon.setImageDrawable(mdr);
			}
		}

  }
}
