/*
 * Drives a lock-screen cover's camera shortcut: a drag on the camera icon moves the front view
 * upward, and on release the view either slides off the top and starts CameraActivity or animates
 * back to rest. A tap plays a short jump hint instead, and a long press lifts the view slightly.
 * onCreate must run first to store the front view and back view and attach the click, touch and
 * long-click listeners; SetOnCameraOpenListener and setCoverViewContainer must also be called
 * before any touch, because every handler dereferences both. The handlers share longclick, isMove
 * and mbExeClickAnimation, along with the listener's busy flag and a semaphore keyed on mListener,
 * to refuse new gestures while an animation holds them. Static helpers resolve and launch a camera
 * activity through intents, switching to the secure-camera action when the keyguard is shown.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CameraViewControl {
	/**
	 * Extra put on the camera intent when the keyguard is shown and PhoneModelUtils.isMiuiV5
	 * returns true.
	 */
	public static final String EXTRA_SHOW_LOCKED_IN_MIUI = "ShowCameraWhenLocked";
	private View mCameraView = null;
	private View mCameraIconView = null;
	private CoverMenuLayout mCoverMenuLayout;
	private CoverMenuLayout mCoverMenuHint;
	private ViewGroup mFrontView = null;
	private View mDragView = null;
	private Context mContext = null;
	private CoverViewContainer mCoverViewContainer;
	private OnCameraOpenListener mOpenListener = null;
	/**
	 * Drag threshold in pixels, set in onCreate from 10dp through DimenUtils.dp2px; three times
	 * its negative is also the long-press lift height.
	 */
	private int mInvalidCameraMotion = 0;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; read from outside through
	 * isCameraDraging.
	 */
	private boolean mbCameraDraging = false;
	/**
	 * True while the tap jump animation runs; the touch listener ignores gestures until
	 * onAnimationEnd clears it.
	 */
	private boolean mbExeClickAnimation = false;
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// While the open listener reports busy, a tap does nothing at all.
			boolean bCheckBusy = mOpenListener.checkBusy();

			if (bCheckBusy) {
				return;
			}

			// Each of the following branches dismisses something already on screen (hint menu,
			// non-normal mode, shown widgets); the jump hint plays only when none of them
			// dismissed anything.
			boolean bNeedHintAnim = true;
			if (mCoverMenuHint != null && mCoverMenuHint.isShown()) {
				mCoverMenuHint.hide();
				bNeedHintAnim = false;
			}

			if (mCoverViewContainer != null
					&& !mCoverViewContainer.isNormalMode()) {
				mCoverViewContainer.returnToNormalMode();
				bNeedHintAnim = false;
			}

			CoverWidgetManager widgetMgr = mCoverViewContainer
					.getCoverWidgetManager();
			if (widgetMgr.hasWidgetShow()) {
				widgetMgr.hideAllWidget();
				bNeedHintAnim = false;
			}

			if (bNeedHintAnim) {
				startJumpTipsAnimation();
			}

		}

		// Nudges the front view up by a twelfth of its height (a 1200 px view moves to -100),
		// easing for 250 ms and then bouncing for 500 ms through InterpolatorSet, whose
		// getDuration supplies the total. It holds the busy flag and the semaphore until the end,
		// then shows the camera guide tips.
		void startJumpTipsAnimation() {

			// Any running or pending animation is dropped, so the new translation starts from the
			// view's current position.
			mFrontView.clearAnimation();
			final ViewPropertyAnimator animator = mFrontView.animate();
			animator.cancel();
			mbExeClickAnimation = true;
			mOpenListener.setBusy(true);
			mOpenListener.checkSemaphore(mListener);

			mDragView.setVisibility(View.VISIBLE);

			setBackImage();
			InterpolatorSet sets = new InterpolatorSet();
			sets.add(new AccelerateDecelerateInterpolator(), 250, false);
			sets.add(new BounceInterpolator(), 500, true);
			animator.translationY(-mFrontView.getHeight() / 12)
					.setInterpolator(sets).setDuration(sets.getDuration())
					.start();

			animator.setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					animator.setListener(null);
					mDragView.setVisibility(View.GONE);
					mbExeClickAnimation = false;
					mOpenListener.setBusy(false);
					mOpenListener.releaseSemaphore(mListener);
					mCoverViewContainer.startCameraGuideTips();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});

		}

	};

	protected int mTouchSlop;
	/**
	 * Pointer id taken at ACTION_DOWN and used to read that pointer's velocity on release.
	 */
	protected int mActivePointerId = -1;
	protected static final int INVALID_POINTER = -1;
	/**
	 * Set by the long-click handler once the front view is lifted; each release clears it and
	 * drops the view back with startMoveAnim(false).
	 */
	private boolean longclick = false;
	/**
	 * Set once a drag moves past the threshold; the long-click handler then refuses to lift the
	 * view.
	 */
	private boolean isMove = false;
	public static final String SECURE_ACTION = "android.media.action.STILL_IMAGE_CAMERA_SECURE";
	/**
	 * Release speed in pixels per second (the velocity is computed with units of 1000 ms) that an
	 * upward drag must exceed to open the camera.
	 */
	private final static int MIN_FLING_VELOCITY = 250;
	private int mScreenHeight;
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;

	private View.OnTouchListener mListener = new View.OnTouchListener() {

		// 1 when the last accepted move went up, -1 when it went down, 0 before any move.
		private int mDirection = 0;
		private boolean mDraging = false;
		private float mRawY = 0;
		private float mRawX = 0;
		private float mPreviousY = 0;
		// Time of ACTION_DOWN; a release within 300 ms with no accepted move counts as a tap.
		private long mDownTick = 0;
		private boolean mbMoved = false;
		private float mPrevYDirect = 0;
		// Cleared when ACTION_DOWN hid shown widgets, so the same tap does not also play the jump
		// hint.
		private boolean mNeedHintAnimation;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// While busy the gesture is ignored, but a release after a long press must still drop
			// the lifted view, or it would stay raised. Returning false leaves normal view
			// handling running, so the click and long-click listeners still fire.
			if (mbExeClickAnimation || mOpenListener.checkBusy()
					|| !mOpenListener.checkSemaphore(mListener)) {
				if ((event.getActionMasked() == MotionEvent.ACTION_UP || event
						.getActionMasked() == MotionEvent.ACTION_CANCEL)
						&& longclick) {
					longclick = false;
					mCoverViewContainer.setAnimBusy(false);
					startMoveAnim(false);
				}
				return false;
			}

			acquireVelocityTrackerAndAddMovement(event);
			final int nAction = event.getActionMasked();
			switch (nAction) {
			// Resets all per-gesture state, shows the back view and places the front view at Y 0.
			case MotionEvent.ACTION_DOWN: {
				if (!mDraging)
					setBackImage();
				mActivePointerId = event.getPointerId(0);

				if (mCoverViewContainer != null
						&& !mCoverViewContainer.isNormalMode()) {
					mCoverViewContainer.returnToNormalMode();
				}

				mbCameraDraging = true;
				mNeedHintAnimation = true;

				if (mCoverViewContainer != null) {
					CoverWidgetManager widgetMgr = mCoverViewContainer
							.getCoverWidgetManager();
					if (widgetMgr.hasWidgetShow()) {
						widgetMgr.hideAllWidget();
						mNeedHintAnimation = false;
					}
				}

				mRawY = event.getRawY();
				mRawX = event.getRawX();
				mPreviousY = event.getRawY();
				mPrevYDirect = event.getRawY();
				mDragView.setVisibility(View.VISIBLE);
				updateLocation(0);
				mDraging = true;
				mbMoved = false;
				mDirection = 0;
				isMove = false;
				mDownTick = System.currentTimeMillis();
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				final VelocityTracker velocityTracker = mVelocityTracker;
				final int activePointerId = mActivePointerId;
				final int activePointerIndex = event
						.findPointerIndex(activePointerId);
				// Velocity in pixels per second, capped at the scaled maximum fling velocity.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

				mCoverViewContainer.setAnimBusy(false);

				final int velocityX = (int) velocityTracker
						.getXVelocity(activePointerId);
				final int velocityY = (int) velocityTracker
						.getYVelocity(activePointerId);

				mbCameraDraging = false;
				mOpenListener.releaseSemaphore(mListener);
				if (mDraging && mbMoved) {
					final int nSubY = (int) (event.getRawY() - mRawY);

					long nDuraction = System.currentTimeMillis() - mDownTick;
					float fYSpeed = (float) Math.abs(nSubY) / nDuraction;
					// A shorter animation is used the higher the finger is released: with a 1920
					// px screen, Y 500 (below 640) gives 150 ms, Y 800 (below 960) gives 250 ms,
					// and Y 1200 gives 300 ms.
					long duration = 300L;
					if (event.getRawY() < mScreenHeight / 3)
						duration = 150L;
					else if (event.getRawY() < mScreenHeight / 2)
						duration = 250L;

					// The camera opens only when the last movement was upward and the vertical
					// speed exceeds MIN_FLING_VELOCITY; every other case slides the view back.
					if (mDirection == 1) {
						if (Math.abs(velocityY) > MIN_FLING_VELOCITY) {
							longclick = false;
							startOpenCameraAnim(duration);
						} else {
							longclick = false;
							startRecoverCameraPos(duration, mDirection);
						}
					} else {
						longclick = false;
						startRecoverCameraPos(duration, mDirection);
					}
				}
				mDraging = false;
				// A quick release with no accepted move is treated as a tap: a lifted view is
				// dropped, otherwise the click listener runs directly.
				if (!mbMoved
						&& System.currentTimeMillis() - mDownTick < 300L
						&& mNeedHintAnimation) {
					if (longclick) {
						longclick = false;
						startMoveAnim(false);
					} else {
						mClickListener.onClick(v);
					}
				}
				if (longclick) {
					longclick = false;
					startMoveAnim(false);
				}

				// The tracker is recycled after each gesture; acquireVelocityTrackerAndAddMovement
				// obtains a fresh one on the next event.
				releaseVelocityTracker();
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if (mDraging) {

					// mPreviousY only ever holds the down position, so nothing moves until the
					// finger is more than the threshold from where it touched. With a 20 px
					// threshold and a touch at Y 1000, Y 990 is ignored and Y 970 moves the view
					// to -30.
					if (Math.abs(event.getRawY() - mPreviousY) > mInvalidCameraMotion) {
						mbMoved = true;

						final int nSubY = (int) (event.getRawY() - mRawY);
						updateLocation(nSubY);
						// Direction is judged against the previous accepted sample, not against
						// the touch-down point.
						if (event.getRawY() < mPrevYDirect)
							mDirection = 1;
						else if (event.getRawY() > mPrevYDirect)
							mDirection = -1;
						mPrevYDirect = event.getRawY();
						isMove = true;
					} else {
						mPreviousY = mRawY;
					}
				}
			}
				break;
			}

			return false;
		}

		// Logs an analytics event, takes the busy flag and the semaphore, and animates
		// translationY back to 0 over 300 ms. It decelerates after a downward drag; the end
		// callback hides the back view and releases both.
		private void startRecoverCameraPos(long duration, int direction) {
			MobclickAgent.onEvent(mContext, "Neww_Click_Camera");
			mOpenListener.setBusy(true);
			mOpenListener.checkSemaphore(mListener);
			final ViewPropertyAnimator animator = mFrontView.animate();
			animator.cancel();
			if (direction == -1) {
				animator.translationY(0)
						.setInterpolator(new DecelerateInterpolator())
						.setDuration(300).start();
			} else {
				animator.translationY(0)
						.setInterpolator(new AccelerateDecelerateInterpolator())
						.setDuration(300).start();
			}
			animator.setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mDragView.setAlpha(1f);
					mDragView.setVisibility(View.GONE);
					mOpenListener.setBusy(false);
					mOpenListener.releaseSemaphore(mListener);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}

		// The end listener is attached before the animation starts. The front view then slides up
		// by its full height, and on end CameraActivity is started and the busy flag and semaphore
		// are released.
		private void startOpenCameraAnim(long duration) {
			MobclickAgent.onEvent(mContext, "Neww_Run_Camera");
			mOpenListener.setBusy(true);
			mOpenListener.checkSemaphore(mListener);
			final ViewPropertyAnimator animator = mFrontView.animate();
			animator.cancel();
			animator.setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					CameraActivity.start(mContext, 0);

					if (mOpenListener != null) {
						mDragView.setVisibility(View.GONE);
					}

					mOpenListener.setBusy(false);
					mOpenListener.releaseSemaphore(mListener);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});

			animator.translationY(-mFrontView.getHeight())
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setDuration(duration).start();
		}

		class UpDownInterpolator implements Interpolator {

			@Override
			public float getInterpolation(float input) {
				return _getInterpolation(input);
			}

			/**
			 * The first half rises as a square to 1 at input 0.5 (input 0.25 gives 0.25) and holds
			 * 1 up to 0.51. After that, y = 0.4(x-0.5)^2 + 0.9 over the rescaled remainder,
			 * dipping to 0.9 midway and returning to 1 at input 1.
			 */
			private float _getInterpolation(float input) {

				float x = 0, y = 0;
				final float xMiddle = 0.5f;
				final float xGap = 1f / 100;

				if (input <= xMiddle) {
					x = input / xMiddle;
					y = x * x;
				} else if (input <= xMiddle + xGap) {
					y = 1;
				} else {
					float gape = 1 - (xMiddle + xGap);
					x = (input - (xMiddle + xGap)) / gape;

					float yGap = 0.1f;
					float yGapRate = yGap / 0.25f;
					y = (x - 0.5f) * yGapRate * (x - 0.5f) + 0.9f;
				}

				return y;
			}
		}

		// Offsets are clamped to 0 or less, so the view only moves up. While lifted by a long
		// press, offsets above the lift height are ignored: with a 20 px threshold the lift is
		// -60, so -40 is skipped and -80 is applied. setY sets an absolute position, whereas the
		// animations use translationY.
		public void updateLocation(int nSubY) {
			if (longclick && nSubY > mInvalidCameraMotion * -3) {
				return;
			}

			mFrontView.setY(nSubY > 0 ? 0 : nSubY);
		}

		// Window coordinates of both views are subtracted: a parent at (0,100) and a 50x40 child
		// at (20,300) give (20,200,70,240).
		private Rect GetRelateLocation(View vParent, View vSub) {
			int[] pos1 = new int[2];
			int[] pos2 = new int[2];
			vParent.getLocationInWindow(pos1);
			vSub.getLocationInWindow(pos2);

			Rect rc = new Rect();
			rc.left = pos2[0] - pos1[0];
			rc.top = pos2[1] - pos1[1];
			rc.right = rc.left + vSub.getWidth();
			rc.bottom = rc.top + vSub.getHeight();

			return rc;

		}

	};

	public void SetOnCameraOpenListener(OnCameraOpenListener l) {
		mOpenListener = l;
	}

	public void onHideCover() {
	}

	/**
	 * Resets the cover each time it is shown; the camera button is hidden when no still-image
	 * camera activity resolves.
	 */
	public void onShowCover() {

		if (IsCameraExist(mContext)) {
			mDragView.setAlpha(1f);
			mDragView.setVisibility(View.GONE);
		} else {
			mCameraView.setVisibility(View.GONE);
			mDragView.setVisibility(View.GONE);
		}
		mFrontView.setY(0);
		mFrontView.setVisibility(View.VISIBLE);
	}

	public void onCreate(Context context, ViewGroup vBackCameraView,
			ViewGroup vDragFrontView) {
		mContext = context;
		mFrontView = vDragFrontView;
		mCameraView = vDragFrontView.findViewById(R.id.camera_btn);
		mCameraIconView = vDragFrontView.findViewById(R.id.camera_icon);
		mDragView = vBackCameraView;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;

		// The click area and the icon share the same click and touch listeners, so both start the
		// same gestures.
		View btn_click_area = vDragFrontView
				.findViewById(R.id.camera_btn_click_area);
		btn_click_area.setOnClickListener(mClickListener);
		btn_click_area.setOnTouchListener(mListener);
		mCameraIconView.setOnTouchListener(mListener);
		mCameraIconView.setOnClickListener(mClickListener);

		// Refused while the container is animating, during a drag, or while the view is already
		// lifted. It marks the container busy until a release clears it, and returns false so the
		// touch handling continues.
		mCameraIconView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mCoverViewContainer.checkAnimBusy() || isMove) {
					return false;
				}
				if (longclick)
					return false;
				longclick = true;
				mCoverViewContainer.setAnimBusy(true);
				startMoveAnim(true);
				return false;
			}
		});

		mDragView.setVisibility(View.GONE);

		mInvalidCameraMotion = DimenUtils.dp2px(mContext, (float) 10);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

	}

	public void setMenuView(CoverMenuLayout v) {
		mCoverMenuLayout = v;
	}

	public void setMenuHintView(CoverMenuLayout v) {
		mCoverMenuHint = v;
	}

	public void setCoverViewContainer(CoverViewContainer v) {
		mCoverViewContainer = v;
	}

	public boolean isCameraDraging() {
		return mbCameraDraging;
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

	/**
	 * Lifts the front view by three thresholds or drops it to 0 over 200 ms, holding the busy flag
	 * until the animation ends.
	 */
	private synchronized void startMoveAnim(final boolean isUp) {
		try {
			mOpenListener.setBusy(true);
			final ViewPropertyAnimator animator = mFrontView.animate();
			animator.cancel();
			if (isUp)
				animator.translationY(mInvalidCameraMotion * -3)
						.setInterpolator(new DecelerateInterpolator())
						.setDuration(200).start();
			else
				animator.translationY(0)
						.setInterpolator(new AccelerateInterpolator())
						.setDuration(200).start();
			animator.setListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					mOpenListener.setBusy(false);
				}
			});
		} catch (Exception e) {
		}

	}

	public void onDestroy() {
	}

	/**
	 * Tries the launch routes in order: a camera-button broadcast on one phone model at SDK 19 or
	 * later, a manufacturer-specific launcher intent, and otherwise the still-image camera intent.
	 * Any exception falls back to the broadcast.
	 */
	public static void OpenCamera(Context context) {
		if (PhoneModelUtils.isMeizu3()
				&& MoSecurityApplication.SdkVersion >= 19) {
			final Intent i = new Intent("android.intent.action.CAMERA_BUTTON",
					null);
			context.sendBroadcast(i);
			return;
		}

		try {

			if ("HTC".equals(Build.MANUFACTURER)) {

				final PackageManager packageManager = context
						.getPackageManager();
				List<ResolveInfo> defaultResolveInfos = null;
				try {
					Intent intent2 = new Intent();
					intent2.setAction("android.media.action.IMAGE_CAPTURE");
					defaultResolveInfos = packageManager.queryIntentActivities(
							intent2, 0);
				} catch (Exception e) {
				}

				String mainPackageName = null;
				if (defaultResolveInfos != null) {
					int listCount = defaultResolveInfos.size();
					if (listCount > 0) {
						ResolveInfo resolveInfo = null;
						// prefer the first system camera app
						for (int i = 0; i < listCount; i++) {
							ApplicationInfo appInfo = defaultResolveInfos
									.get(i).activityInfo.applicationInfo;
							if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
								resolveInfo = defaultResolveInfos.get(i);
								mainPackageName = resolveInfo.activityInfo.packageName;
								break;
							}
						}

						final Intent i = new Intent("android.intent.action.MAIN", null);
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setPackage(mainPackageName);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(i);

						return;
					}
				}
			} else {
				final Intent i = new Intent(
						"android.media.action.STILL_IMAGE_CAMERA");
				boolean keyguardblockshow = KeyguardUtils
						.isKeyGuardShow(context);
				// With the keyguard shown, the intent either gets the MIUI extra or, on SDK 17 or
				// later when a handler exists, switches to the secure action.
				if (keyguardblockshow) {
					if (PhoneModelUtils.isMiuiV5()) {
						i.putExtra(EXTRA_SHOW_LOCKED_IN_MIUI, true);
					} else {
						if (android.os.Build.VERSION.SDK_INT >= 17
								&& CameraViewControl.checkExistSecure(context)) {
							i.setAction(SECURE_ACTION);
						}
					}
				}
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} catch (Exception e) {
			final Intent i = new Intent("android.intent.action.CAMERA_BUTTON",
					null);
			context.sendBroadcast(i);
		}
	}

	/**
	 * Builds the same intent as OpenCamera's default branch and returns the package that resolves
	 * it, or null when nothing resolves.
	 */
	public static String getCameraPkgName(Context context) {
		String currentCameraPackageName = null;
		final Intent i = new Intent("android.media.action.STILL_IMAGE_CAMERA");
		boolean keyguardblockshow = KeyguardUtils.isKeyGuardShow(context);
		if (keyguardblockshow) {
			if (PhoneModelUtils.isMiuiV5()) {
				i.putExtra(EXTRA_SHOW_LOCKED_IN_MIUI, true);
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 17
						&& CameraViewControl.checkExistSecure(context)) {
					i.setAction(SECURE_ACTION);
				}
			}
		}
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				i, 0);
		if (resolveInfo != null) {
			currentCameraPackageName = resolveInfo.activityInfo.packageName;
		}
		return currentCameraPackageName;
	}

	public static boolean checkExistSecure(Context context) {
		final Intent intent = new Intent(SECURE_ACTION);
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> resolvesList = packageManager
				.queryIntentActivities(intent, 0);
		return resolvesList != null && resolvesList.size() > 0;
	}

	/**
	 * checkSemaphore and releaseSemaphore receive mListener as the owner key from every caller
	 * here.
	 */
	public static interface OnCameraOpenListener {
		public boolean checkBusy();

		public void setBusy(boolean bBusy);

		public void onCameraDragOpened(CameraViewControl camera,
				Runnable callBack);

		boolean checkSemaphore(Object mListener);

		void releaseSemaphore(Object mListener);
	}

	/**
	 * -1 means not checked yet, 0 means no camera and 1 means a camera exists; the first query's
	 * answer is kept for the rest of the process.
	 */
	private static int s_check_camera = -1;

	public static boolean IsCameraExist(Context context) {
		if (s_check_camera == -1) {
			final Intent intent = new Intent(
					"android.media.action.STILL_IMAGE_CAMERA");
			PackageManager pm = context.getPackageManager();
			final List<ResolveInfo> resolvesList = pm.queryIntentActivities(
					intent, 0);
			if (resolvesList != null && resolvesList.size() > 0) {
				s_check_camera = 1;
			} else {
				s_check_camera = 0;
			}
		}

		return s_check_camera == 1;
	}

	/**
	 * Only the icon is toggled; the click area keeps its listeners.
	 */
	public void setTouchEnable(boolean bEnable) {
		if (mCameraIconView != null) {
			if (bEnable) {
				mCameraIconView.setOnTouchListener(mListener);
				mCameraIconView.setOnClickListener(mClickListener);
			} else {
				mCameraIconView.setOnTouchListener(null);
				mCameraIconView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Puts the pressed camera icon on the back view's button before a drag or jump reveals it.
	 */
	private void setBackImage() {
		if (mDragView != null) {
			ImageButton img_front = (ImageButton) mDragView
					.findViewById(R.id.cover_back_camera_btn);
			img_front
					.setImageResource(R.drawable.l_lockscreen_camera_icon_press);
		}

	}

}
