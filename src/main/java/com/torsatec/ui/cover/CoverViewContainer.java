package com.torsatec.ui.cover;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.sync.binder.BinderConnector;
import com.torsatec.sync.binder.impl.WeatherService;
import com.torsatec.ui.cover.toolbox.ToolBoxController;
import com.torsatec.ui.widget.BatteryImageView;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.WidgetFramelayout;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Container of the lock cover screen: holds its views, touch handling, animation,
 * weather and toolbox state.
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {
    /**
     * getSimpleName keeps the log tag in step with the class name.
     */
    public static final String TAG = CoverViewContainer.class.getSimpleName();
    public static final String current_theme_path = "current_theme_path";
    public static final String drawable_level = "drawable_level";
    public static final String current_theme_name = "current_theme_name";
    public static final String vlocker_color = "vlocker_color";
    public static final String theme_package = "theme_package";
    /**
     * This is parsed once when the class loads and shared by every instance.
     */
    public static final Uri uri = Uri
            .parse("content://com.torsatec.provider.locker.themeconfig/themes");
    private static String Vlocker_Locker_Theme_Bg = "vlocker_locker_change_theme_bg";
    private static String Vlocker_Locker_USE_THEME = "vlocker_locker_use_locker_theme";
    /**
     * Alpha fractions for the overlay range from 0.0 to 0.2.
     */
    public static final float maxAlpa = 0.2f;
    public static final float minAlpa = 0.0f;
    /**
     * The blur layer's alpha spans the full 0.0 to 1.0 range.
     */
    public static final float maxBurAlpa = 1.0f;
    public static final float minBurAlpa = 0.0f;
    public static final float maxw = 5.0f;
    public static final String ACTION_CAMERA_OPENED = "com.torsatec.lock.camera_opened";

    /**
     * 60 * 1000 = 60,000 ms. The units below build on this, so one_hours = 3,600,000 ms and
     * one_day = 86,400,000 ms.
     */
    private static final long one_mins = 60 * 1000;
    /**
     * This multiplies by a long, so the product is computed in long and cannot overflow int.
     */
    private static final long one_hours = 60 * one_mins;
    private static final long one_day = 24 * one_hours;
    private static final int BLUR_WALLPAPER_SCALE_RATIO = 2;
    private static final int MIN_FLING_VELOCITY = 250;

    /**
     * MotionEvent pointer ids are never negative, so -1 marks that no pointer is being tracked.
     */
    protected static final int INVALID_POINTER = -1;
    private static final String DEBUG_MODE_FILE = "com.torsatec.screenlock.debug";

    private Context mContext;

    /**
     * A tracker taken with VelocityTracker.obtain() goes back to its pool through recycle(). Drop
     * the field only after recycling it.
     */
    private VelocityTracker mVelocityTracker;
    private ChangePageController mChangePageController;
    /**
     * This holds INVALID_POINTER while no pointer is active.
     */
    protected int mActivePointerId;
    protected int mTouchSlop;

    private Vibrator mVibrator;
    /**
     * Vibrator patterns alternate off and on durations in milliseconds, starting with an off
     * delay.
     */
    private long[] mVibratePattern;
    private Toast mToast;

    private TouchFrameLayout mRootView; /* Represents all views on cover */
    private ImageView mCoverBgView;     /* Cover background implementation. */
    private ImageView mCoverBgBlur;
    private ImageView mCoverBgAlpa;
    private Bitmap mBlurBitmap;         /* Cover background with blur effect*/
    private BitmapDrawable mUserChoosePapaer;
    private RelativeLayout mBase;
    private View mCoverView;
    private View mCoverSlideLockView;
    private View mCurrentSlideView;
    private TextView mHeadTextView;
    private TextView mDateTextView;
    private TextView mTimeTextView;
    private MaskTextView mSlidetextView;
    private Handler mUiHandler;
    private Handler mWorkHandler;
    /**
     * A HandlerThread has no Looper until start() is called. A Handler such as mWorkHandler can
     * only be built on it after the thread has started.
     */
    private HandlerThread mWorkThread;
    private Handler mTimeHandler;
    private String mTimeStrOld;
    private String mDateStr;
    /**
     * SimpleDateFormat is not thread-safe. With a work thread also present, it must be used from
     * one thread at a time.
     */
    private SimpleDateFormat mDateFormatter;
    private Object mTouchSemaphore;
    private boolean mbIsInBlur;
    private int mCoverHintMotion;
    private Object mLock;

    private int mInvalidCoverMotion;
    private int mInvalidBreakMotion;
    private int mInvalidGesture;
    private int mInvalidAccelerate;
    private boolean isSlid;
    private boolean mbAttached;
    private View mSlideTextLayout;
    private boolean mbShowedView;
    private long mTickStartShow;
    private boolean mbFirstRun;
    private boolean mbIsBgShowAnim = false;
    private boolean mIsShowing = false;
    private ImageView mSlideIv;
    private Animation mShakeAnim;
    private boolean mHasRefresh=false;
    private ImageView mCameraIcon;
    private View mCameraLayout;
    protected CameraViewControl mCameraControl;
    private ImageView mBoxIcon;
    private View mToolBoxIcon;
    private ImageView mUnLockBoostIcon;
    private ToolBoxController mToolBoxController;
    float mLastMotionX;

    private CoverGuideControl mCoverGuideControl;
    private Handler mHandler;
    private View mChargeLayout;
    private BatteryImageView mBatteryMeter;
    private TextView mBatteryMeter_tx;
    private LockPatternView mLockPatternView;
    private long mHomeKeyPressedTime;
    private long mOpentimes;
    private ProximityManager mProximityManager;
    private ICoverController mController;

    private LBmsgControler mLBmsgControler;
    private RelativeLayout layout;
    private View mBackground;
    private View.OnTouchListener mBackgroundTouchListener;
    long beginTime;
    private TextView mLockNumTime;
    private TextView mLockPatternTime;
    private LockNumberView mLockNumView;
    private int mFailedPatternAttemptsSinceLastTimeout;
    private ImageView mMorePattern;
    private CountDownTimer mCountdownTimer;
    private CountDownTimer mLongClickTimer;
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener;
    protected LockNumberView.OnLockNumListener mChooseNewLockNumListerner;
    private Runnable mClearPatternRunnable;
    Runnable attemptLockout;
    Runnable timeRun;
    Runnable firstrun;
    Runnable secondrun;
    long startTime;
    int startX;
    int startY;
    int beginX;
    Handler updateOwnerHeadIconHandler;
    private BroadcastReceiver mReceiver;
    private TextView cancelText;
    private CoverStatusBarCtrl mStatusBarCtrl;
    private CoverWeatherLayout mCoverWeatherLayout;
    private CoverColorPickerLayout mCoverColorLayout;
    boolean isSeting;
    /**
     * An AtomicBoolean lets a caller test and set the flag in one compareAndSet step, which a
     * plain boolean cannot do across threads.
     */
    private AtomicBoolean mIsBusy;
    WeatherService mWeatherService;
    private ServiceConfigManager mConfig;
    private BinderConnector mConnector;
    /**
     * Six hours in milliseconds: 3600000 * 6 = 21,600,000. The product is worked out in int
     * arithmetic and only then widened to long. It fits below 2^31, but a factor much past 6 would
     * overflow before the widening.
     */
    private static final long FORCE_REPORT_TIME_GAP = 3600000*6;
    private CoverTipsLayout mCoverTipsLayout;
    /**
     * This is atomic for the same reason as mIsBusy.
     */
    private AtomicBoolean mNeedWaitAnim;
    private int mScreenHeight ;
    private int mScreenWidth;
    private int mMaximumVelocity;

    private int mDirection;
    private float mRawY;
    private float mPreviousY;
    private float mPrevYDirect;
    boolean hasGesture;
    boolean needHintAnimation;

    public static Runnable run=null;
    LockView lockview;
    private int mOldPageIndex;
    private WidgetFramelayout vlockerWidget;
    private CoverWidgetManager mCoverWidgetManager;
    private boolean mbRptDragEditHint = false;
    private enum PageSlideDirection {
        UP, DOWN, NONE, FIRST, LAST, UPDATE
    }
    private enum AnimMode {
        NORMAL, SET, BEGIN, END
    }
    private enum EditMode {
        NORMAL, HIDE, EDIT, SELECT, DRAG
    }
    private PageSlideDirection mPageSlideDirection;
    private EditMode mEditMode;
    private AnimMode mAnimMode;
    long duratime;
    long delaytime;
    private CoverDialog mInstallCMDialog;
    private View.OnTouchListener mToolboxTouchListener;
    private ToolBoxController.Callback mToolBoxCallback;
    Animator.AnimatorListener mFlagControllerListener;
    View.OnLongClickListener onlonclick;
    View.OnLongClickListener changcolorlist;
    private View.OnClickListener mMoreWeatherListener;
    boolean hasBreak;

    View mTimeView;

    View mBotoonView;
    /*日期*/
    View mDateView;
    /*天气*/
    View mWeatherView;

    View mx_lockm;
    View mx_lockn;
    View mx_lockd;

    long dateTime,timeTime,weatherTime,slidXTime,botoomTime;
    boolean isPageGesture;
    public boolean isMove;
    int nReason;
    /**
     * 长按
     */
    public boolean longclick;
    boolean isDoubleclick;
    int previousX,previousY,breakX;


    /**
     * Implemented by the host of the cover. The container hands its cover view to these methods.
     */
    public interface ICoverController {
        public void OnDettached(View coverView);
        public void AddCover(View coverView);
        public void RemoveCover(View coverView, int nReason);
        public void SetBrightLess(boolean nBrightLess);
        public void AdjustBrightLess(float percent);
        boolean CheckBackGroundDragged();
    }


}
