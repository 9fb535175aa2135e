package com.torsatec.ui.cover;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.functionactivity.report.locker_unlock;
import com.torsatec.screenlock.R;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.util.SoundManager;
import com.torsatec.weather.LocationUpdateService;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.WeatherUtils;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the lock cover's views and drives its touch drag, background tint, clock text and
 * close/remove sequence. It also listens for page switches from PagedView.
 */
public class CoverViewContainer implements PagedView.PageSwitchListener {
	private Context mContext;
	private ICoverController mController;
	protected CameraViewControl mCameraControl;
	private Handler mUiHandler;
	private Handler mTimeHandler;
	private AtomicBoolean mIsBusy;
	private Object mTouchSemaphore;
	private boolean isSlid;
	private long mHomeKeyPressedTime;
	private TextView mTimeTextView;
	private TextView mDateTextView;
	private TextView mLockPatternTime;
	private TextView mLockNumTime;
	private LockNumberView mLockNumView;
	private LockPatternView mLockPatternView;
	private ImageView mCoverBgBlur;
	private ImageView mCoverBgView;
	private ImageView mCoverBgAlpa;
	private CoverWidgetManager mCoverWidgetManager;
	private CoverWeatherLayout mCoverWeatherLayout;
	private CoverTipsLayout mCoverTipsLayout;
	protected int mActivePointerId;
	private String mDateStr;
	private Bitmap mBlurBitmap;

	private long mTickStartShow;
	private boolean mbFirstRun;
	private boolean mIsShowing = false;
	private boolean mHasRefresh = false;

	private View mCoverView;
	View mBotoonView;
	private TouchFrameLayout mRootView;
	private WidgetFramelayout vlockerWidget;
	LockView lockview;

	private float mRawY;
	private int mDirection;
	private float mPreviousY;
	private float mPrevYDirect;
	private int mScreenHeight;
	private int mScreenWidth;
	private int mMaximumVelocity;
	private int mInvalidGesture;
	private VelocityTracker mVelocityTracker;
	private View mCurrentSlideView;

	public static Runnable run = null;
	boolean needHintAnimation;
	long beginTime;
	float mLastMotionX;
	int nReason;
	boolean isSeting;
	boolean isDoubleclick;

	private enum EditMode {
		NORMAL, HIDE, EDIT, SELECT, DRAG
	}

	private enum AnimMode {
		NORMAL, SET, BEGIN, END
	}

	private enum PageSlideDirection {
		UP, DOWN, NONE, FIRST, LAST, UPDATE
	}

	private EditMode mEditMode;
	private AnimMode mAnimMode;
	private PageSlideDirection mPageSlideDirection;

