package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.sync.binder.BinderConnector;
import com.torsatec.ui.cover.toolbox.ToolBoxController;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.weather.WeatherUpdateService;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 锁屏主界面控制，包含时间，界面背景，解锁滑动，底部view 等的显示和滑动控制
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {

	public interface ICoverController {
		void SetBrightLess(boolean on);

		void AdjustBrightLess(float alpha);

		void AddCover(View v);
		
		void RemoveCover(View v, int reason);
		
		void OnDettached(View v);

		/* 检测背景拖动标志 */
		boolean CheckBackGroundDragged();
	}

	private enum PageSlideDirection {
		UP, DOWN, NONE, FIRST, LAST, UPDATE
	}

	private enum EditMode {
		NORMAL, HIDE, EDIT, SELECT, DRAG
	}

	private enum AnimMode {
		NORMAL, SET, BEGIN, END
	}
	public static final String drawable_level =  "drawable_level";
	private static String Vlocker_Locker_Theme_Bg = "vlocker_locker_change_theme_bg";
	private static String Vlocker_Locker_USE_THEME = "vlocker_locker_use_locker_theme";
	private ImageView mCoverBgAlpa;

	private ImageView mCoverBgBlur;

	private ServiceConfigManager mConfig;

	private Animation mShakeAnim;

	private AtomicBoolean mIsBusy;

	private Handler mUiHandler;

	private long mHomeKeyPressedTime = 0;
	public static Runnable run;
	private long[] mVibratePattern = new long[] { 0, 50, 0 };
	private View mSlideTextLayout;

	private TextView mHeadTextView;
	private int mFailedPatternAttemptsSinceLastTimeout = 0;

	private CountDownTimer mCountdownTimer = null;
	private LockPatternView mLockPatternView;
	private Handler mHandler = new Handler();
    protected CameraViewControl mCameraControl = null;
	private PageSlideDirection mPageSlideDirection = PageSlideDirection.NONE;
	private EditMode mEditMode = EditMode.NORMAL;
	// dye user choose wallpaper
	private BitmapDrawable mUserChoosePapaer = null;

	private Handler mTimeHandler;

	private ToolBoxController mToolBoxController;

	View mBotoonView;
	View mDateView;
	View mTimeView;
	View mWeatherView; 
	View mx_lockd;
	private CoverWeatherLayout mCoverWeatherLayout;
	private boolean mHasRefresh = false;

	private boolean isSlid;
	boolean isSeting;
	private int mInvalidGesture;
	private int mInvalidCoverMotion;
	private int mInvalidBreakMotion;
	private int mInvalidAccelerate;
	// 消息控制
	private LBmsgControler mLBmsgControler = null;
	// 锁屏控制
	private ICoverController mController = null;
	
	private CoverGuideControl mCoverGuideControl;
	LockView lockview;

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockNumberView.OnLockNumListener mChooseNewLockNumListerner = new LockNumberView.OnLockNumListener() {

		@Override
		public void onSuccess() {
			// Same close rule as the pattern listener: a pending runnable or reason 5 or 8 goes
			// through closeCoverIntern, anything else is a plain close with reason 2.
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

		@Override
		public void onCancel() {
			// With pattern lock, cancelling the number pad goes back to page 1 over 600 ms.
			if(LockerService.isLockPattern){
				lockview.snapToPage(1, 600);
				resetNumTip();
			}
		}

	};
	private CoverWidgetManager mCoverWidgetManager;

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancel any delayed clear left from a wrong attempt so it cannot wipe the pattern now
			// being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			if ((LockerService.GetLockPatternUtils() != null)
					&& LockerService.GetLockPatternUtils().checkPattern(
							pattern, getContext())) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				clearPattern();
				mLockPatternView.clearPattern();
				// A pending runnable, or reason 5 or 8, means unlocking was started for a
				// follow-up action, so the cover closes through closeCoverIntern with that reason.
				// Otherwise this is a plain unlock with reason 2.
				if (run != null || (nReason == 5) || (nReason == 8)) {
					isSeting = true;
					closeCoverIntern(nReason, run);
				} else {
					closeCover(0x2);

				}

			} else {
				MobclickAgent.onEvent(getContext(), "New_InputWrong_password",
						"pattern_wrong");
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns shorter than four cells are not counted as attempts; they only show the
				// too-short hint.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;

					// Tries left after this failure, e.g. the third wrong pattern gives 5 - 3 = 2.
					// At 0 the view is disabled at once. Below 0 the message and feedback are
					// skipped.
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
					mHeadTextView.setTextColor(ColorUtils.getDyeColor(getContext(),"lockthemecolor"));
					mHeadTextView
							.setText(R.string.lockpattern_recording_incorrect_too_short);
				}

				// At five or more failures the lockout replaces the one-second auto clear.
				// Removing the lockout first keeps only one lockout pending.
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

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// Fifteen-second lockout with one-second ticks. The extra millisecond plus the "- 1"
			// below make the shown count run from 14 down; once under two seconds remain, the
			// normal draw prompt comes back before onFinish re-enables input.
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
					// Only the end of the lockout resets the failed-attempt count, so the next
					// wrong pattern starts again at five tries.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};
	private BinderConnector mConnector = null;

	private boolean mbAttached = false;

	private boolean mbShowedView = false;
	private long mTickStartShow = 0;

	private boolean mbFirstRun = false;

	private boolean mbIsInBlur = false;
	
	private ImageView mCameraIcon;
	public CoverViewContainer(Context context, ICoverController controller) {
		mContext = context;
		mController = controller;

	}
	int nReason;

	private Context mContext;

	boolean isDoubleclick;
	int beginX;

    View.OnLongClickListener onlonclick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Long press starts the move animation only when no animation is running and the
			// finger has not moved. Returning false leaves the press unconsumed.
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
	int startY ;
	int startX ;
	long startTime ;
	boolean hasGesture ;
	boolean isPageGesture;
	boolean hasBreak ;
	boolean needHintAnimation;
	protected int mActivePointerId = -1;
	private int mDirection = 0;

	private float mRawY = 0;
	private float mPreviousY = 0;
	private float mPrevYDirect = 0;
	long beginTime = 0;
	float mLastMotionX = 0;

	/**
	 * These fields shadow the same-named outer ones. Only previousX and previousY of the outer
	 * object are written here.
	 */
	private View.OnTouchListener mBackgroundTouchListener = new View.OnTouchListener() {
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
			returnToNormalMode();
			// Busy or already-held touches are consumed without releasing the semaphore, because
			// this call never acquired it.
			if (mIsBusy.get() || !checkTouchSemaphore(this)) {
				return true;
			}
			// Raw coordinates are rounded to whole pixels before any distance test.
			int x = (int) (event.getRawX() + 0.4f);
			int y = (int) (event.getRawY() + 0.4f);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDoubleclick = true;
				hideDescTextView();
				needHintAnimation = true;
				isSlid = false;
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
				if (!hasGesture) {
					if (needHintAnimation) {
						showCoverUnlockHint();
					}
					break;
				}
				int distanceY = y - startY;
				long time = System.currentTimeMillis() - startTime;
				// Guards the division below against a zero-length touch.
				if (time == 0) {
					time += 1;
				}
				// Horizontal speed in pixels per second, e.g. 300 px in 150 ms gives 2000.
				long accelerateX = (x - startX) * 1000L / time;
				// Short and slow swipes do not unlock. A leftward one also puts the slide cover
				// and bottom view back.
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
				// A mostly horizontal swipe closes the cover with reason 2 when there is no
				// pattern lock. With pattern lock the cover only springs back.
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
				if (!hasGesture) {
					float distanceX = Math.abs(x - startX);
					float distanceY = Math.abs(y - startY);
					// No gesture until either axis passes mInvalidGesture. After that, the
					// direction is fixed for the rest of the touch, and a tie counts as a page
					// (vertical) gesture.
					if (!(distanceX > mInvalidGesture) && !(distanceY > mInvalidGesture)) {
						hasGesture = false;
						break;
					}
					hasGesture = true;
					isPageGesture = distanceY >= distanceX;
				}
				if (!isPageGesture) {
					// beginX is taken at the first horizontal move, not at ACTION_DOWN, so the
					// cover starts at offset 0 instead of jumping by the slop distance.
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
			// Returning false leaves the event to the view's own handling.
			return false;
		}
	};

	private String mTimeStrOld = "";

	Runnable timeRun = new Runnable() {
		@Override
		public void run() {
			try {
				// updateDate returns seconds until the next refresh. Setting mTimeHandler to null
				// stops the loop, and an exception also ends it because nothing is reposted.
				long nSleep = updateDate(0) * 1000L;
				if (mTimeHandler != null) {
					mTimeHandler.postDelayed(timeRun, nSleep);
				}
			} catch (Exception e) {
			}
		}
	};

	Handler updateOwnerHeadIconHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
				// With a widget in use, the widget is dropped and the service stopped. Message 2
				// then restarts it after the stop in queue order, and the wallpaper update is
				// skipped.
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
			case 3: {
				LockerService.isFirst = true;
				ServiceConfigManager config1 = ServiceConfigManager.getInstanse(getContext());
				config1.setThemePackage(GetThemeResourceToLocker.packname);
				config1.setCurrentThemePath(GetThemeResourceToLocker.themepath);
				config1.setDrawableLevel(GetThemeResourceToLocker.drawable_level);
				config1.setVlockerColor(GetThemeResourceToLocker.colorInt);
				// Message 3 stores the same theme values and then hands over to the external
				// locker instead of refreshing wallpapers here.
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

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Once a refresh has happened, further app-list broadcasts are ignored.
			if ("com.torsatec.lock.update.appList".equalsIgnoreCase(action) && mHasRefresh) {
				return;
			}
			if ("com.torsatec.ACTION_WEATHER_UI_UPDATE".equalsIgnoreCase(action)) {
				updateWeatherByBroadcast(intent);
			} else if ("com.torsatec.ACTION_WALLPAPER_UI_UPDATE".equalsIgnoreCase(action)) {
				updateUserWallpaper();
				mbIsInBlur = false;
				checkDefaultBlurWallpaper();
			} else if ("com.torsatec.lock.camera_opened".equalsIgnoreCase(action)) {
				cameraOpened();
			} else if (!"android.intent.action.SCREEN_OFF".equals(action)) {
				if ("com.torsatec.update_weather_from_launcher".equals(action)) {
					try {
						String cityName = intent.getStringExtra("cityname");
						// City codes are stored with a "w-" prefix. A missing extra or a failing
						// save is swallowed.
						String cityCode = "w-" + intent.getStringExtra("citycode");
						ServiceConfigManager.getInstanse(context).saveCityCode(cityCode);
						ServiceConfigManager.getInstanse(context).saveCityName(cityName);
						WeatherUpdateService.startImmediately(context);
					} catch (Exception e) {
					}
				} else if (Vlocker_Locker_Theme_Bg.equals(action)) {
					// Extras are read on the receiver thread; only the theme parsing runs on the
					// new thread.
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
				// The ten-second timeout releases the wake lock without any explicit release call.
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
			// The screen is woken only when the extra asks for it, the screen is off, and the
			// setting equals 1. It then happens when the proximity sensor is uncovered.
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

		private void cameraOpened() {
			if (mCameraControl != null) {
				// The cover is removed with reason 3 only when a camera control exists.
				removeCoverIntern(3, null);
			}
		}
	};

	/**
	 * A one-shot 500 ms timer. The tick interval equals the duration, so only onFinish matters.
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

	Animator.AnimatorListener mFlagControllerListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator anim) {
			// The busy flag is set when an animation starts; stopAnim runs on end, cancel and
			// every repeat.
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

	public boolean longclick = false;
	public boolean isMove = false;
	private Object mLock = new Object();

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
				// A tie counts as an unlock gesture here, the opposite of the background listener.
				if (!hasGesture && (Math.abs(x - startX) > mInvalidGesture || Math.abs(y - startY) > mInvalidGesture)) {
					// 水平方向为主时作为解锁手势
					isUnlockGesture = Math.abs(x - startX) >= Math.abs(y - startY);
					hasGesture = true;
					isMove = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				setBusy(false);
				
				setAnimBusy(false);
				// 如果是短按，播放提示动画
				if (System.currentTimeMillis() - startTime < 200) {
					if (!hasGesture) {
						
						mToolBoxCallback.showDragHintAnim();
					}
				}
				CoverViewContainer.this.startSlideLight();
				// Ends a long press that began on this touch by running the move animation back.
				if (longclick) {
					longclick = false;
					mToolBoxController.startMoveAnim(false);
				}
				break;
			}

			if (hasGesture) {
				// The first forwarded event is rewritten to ACTION_DOWN so the receiver starts its
				// own tracking at the point where the gesture was recognised. This changes the
				// shared event object.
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

	private ToolBoxController.Callback mToolBoxCallback = new ToolBoxController.Callback() {
	    private boolean mIsToolBoxAnimating = false;
        public void onOpened() {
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
            // With pattern lock on page 0, the background stays dimmed or blurred after closing
            // instead of becoming clear.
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

        public void showDragHintAnim()
        {
			final ViewPropertyAnimator anim = mToolBoxIcon.animate();
			// The semaphore keyed on the icon's animator, together with mIsToolBoxAnimating, stops
			// a second hint from starting over one still running.
			if(checkTouchSemaphore(anim)){
				if(anim != null && !mIsToolBoxAnimating){
					anim.cancel();
					InterpolatorSet sets = new InterpolatorSet();
					sets.add(new AccelerateDecelerateInterpolator(), 200, false);
					sets.add(new  BounceInterpolator(), 500, true);
					// The icon is moved up by a quarter of its height, so the hint depends on the
					// icon already being laid out.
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
							// The listener is removed because the icon's ViewPropertyAnimator is
							// reused by later animations.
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

	View.OnLongClickListener changcolorlist = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			MobclickAgent.onEvent(getContext(), "New_Longpress_ChangeColor");
			changeToColorPicker();
			return true;
		}
	};
	private View mToolBoxIcon;
	private AnimMode mAnimMode = AnimMode.NORMAL;
	private WidgetFramelayout vlockerWidget;
	private View.OnClickListener mMoreWeatherListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCoverWeatherLayout.showMoreWeather(v);
		}
	};

	long duratime;
	long dateTime = 800;
	long timeTime = 800;
	long weatherTime = 1000;
	long slidXTime = 1200;
	long botoomTime = 1200;
	Runnable firstrun = new Runnable() {
		
		@Override
		public void run() {
			// Staggered entrance: time and slide text start now, and date, bottom view and weather
			// follow after a fifth of duratime.
			mUiHandler.postDelayed(secondrun, duratime/5);
			setAnimatorView(mTimeView, timeTime, 1);
			setAnimatorView(mSlideTextLayout, slidXTime, 1);
			if(vlockerWidget != null){
				vlockerWidget.setAnimatorView(slidXTime, 1);
			}
		}
	};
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
						// The entrance animation counts as finished only when the weather view
						// settles. Any exception also resets the mode, so it never stays
						// mid-animation.
						mAnimMode = AnimMode.NORMAL;
					}
				});
			}catch(Exception e){
				mAnimMode = AnimMode.NORMAL;
			}
		}
	};
	private int mOldPageIndex = -1;
}