	/**
	 * Despite the name, this tracks a touch gesture. In portrait it drags the cover vertically and
	 * decides on release whether the drag completes.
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
			// A touch that only dismisses visible widgets must not also play the unlock hint.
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
				// Velocity is in pixels per second (units 1000). The drag completes if the last
				// move was downward and faster than 250 px/s, or if total downward travel exceeds
				// half the screen. For example, on a 1920 px screen a slow 1000 px drag still
				// completes.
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
			// Horizontal travel beyond the gesture threshold counts as a swipe, so the hint
			// animation is cancelled.
			if (xDiff > mInvalidGesture) {
				needHintAnimation = false;
			}
			// 纵屏下y轴偏移量设置到portraitMove里了，换算了下移动速度
			if (!PagedView.isLandScape) {
				float y = Math.abs(ev.getRawY() - mPreviousY);
				// Movement within mInvalidGesture of mPreviousY is treated as jitter and ignored.
				if (y > mInvalidGesture) {
					float yDiff = ev.getRawY() - mRawY;
					int disy = (int) yDiff;
					// Upward drags clamp to 0, so the cover is never pushed above its resting
					// position.
					if (disy < 0) {
						disy = 0;
					}
					portraitMove((float) disy);
					// Records whether the latest step moved down; ACTION_UP reads this to judge a
					// downward fling.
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

	public void setBackgroundAlpha(int scrollX) {
		// Negative scroll offsets leave every alpha unchanged.
		if (scrollX >= 0) {
			if (LockerService.isLockPattern) {
				if (LockerService.isLockPlugBg) {
					// Blur fades linearly with horizontal scroll. For example, width 1080 and
					// scroll 540 give 0.5.
					float alpha = 1.0f - (float) Math.abs(scrollX) / mScreenWidth;
					if (alpha > 1.0f) {
						alpha = 1.0f;
					}
					if (alpha < 0.0f) {
						alpha = 0.0f;
					}
					mCoverBgBlur.setAlpha(alpha);
				} else {
					// The dim overlay never exceeds 0.2. With width 1080 it stays at 0.2 until
					// scroll passes about 771 px, where 0.7 × (1 − 771/1080) ≈ 0.2.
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
					// In landscape the bottom view fades in as the page scrolls away.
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
			// Only an exact full-width scroll counts as the page being gone. Pattern lock clears
			// the entered code instead of closing; otherwise the cover closes with reason 2.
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
	
	public boolean isWeatherExpanded() {
		return (mCoverWeatherLayout != null && mCoverWeatherLayout.getVisibility() == View.VISIBLE && mCoverWeatherLayout
				.isExpanded())
				|| (mCoverTipsLayout != null && mCoverTipsLayout.getVisibility() == View.VISIBLE && mCoverTipsLayout
						.isExpanded());
	}

	private void updateCoverLocation(float newLocation) {
		if (mCurrentSlideView != null && mIsShowing) {
			// Left drags move the slide view at one third of the finger distance, as resistance,
			// and only while isSlid is false.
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
					// The bottom view is fully hidden after half a screen. For example, width 1080
					// and location 270 give alpha 0.5.
					radio = newLocation / (mScreenWidth / 2);
					if (radio > 1) {
						radio = 1;
					}
					mBotoonView.setAlpha(1 - radio);
				}
				if (mController.CheckBackGroundDragged()) {
					if(LockerService.isLockPlugBg){
						// Blur starts at 0.10 and rises with distance. For example, 540 of 1080
						// gives 0.6.
						float alpha = 0.10f + newLocation / mScreenWidth;
						if (alpha > 1.0f) {
							alpha = 1.0f;
						}
						mCoverBgBlur.setAlpha(alpha);
					}else{
						// The overlay reaches its 0.2 cap only at full width: 1080 / 5400 = 0.2.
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

	public void refreshCover() {

		mHasRefresh = false;
		// mIsBusy stays set while weather and location refreshes are requested.
		mIsBusy.set(true);// 执行动作标识
		updateWeather();
		if (WeatherUtils.isWeatherOn(getContext())) {
			if (ServiceConfigManager.getInstanse(getContext()).useAutoLocation()
					&& ServiceConfigManager.getInstanse(getContext()).isCityCodeEmpty()) {
				LocationUpdateService.startImmediately(getContext());
			}
			// Weather refreshes after one hour and location after three, but only when weather is
			// on.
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
			// Handler() binds to the calling thread's Looper, so refreshCover must run on a thread
			// that has one.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					checkDefaultBlurWallpaper();
				}
			}, 500);
		}
	}

	public void setColseCoverIntrn(int nReason, Runnable run) {
		mUiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCoverWidgetManager.hideAllWidget();
				if (mLockNumView != null || mLockPatternView != null) {
					// Tips are set only for close reasons 5 and 6, and only if a lock view exists.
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
				// Reason and runnable are kept in fields, including the static run, for the set
				// page to act on after its animation.
				CoverViewContainer.run = run;
				showSetPageAddInAnimation(0);

			}
		}, 100);

	}

	public void closeCoverIntern(int nReason, Runnable run) {
		// 设置关闭事件
		if (mRootView != null && mIsShowing) {
			// && binds tighter than ||. Pattern lock goes to the set page when a runnable is
			// given, for reason 5, or for reason 8 with the alarm disabled; every other case fades
			// the cover out.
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
	
									// The same root animator may report start again; a second
									// start is stopped so the unlock sound plays once.
									if (hasStartAnimation.get()) {
										stopAnim(anim);
										return;
									} else {
										hasStartAnimation.set(true);
									}
									// Reasons 8 and 10 close silently.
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
									// Removal waits for the 350 ms fade, which outlasts the 280 ms
									// slide-off.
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

		if (mController.CheckBackGroundDragged()) {
			closeCover(12);
		}

	}

	public void onHomeKey() {
		mHomeKeyPressedTime = System.currentTimeMillis();
		if (!KeyguardUtils.isLocked(mContext))
			KeyguardUtils.hideKeyGuard(mContext);

		// Home removes the cover with reason 7 only when the background is not being dragged.
		if (!mController.CheckBackGroundDragged()) {
			removeCoverIntern(7, null);
		}
	}

	public void closeCover() {
		closeCoverIntern(4, null);
	}

	public void closeCover(int nReason) {
		closeCoverIntern(nReason, null);
	}

	public void closeCoverBySetting(Runnable runnable) {
		closeCoverIntern(6, runnable);
	}

	private void resetCover() {
		if (mRootView != null && mIsShowing) {

			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					ViewPropertyAnimator anim = mCurrentSlideView.animate();
					// Cancelling first keeps an earlier animation from finishing after the new
					// listener is attached.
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

	Animator.AnimatorListener mFlagControllerListener;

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
						// Returning to page 0 restores full blur, or the 0.2 overlay cap.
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

	public void removeCoverIntern(int nReason, Runnable run) {

		DismissActivity.hide(getContext());
		onStopShowView();
		onDettachToController();
		// BEGIN is preserved across removal; any other mode resets to NORMAL.
		if (mAnimMode != AnimMode.BEGIN) {
			mAnimMode = AnimMode.NORMAL;
		}
		setLocation();
		if (mRootView != null && mIsShowing) {
			// When a caller's runnable ran, the launcher check is skipped.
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
				// Any exception skips the remaining steps, including clearing mIsShowing.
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

	private void reportUnlockReason(int nRptType) {
		// Unlock types 1, 9, 11 and 17 are never reported.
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

	private boolean isForceRptunlock() {
		long lastForceRptTime = ServiceConfigManager.getInstanse(mContext).getCoverUnlockForceRptTime();
		// Forced reporting is due after six hours (21,600,000 ms) since the stored time.
		if (lastForceRptTime + 1000 * 60 * 60 * 6 < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	private void updateForceRptunlockTime() {
		ServiceConfigManager.getInstanse(mContext).setCoverUnlockForceRptTime(System.currentTimeMillis());
	}

	private String mTimeStrOld;
	Runnable timeRun;

	public void runTime() {
		// Pending ticks are removed before running now so the clock is not scheduled twice. Any
		// exception, including a null timeRun, is swallowed.
		try {
			if (mTimeHandler != null)
				mTimeHandler.removeCallbacks(timeRun);

			timeRun.run();

		} catch (Exception e) {
		}
	}

	/**
	 * Returns seconds until the next tick: the time to the next minute, capped at 30 and at least
	 * 1. At :45 it returns 15; at :10 it returns 30; a seconds value of 60 or more gives 1.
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
		
		// The UI is refreshed only when the minute text changes, unless a nonzero type forces it.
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
						// Pattern lock takes priority over number lock for the shortcut-style
						// time.
						if (ServiceConfigManager.getInstanse(getContext()).getLockerPatternEnable()) {
							if (mLockPatternTime != null)
								mLockPatternTime.setText(timeStr);
						} else if (ServiceConfigManager.getInstanse(getContext()).getLockerNumEnable()) {
							if (mLockNumTime != null)
								mLockNumTime.setText(timeStr);
						}
					}
					// The first call, with no previous date, never fires onDateChanged.
					if (oldDateStr != null && !oldDateStr.equals(mDateStr))
						onDateChanged();
				}
			});
			
		}
		return next;

	}
}
