/*
 * Drives a panel of quick toggles and shortcuts that slides up over a cover screen. It inflates
 * the panel once, attaches it to the root view of the view it is given, and moves it with vertical
 * drags on the panel title. Touches arrive either through the title's own listener or through
 * dispatchTouchEvent. They count only while the cover container grants the touch semaphore keyed
 * on mLock. On release the panel animates fully open or back to the parent's bottom edge, and
 * there runback detaches it. Each ToolModel ties a button to a controller for one system setting,
 * while the shortcuts launch apps or the flashlight and report progress to an optional Callback.
 */
package com.torsatec.ui.cover.toolbox;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.func.process.ProcessInfoHelper;
import com.torsatec.functionactivity.report.locker_tools_op;
import com.torsatec.ledlight.LedLightBase;
import com.torsatec.ledlight.LedLightManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.SettingsActivity;
import com.torsatec.ui.cover.CameraActivity;
import com.torsatec.ui.cover.CoverViewContainer;
import com.torsatec.ui.cover.CoverWidgetInterface;
import com.torsatec.util.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxController implements CoverWidgetInterface {

	/**
	 * 35dp in pixels, used twice: moveBox ignores drags that stay closer than this to the bottom
	 * while the container reports a long click, and startMoveAnim's show target sits this far
	 * above the bottom edge.
	 */
	private int mInvalidCameraMotion = 0;

	/**
	 * Duration in milliseconds of every panel translation animation.
	 */
	public static final long CLICK = 200;
	private Context mContext;
	private View mRootView;
	private ViewGroup mParent;
	/**
	 * Subtracted from each raw touch Y in the touch listener, so touch coordinates line up with
	 * the parent's Y values used for positioning.
	 */
	private int mTouchOffset;// 状态栏按下偏移
	private View mToolBoxIndicator;
	private View mToolBoxTitle;
	private int mInvalidGesture;// 失效的手势距离(当抬起与按下的距离小于此距离不生效)
	/**
	 * Token handed to the container's checkTouchSemaphore and releaseTouchSemaphore; getLockObj
	 * exposes the same object so callers can match it.
	 */
	private Object mLock = new Object();
	private List<ToolModel> mToolModels = new ArrayList<ToolModel>();
	private AbsController mBrightnessController;
	private AbsController mVibratorController;
	private AbsController mVolumeController;
	private AbsController mDataController;
	private AbsController mWirelessController;
	private AbsController mFlightController;
	private Shortcut mCalculatorSc;
	private Shortcut mFlashlightSc;
	private Shortcut mAlarmSc;
	private Shortcut mBoostSc;
	/**
	 * Set by panelAnim as soon as an animation targets anything other than the parent height, and
	 * cleared by runback; isShowing and isShow both read it.
	 */
	private boolean mIsShowing;
	private boolean mNeedUpdateMemory;
	private CoverViewContainer mCoverViewContainer;
	private Callback mCallback;
	/**
	 * On the first open the parent height is not known yet, so positioning waits for a pre-draw
	 * pass; later opens position at once.
	 */
	private boolean mIsFirstDrawing;
	/**
	 * Makes inflate build the layout, shortcuts, controllers and models once, even though both the
	 * constructor and every openBox call it.
	 */
	private boolean mHasInit;
	private static ToolBoxController sToolBoxController;
	private FlashlightViewManager mFlashlightViewManager;

	/**
	 * Computes the pixel thresholds, inflates straight away and takes the root of v as the host;
	 * setCoverViewContainer must follow before any touch or click, because the listeners
	 * dereference the container without a null check.
	 */
	public ToolBoxController(Context context, View v) {
		this.mContext = context;
		mTouchOffset = getStatusBarHeight();
		mIsShowing = false;
		mIsFirstDrawing = true;
		mNeedUpdateMemory = true;
		mInvalidGesture = DimenUtils.dp2px(mContext, 4);
		mInvalidCameraMotion = DimenUtils.dp2px(mContext, 35);
		inflate();
		setParent((ViewGroup) v.getRootView());
	}

	public void setCallback(Callback cb) {
		this.mCallback = cb;
	}

	private int getMemoryUsagePercent(Context context) {
		return ProcessInfoHelper.getUsedMemoryPercentage(context);
	}

	private void onOpened() {
		if (mCallback != null) {
			mCallback.onOpened();
		}
	}

	private void onPrepareOpening() {
		if (mCallback != null) {
			mCallback.onPrepareOpening();
		}
	}

	private void onOpening(float alpha) {
		if (mCallback != null) {
			mCallback.onOpening(alpha);
		}
	}

	private void onClosed() {
		if (mCallback != null) {
			mCallback.onClosed();
		}
	}

	private void onPrepareAnim(boolean show) {
		if (mCallback != null) {
			mCallback.onPrepareAnim(show);
		}
	}

	private void showDragHintAnim() {
		if (mCallback != null) {
			mCallback.showDragHintAnim();
		}
	}

	public Object getLockObj() {
		return mLock;
	}

	private void setContext(Context context) {
		this.mContext = context;
	}

	private void setParent(ViewGroup viewGroup) {
		this.mParent = viewGroup;
	}

	/**
	 * Keeps openBox from re-adding and re-positioning the panel; only runback resets it, after the
	 * close animation ends.
	 */
	boolean isOpen = false;

	/**
	 * Attaches the panel to the parent if it is detached and places its top at the parent's bottom
	 * edge, which leaves it just off screen, ready for moveBox or panelAnim to slide it up.
	 */
	private synchronized void openBox() {
		if (!isOpen) {
			isOpen = true;
			inflate();
			mRootView.setVisibility(View.VISIBLE);
			// The layout params use WRAP_CONTENT, and the panel is added only when it has no
			// parent, so repeated opens never add it twice.
			if (mRootView != null && mRootView.getParent() == null) {
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mParent.addView(mRootView, lp);
			}
			if (mIsFirstDrawing) {
				// Until the first pre-draw, mParent.getHeight may still be 0; the listener sets Y,
				// syncs all icons through refresh, then removes itself so it runs only once.
				mRootView.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								mRootView.setY(mParent.getHeight());
								refresh();
								mRootView.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								mIsFirstDrawing = false;
								return true;
							}
						});
			} else {
				mRootView.setY(mParent.getHeight());
				refresh();
			}
		}
	}

	/**
	 * True when the release point is above the parent height minus a quarter of the panel height;
	 * for example, with a parent of 1920 and a panel of 800 the threshold is 1720, so a release at
	 * 1700 opens and one at 1750 closes.
	 */
	private boolean forceOpenToolBox(int y) {
		return y < mParent.getHeight() - mRootView.getHeight() / 4;
	}

	/**
	 * value is the distance from the parent's bottom, and alpha is that distance over the panel
	 * height, capped at 1; with a parent of 1920, a panel of 800 and y of 1520, value is 400 and
	 * alpha is 0.5.
	 */
	public synchronized void moveBox(int y) {
		int value = (mParent.getHeight()) - y;
		// During a container long click, small drags near the bottom are dropped entirely,
		// including the onOpening notification.
		if (mCoverViewContainer.longclick
				&& value < mInvalidCameraMotion) {
			return;
		}
		float alpha = (float) value / getHeight();
		if (alpha > 1) {
			alpha = 1;
		}
		// The panel follows the finger only until it is fully exposed, so it never rises above its
		// open position; onOpening still fires with alpha 1 beyond that.
		if (mRootView != null && value < getHeight()) {
			mRootView.setY(y);
		}
		onOpening(alpha);
	}

	/**
	 * Tilts the indicator around the X axis over 120ms.
	 */
	public void rotateArrow(float rotation) {
		mToolBoxIndicator.animate().rotationX(rotation).setDuration(120)
				.start();
	}

	/**
	 * Final step of every close: hides and detaches the panel, then clears isOpen and mIsShowing
	 * so the next openBox re-adds it from scratch.
	 */
	Runnable runback = new Runnable() {
		@Override
		public void run() {
			if (mRootView != null && mRootView.getParent() != null) {
				mRootView.setVisibility(View.INVISIBLE);
				mParent.removeView(mRootView);

				System.gc();
			}

			isOpen = false;
			mIsShowing = false;
		}
	};

	private synchronized void closeBox() {
		panelAnim(mParent.getHeight(), false, runback);
	}

	/**
	 * Falls back to 1 rather than 0 when there is no root view, so moveBox's alpha ratio has a
	 * nonzero divisor in that case.
	 */
	public int getHeight() {
		return mRootView != null ? mRootView.getHeight() : 1;
	}

	/**
	 * Lets the container feed touches from outside the title into the same drag handling the title
	 * uses.
	 */
	public void dispatchTouchEvent(View v, MotionEvent ev) {
		mTouchListener.onTouch(v, ev);
	}

	/**
	 * startY is the press point and preY the previous move point. hasBreak records whether the
	 * latest move went downward by more than mInvalidGesture, and a release after such a move
	 * never auto-opens. The listener returns false, so it never consumes the event.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		private int startY;
		private int preY;
		boolean hasBreak;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mCoverViewContainer
					.checkTouchSemaphore(mLock)) {
				final int action = event.getAction();
				int y = (int) event.getRawY() - mTouchOffset;
				switch ((action & MotionEvent.ACTION_MASK)) {
				case MotionEvent.ACTION_DOWN:
					hasBreak = false;
					preY = startY = y;
					// A press while the panel is hidden notifies the callback and asks the
					// container's widget manager to show this widget.
					if (!isShowing()) {
						onPrepareOpening();
						mCoverViewContainer
								.getCoverWidgetManager().showWidget(
										ToolBoxController.this);
					}
					if (!mCoverViewContainer
							.checkTouchSemaphore(mLock)) {
						break;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mCoverViewContainer
							.releaseTouchSemaphore(mLock);
					// The release opens the panel only if it is high enough and the last move was
					// not a clear downward flick.
					boolean autoOpen = forceOpenToolBox(y);
					autoOpen = autoOpen && !hasBreak;
					int myHeight = getHeight();
					// Before the first layout the height is 0, so the panel is measured at most as
					// wide as the parent with an unspecified height, giving its natural height for
					// the open target.
					if (myHeight == 0) {
						mRootView.measure(View.MeasureSpec.makeMeasureSpec(mParent.getWidth(),
								View.MeasureSpec.AT_MOST), 0);
						myHeight = mRootView.getMeasuredHeight();
					}
					// When the panel is already showing, a release less than mInvalidGesture below
					// the press point, such as a tap, takes the close branch.
					if ((y - startY < mInvalidGesture) && isShowing()) {
						autoOpen = false;
					}
					// The open target is the parent height minus the panel height, which rests the
					// panel's bottom on the parent's bottom; the close target is the parent
					// height, which hides it.
					panelAnim(autoOpen ? mParent.getHeight() - myHeight
							: mParent.getHeight(), autoOpen);
					break;
				case MotionEvent.ACTION_MOVE:
					hasBreak = y > preY
							&& Math.abs(y - preY) > mInvalidGesture;
					preY = y;
					// Offsetting by half the title height keeps the finger on the middle of the
					// title rather than its top edge.
					if (y < mParent.getHeight()) {
						moveBox(y - (mToolBoxTitle.getHeight() / 2));
					}
					break;
				}
			}
			return false;
		}
	};

	/**
	 * Builds everything once. On every call it shows the red dot on the settings shortcut until
	 * the config reports that the locker settings have been run; the BoostShortcut click clears
	 * that flag.
	 */
	private void inflate() {
		if (mRootView == null && !mHasInit) {
			mHasInit = true;
			mRootView = View.inflate(mContext, R.layout.l_cover_toolbox, null);
			mToolBoxTitle = mRootView.findViewById(R.id.toolbox_title_container);
			mToolBoxTitle.setOnTouchListener(mTouchListener);
			mToolBoxIndicator = mRootView.findViewById(R.id.toolbox_indicator);
			mCalculatorSc = new CalculatorShortcut(
					mRootView.findViewById(R.id.calculator_btn));
			mFlashlightSc = new FlashLightShortcut(
					mRootView.findViewById(R.id.flashlight_btn));
			mAlarmSc = new AlarmShortcut(mRootView.findViewById(R.id.alarm_btn));
			mBoostSc = new BoostShortcut(mRootView.findViewById(R.id.boost_btn));
			// Controllers must exist before initToolModel, because each ToolModel is given one.
			initController();
			initToolModel();
		}
		if (mRootView != null && !ServiceConfigManager.getInstanse(mContext).getLockerSettingHasRunned()) {
			mRootView.findViewById(R.id.lk_toolbox_lock_setting_red_point).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Animates translationY to a peek position mInvalidCameraMotion above the bottom, or back to
	 * the bottom edge. On the hide path the end listener runs runback, and any exception thrown
	 * here is ignored.
	 */
	public synchronized void startMoveAnim(final boolean show) {
		try{
			ViewPropertyAnimator animator = mRootView.animate();
			animator.cancel();
			if (show) {
				animator.translationY(mParent.getHeight() - mInvalidCameraMotion)
						.setInterpolator(new DecelerateInterpolator())
						.setDuration(CLICK).start();
			} else {
				animator.translationY(mParent.getHeight())
						.setInterpolator(new AccelerateInterpolator())
						.setDuration(CLICK).start();
			}
			animator.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					super.onAnimationEnd(animation);
					{
						if (!show) {
							runback.run();
						}
					}
				};
			});
		}catch (Exception e){
        }
	}

	/**
	 * Logs an analytics event, swaps in a fresh listener and starts the slide. The old listener is
	 * cleared before cancel so that cancelling an interrupted slide cannot fire its end callback,
	 * such as runback detaching a panel that is now opening.
	 */
	private void panelAnim(float y, final boolean show, final Runnable callback) {
		MobclickAgent.onEvent(mContext, "Neww_Click_Tools");
		ViewPropertyAnimator anim = mRootView.animate();
		anim.setListener(null);
		anim.cancel();
		anim.setListener(new android.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(android.animation.Animator animation) {
			}

			@Override
			public void onAnimationRepeat(android.animation.Animator animation) {
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				if (null != callback) {
					callback.run();
				}
				if (show) {
					onOpened();
				} else {
					onClosed();
				}
			}

			@Override
			public void onAnimationCancel(android.animation.Animator animation) {
			}
		});
		// Computed when the animation starts, not when it ends, so isShowing is true during an
		// opening slide and false during a closing one.
		mIsShowing = y == mParent.getHeight() ? false : true;
		onPrepareAnim(show);
		anim.translationY(y).setDuration(CLICK)
				.setInterpolator(new DecelerateInterpolator(2)).start();
	}

	/**
	 * Opening slides run no extra callback; closing slides run runback at the end.
	 */
	private void panelAnim(float y, final boolean show) {
		panelAnim(y, show, show ? null : runback);
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	/**
	 * Looks up the platform's status bar dimension by name and returns 0 when the platform defines
	 * none.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = mContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Switches off the screen flash view if the flashlight shortcut ever created one.
	 */
	public void onBackPressed() {
		if (mFlashlightViewManager != null) {
			mFlashlightViewManager.offFlash();
		}
	}

	/**
	 * Base for shortcut buttons: launchApp starts intent and, on any exception, shows the
	 * subclass's hint toast. The toast and its view are built lazily, once per shortcut, and
	 * reused, centred and shifted up by 30dp.
	 */
	private abstract class Shortcut {
		protected View view;
		protected Intent intent;
		private Toast mToast;
		private TextView mToastTextView;
		private View mToastView;

		void launchApp() {
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				showHintToast();
			}
		}

		abstract void showHintToast();

		void showToast(CharSequence cs) {
			if (mToastView == null) {
				mToastView = View
						.inflate(mContext, R.layout.l_cover_toast, null);
				mToastTextView = (TextView) mToastView
						.findViewById(R.id.toast_text);
			}
			if (mToast == null) {
				mToast = new Toast(mContext);
				mToast.setView(mToastView);
				mToast.setGravity(Gravity.CENTER, 0,
						Commons.dip2px(mContext, -30));
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToastTextView.setText(cs);
			mToast.show();
		}

		void setVisibility(boolean b) {
			if (view != null) {
				view.setVisibility(b ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Resolves ACTION_SET_ALARM when it is built; if a real package other than the platform's own
	 * "android" package handles it, that package is launched directly and handed to
	 * ToolBoxLockerUtils.
	 */
	private class AlarmShortcut extends Shortcut {

		String pak = null;
		ToolBoxLockerUtils mLockerUtils;

		public AlarmShortcut(View v) {
			intent = new Intent();
			intent.setAction(AlarmClock.ACTION_SET_ALARM);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view = v;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "New_Tools_Alarm");
					new locker_tools_op().setToolid(7).setActionid(0).report();
					Runnable run = new Runnable() {
						@Override
						public void run() {
							// Tries the resolved package's launch intent first and falls back to
							// the alarm intent through launchApp; ToolBoxLockerUtils.start follows
							// either path.
							if (pak != null) {
								try {
									PackageManager pm = mContext
											.getPackageManager();
									Intent intent = pm.getLaunchIntentForPackage(pak);
									mContext.startActivity(intent);
									if (mLockerUtils != null) {
										mLockerUtils.start();
									}
								} catch (Exception e) {
									launchApp();
									if (mLockerUtils != null) {
										mLockerUtils.start();
									}
								}
							} else {
								try{
									launchApp();
									if (mLockerUtils != null) {
										mLockerUtils.start();
									}
								}catch (Exception e){
								}
							}
						}
					};
					// The shortcut launches nothing directly: it stores the Runnable in the shared
					// static CoverViewContainer.run and starts CameraActivity with code 2.
					CoverViewContainer.run = run;
					CameraActivity.start(mContext, 2);
				}
			});
			ResolveInfo info = mContext.getPackageManager().resolveActivity(
					intent, 0);
			if (info != null && info.activityInfo != null) {
				String pkg = info.activityInfo.packageName;
				if (!TextUtils.isEmpty(pkg) && !pkg.equals("android")) {
					pak = pkg;
					mLockerUtils = new ToolBoxLockerUtils(mContext, pkg);
				}
			}
		}

		@Override
		void showHintToast() {
			showToast(mContext.getString(R.string.toast_error_alarm));
		}

	}

	/**
	 * Opens SettingsActivity after the container closes the cover; the launch runs inside the
	 * Runnable given to closeCoverBySetting.
	 */
	private class BoostShortcut extends Shortcut {

		@Override
		void launchApp() {
			mCoverViewContainer.closeCoverBySetting(new Runnable() {
                @Override
                public void run() {
                    try {
                        new locker_tools_op().setToolid(10).setActionid(0).report();
                        Intent intent = new Intent(mContext, SettingsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
		}

		/**
		 * Only reports tool 9, action 4, after the cover closes.
		 */
		private void openInstallActivity() {
			mCoverViewContainer.closeCoverBySetting(new Runnable() {
				@Override
				public void run() {
					new locker_tools_op().setToolid(9).setActionid(4).report();
				}
			});
		}

		/**
		 * Left empty because this class overrides launchApp and catches its own exceptions, so the
		 * base toast path is never taken.
		 */
		@Override
		void showHintToast() {
			
		}

		public BoostShortcut(View v) {
			view = v;

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "New_Tools_SysSettings");
					// The first click hides the red dot and stores the flag, so later inflate
					// calls no longer show it.
					if(!ServiceConfigManager.getInstanse(mContext).getLockerSettingHasRunned() && mRootView != null){
						mRootView.findViewById(R.id.lk_toolbox_lock_setting_red_point).setVisibility(View.GONE);
						ServiceConfigManager.getInstanse(mContext).setLockerSettingHasRunned(true);
					}
					launchApp();
				}
			});
		}
	}

	/**
	 * Finds a calculator on a background thread, which writes intent and mLockerUtils; intent
	 * stays null until the search finds a package with a launch intent.
	 */
	private class CalculatorShortcut extends Shortcut {

		String[] calc_pkgs = new String[] { "com.android.calculator2",
				"com.sec.android.app.popupcalculator",
				"com.sec.android.app.calculator", "com.htc.calculator",
				"com.meizu.flyme.calculator", "com.android.bbkcalculator" };
		ToolBoxLockerUtils mLockerUtils = null;

		public CalculatorShortcut(View v) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						PackageManager pm = mContext.getPackageManager();
						List<PackageInfo> pkgs = pm.getInstalledPackages(0);

						boolean isHase = false;
						for (PackageInfo pi : pkgs) {
							// Exact matches against calc_pkgs come first, and the first installed
							// package with a launch intent wins.
							if (isCalcPkg(pi.packageName.toString().toLowerCase())) {
								intent = pm
										.getLaunchIntentForPackage(pi.packageName);
								if (intent != null) {
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mLockerUtils = new ToolBoxLockerUtils(
											mContext, pi.packageName);
									isHase = true;
									break;
								}
							}
						}
						// Fallback: any package whose lowercased name contains "calculator" and
						// has a launch intent.
						if (!isHase) {
							for (PackageInfo pi : pkgs) {
								if (pi.packageName.toString().toLowerCase()
										.contains("calculator")) {
									intent = pm
											.getLaunchIntentForPackage(pi.packageName);
									if (intent != null) {
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mLockerUtils = new ToolBoxLockerUtils(
												mContext, pi.packageName);
										break;
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}).start();
			view = v;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "New_Tools_Caculator");
					new locker_tools_op().setToolid(8).setActionid(0).report();

					Runnable run = new Runnable() {
						@Override
						public void run() {
							launchApp();
							if (mLockerUtils != null) {
								mLockerUtils.start();
							}
						}
					};
					// Same deferred launch as the alarm shortcut, with code 1 passed to
					// CameraActivity.
					CoverViewContainer.run = run;
					CameraActivity
							.start(mContext, 1);
				}
			});
		}

		private boolean isCalcPkg(String pkg) {
			for (String x : calc_pkgs) {
				if (x.equals(pkg)) {
					return true;
				}
			}
			return false;
		}

		@Override
		void showHintToast() {
			showToast(mContext.getString(R.string.toast_error_calculator));
		}
	}

	/**
	 * Uses the hardware light when the device has one; without it getState is DISABLE and
	 * launchApp shows a full-screen light through FlashlightViewManager. isOpenning blocks
	 * overlapping toggles until the callback, the error path or an exception clears it.
	 */
	private class FlashLightShortcut extends Shortcut {

		private static final int DISABLE = -1;
		private static final int OFF = 0;
		private static final int ON = 1;
		private boolean isOpenning = false;
		private LedLightManager manager;

		public FlashLightShortcut(View v) {
			view = v;
			manager = LedLightManager.getInstance(mContext);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "New_Tools_Lighter");
					// Shows the active icon at once; the toggle callback later sets the icon that
					// matches the real result.
					if (getState() == OFF) {
						((ImageButton) v)
								.setImageResource(R.drawable.l_toolsbox_big_icon_flashlight_active);
					}
					launchApp();
				}
			});
		}

		/**
		 * DISABLE, and any unknown state, show the inactive icon.
		 */
		public void refresh() {
			int state = getState();
			int id;
			switch (state) {
			case OFF:
				id = R.drawable.l_toolsbox_big_icon_flashlight;
				break;
			case ON:
				id = R.drawable.l_toolsbox_big_icon_flashlight_active;
				break;
			default:
			case DISABLE:
				id = R.drawable.l_toolsbox_big_icon_flashlight;
				break;
			}
			((ImageButton) view).setImageResource(id);
		}

		public void releaseFlash() {
			if (getState() == ON)
				toggleLight();
		}

		public int getState() {
			if (!manager.hasFlashLightFeature()) {
				return DISABLE;
			} else {
				return manager.isOn() ? ON : OFF;
			}
		}

		/**
		 * The callback sets the icon from whether the light actually opened and reports tool 10
		 * with action 1 for on or action 2 for off.
		 */
		public void toggleLight() {
			try {
				manager.toggleLight(new LedLightBase.OpenLightCallback() {

					@Override
					public void openedLight(boolean opened) {
						if (opened) {
							((ImageButton) view)
									.setImageResource(R.drawable.l_toolsbox_big_icon_flashlight_active);
							new locker_tools_op().setToolid(10)
									.setActionid(1).report();
						} else {
							((ImageButton) view)
									.setImageResource(R.drawable.l_toolsbox_big_icon_flashlight);
							new locker_tools_op().setToolid(10)
									.setActionid(2).report();
						}
						isOpenning = false;
					}

					@Override
					public void error() {
						isOpenning = false;
					}
				});
			} catch (Exception e) {
				isOpenning = false;
				e.printStackTrace();
			}
		}

		@Override
		void launchApp() {
			// Flips the icon ahead of the toggle, based on the current hardware state.
			if (manager.hasFlashLightFeature()) {
				if (manager.isOn()) {
					((ImageButton) view)
							.setImageResource(R.drawable.l_toolsbox_big_icon_flashlight);
				} else {
					((ImageButton) view)
							.setImageResource(R.drawable.l_toolsbox_big_icon_flashlight_active);
				}
			}
			// Created once, hosted in mParent. Starting the flash view drives brightness to 255,
			// and switching it off restores the seekbar value plus 26; for example, progress 100
			// restores 126.
			if (getState() == DISABLE) {
				if (mFlashlightViewManager == null) {
					mFlashlightViewManager = new FlashlightViewManager(mContext,
							mParent, manager.hasFlashLightFeature());
					mFlashlightViewManager.setChangeStateListener(new FlashlightViewManager.ChangeStateListener() {
                        @Override
                        public void OnStartFlash() {
                            mCoverViewContainer.adjustBrightLess(255.0F);
                        }

                        @Override
                        public void OnOffFlash() {
                            int old = ((BrightnessController) mBrightnessController).getProgress() + 26;
                            mCoverViewContainer.adjustBrightLess(old);
                        }
                    });
				}
				mFlashlightViewManager.startFlash();
			} else {
				// Drops taps that arrive while a toggle is still pending.
				if (!isOpenning) {
					isOpenning = true;
					toggleLight();
				}
			}
		}

		@Override
		void showHintToast() {
			showToast(mContext.getString(R.string.toast_error_flashlight));
		}
	}

	/**
	 * Creates one controller for each setting the panel exposes; the brightness controller is
	 * later cast to BrightnessController for its progress.
	 */
	private void initController() {
		mWirelessController = new WirelessController(mContext);
		mBrightnessController = new BrightnessController(mContext);
		mDataController = new DataController(mContext);
		mFlightController = new FlightController(mContext);
		mVibratorController = new VibratorController(mContext);
		mVolumeController = new VolumeController(mContext);
	}

	/**
	 * The brightness model takes the seekbar constructor. The callbacks keep linked icons in step:
	 * an airplane change refreshes wifi and data, and the vibrate and mute icons refresh each
	 * other. The list order is the order refresh walks.
	 */
	private void initToolModel() {
		final ToolModel wifi = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.wifi_btn),
				mWirelessController,
				R.drawable.l_toolbox_icon_wifi_normal,
				R.drawable.l_toolbox_icon_wifi_active);

		final ToolModel brightness = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.auto_brightness_btn),
				(ImageView) mRootView.findViewById(R.id.auto_brightness_clip),
				mRootView.findViewById(R.id.auto_brightness_layout),
				mRootView.findViewById(R.id.brightness_seekbar),
				(BrightnessController) mBrightnessController,
				R.drawable.l_tools_auto_bridness_nomal,
				R.drawable.l_tools_auto_bridness_select);

		final ToolModel data = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.data_btn),
				mDataController,
				R.drawable.l_toolbox_icon_data_normal,
				R.drawable.l_toolbox_icon_data_active);

		final ToolModel flight = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.fly_btn),
				mFlightController,
				R.drawable.l_toolbox_icon_airplane_normal,
				R.drawable.l_toolbox_icon_airplane_active);

		final ToolModel vibrator = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.vibrate_btn),
				mVibratorController,
				R.drawable.l_toolbox_icon_vibrator_normal,
				R.drawable.l_toolbox_icon_vibrator_active);

		final ToolModel volume = new ToolModel(
				(ImageButton) mRootView.findViewById(R.id.mute_btn),
				mVolumeController,
				R.drawable.l_toolbox_icon_mute_normal,
				R.drawable.l_toolbox_icon_mute_active);

		flight.setChangeCallBack(new Runnable() {
			@Override
			public void run() {
				wifi.refresh();
				data.refresh();
			}
		});

		vibrator.setChangeCallBack(new Runnable() {
			@Override
			public void run() {
				volume.refresh();
			}
		});
		volume.setChangeCallBack(new Runnable() {
			@Override
			public void run() {
				vibrator.refresh();
			}
		});

		mToolModels.add(wifi);
		mToolModels.add(data);
		mToolModels.add(flight);
		mToolModels.add(volume);
		mToolModels.add(vibrator);
		mToolModels.add(brightness);
	}

	/**
	 * A click toggles the controller's state and redraws the icon, while a long click closes the
	 * cover and then opens the controller's settings screen.
	 */
	private class ToolModel implements View.OnClickListener, View.OnLongClickListener {
		private ImageView mView;
		private AbsController mController;
		private int mOnBgId;// 打开状态时背景图片id
		private int mOffBgId;// 关闭状态时背景图片id
		private SeekBar mHandle;
		private Runnable mCallback;
		private View layoutView;
		private ClipDrawable drawable;

		public void setChangeCallBack(Runnable run) {
			mCallback = run;
		}

		/**
		 * Rejects BrightnessController because brightness needs the seekbar constructor. From API
		 * 17, the airplane button's click opens settings and reports tool 4, action 0, instead of
		 * toggling.
		 */
		public ToolModel(ImageButton v, AbsController controller, int offId,
				int onId) {
			this.mView = v;
			this.mController = controller;
			this.mOffBgId = offId;
			this.mOnBgId = onId;
			if (controller instanceof BrightnessController) {
				throw new IllegalArgumentException(
						"BrightnessController is IllegalArgument");
			} else if (controller instanceof FlightController) {
				if (Build.VERSION.SDK_INT >= 17) {
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "New_Tools_FlyModel");
							OnLongClickEvent(v);
							new locker_tools_op().setToolid(4).setActionid(0)
							.report();
						}
					});
				} else {
					v.setOnClickListener(ToolModel.this);
				}
			} else {
				v.setOnClickListener(ToolModel.this);
			}
			v.setOnLongClickListener(ToolModel.this);
		}

		/**
		 * Does nothing when no container is set; otherwise the settings screen opens only from the
		 * Runnable run when the cover closes.
		 */
		public void OnLongClickEvent(View v) {
			if (mCoverViewContainer != null) {
                mCoverViewContainer.closeCoverBySetting(new Runnable() {
                	@Override
                	public void run() {
                		ToolModel.this.mController.openSettingActivity();
                	}
                });
			}
		}

		/**
		 * Maps the controller to a tool id: wifi 0, data 1, vibrate 2, mute 3, airplane 4,
		 * brightness 5. status is the state before the click, so a click on a setting that was on
		 * (1) reports action 1, and anything else reports 2.
		 */
		private void report(int status) {
			int mSetting = 0;
			if (ToolModel.this.mController instanceof WirelessController) {
				MobclickAgent.onEvent(mContext, "New_Tools_Wifi");
				mSetting = 0;
			} else if (ToolModel.this.mController instanceof BrightnessController) {
				mSetting = 5;
			} else if (ToolModel.this.mController instanceof DataController) {
				MobclickAgent.onEvent(mContext, "New_Tools_Data");
				mSetting = 1;
			} else if (ToolModel.this.mController instanceof FlightController) {
				MobclickAgent.onEvent(mContext, "New_Tools_FlyModel");
				mSetting = 4;
			} else if (ToolModel.this.mController instanceof VibratorController) {
				MobclickAgent.onEvent(mContext, "New_Tools_Viberate");
				mSetting = 2;
			} else if (ToolModel.this.mController instanceof VolumeController) {
				MobclickAgent.onEvent(mContext, "New_Tools_Ringtone");
				mSetting = 3;
			}
			new locker_tools_op().setToolid(mSetting)
					.setActionid(status == 1 ? 1 : 2).report();
		}

		/**
		 * 亮度控制用的构造函数：带拖动条和裁剪图层
		 */
		public ToolModel(ImageButton v, ImageView clipView, final View layout,
				View handle, final BrightnessController brightnessController,
				int resourceOff, int resourceOn) {
			this.mView = v;
			this.mController = brightnessController;
			this.mOffBgId = resourceOff;
			this.mOnBgId = resourceOn;
			mHandle = (SeekBar) handle;
			layoutView = layout;
			drawable = (ClipDrawable) clipView.getDrawable();
			// A maximum of 229 plus the fixed offset of 26 spans brightness 26 to 255, so the
			// slider can never reach 0.
			mHandle.setMax(229);
			mHandle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					/**
					 * 当松开拖动条的时候设置亮度
					 */
					ToolModel.this.mController.setState(seekBar
							.getProgress());
					new locker_tools_op().setToolid(5).setActionid(3).report();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					/**
					 * 当开始拖动亮度条的时候，需要把自动亮度关闭
					 */
					boolean suc = ToolModel.this.mController
							.setState(AbsController.SWITCH_STATUE.SWITCH_OFF);
					if (suc) {
						updateIcon(AbsController.SWITCH_STATUE.SWITCH_OFF);
					}
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// 进度加上 26 作为实际亮度
					if (fromUser) {
						// For example, progress 100 gives brightness 126 and a clip level of 4410
						// out of ClipDrawable's 10000; only user drags take this path.
						int i = progress + 26;
						if (drawable != null) {
							drawable.setLevel(i * 35);
						}
						mCoverViewContainer.adjustBrightLess(i);
						brightnessController.showToast(i);
					}
				}
			});
			// Taps on the surrounding layout toggle auto brightness just like the button.
			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
			layoutView.setOnClickListener(this);
		}

		/**
		 * State 0 maps to off and 1 to on; any other value also shows off. The brightness model
		 * also resyncs its slider.
		 */
		public void refresh() {
			int state = ToolModel.this.mController.getState();
			AbsController.SWITCH_STATUE statue = AbsController.SWITCH_STATUE.SWITCH_OFF;
			if (state == 0) {
				statue = AbsController.SWITCH_STATUE.SWITCH_OFF;
			} else if (state == 1) {
				statue = AbsController.SWITCH_STATUE.SWITCH_ON;
			}

			if (ToolModel.this.mController instanceof BrightnessController) {
				updateProgress(((BrightnessController) ToolModel.this.mController)
						.getProgress());
			}
			updateIcon(statue);
		}

		public void updateProgress(int progress) {
			if (mHandle != null) {
				mHandle.setProgress(progress);
			}
			if (drawable != null) {
				// A full slider sets the clip level to 9000; otherwise the level is progress times
				// 35, for example 100 gives 3500.
				if (progress >= 229) {
					drawable.setLevel(9000);
				} else {
					drawable.setLevel(progress * 35);
				}
			}
		}

		/**
		 * Statuses other than on and off leave the icon unchanged.
		 */
		public void updateIcon(AbsController.SWITCH_STATUE statue) {
			if (AbsController.SWITCH_STATUE.SWITCH_ON == statue) {
				mView.setImageResource(mOnBgId);
			} else if (AbsController.SWITCH_STATUE.SWITCH_OFF == statue) {
				mView.setImageResource(mOffBgId);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			OnLongClickEvent(v);
			// Returning true consumes the long press, so the click listener does not fire after
			// the settings screen is opened.
			return true;
		}

		@Override
		public void onClick(View v) {
			/**
			 * OPPO 特定系统上不处理 wifi 和数据开关的点击
			 */
			if ((this.mController instanceof WirelessController
					|| this.mController instanceof DataController)
					&& PhoneModelUtils.isOppoFundOS2()) {
				return;
			}
			// Flips the current state. Turning brightness to off restores manual brightness from
			// the slider, for example progress 100 gives 126, while turning it on passes -1f to
			// the container.
			int state = ToolModel.this.mController.getState();
			AbsController.SWITCH_STATUE statue = AbsController.SWITCH_STATUE.SWITCH_OFF;
			if (state == 1) {
				statue = AbsController.SWITCH_STATUE.SWITCH_OFF;
				if (mController instanceof BrightnessController) {
					int old = ((BrightnessController) mController)
							.getProgress() + 26; // 进度 0-229 加 26，转成 26-255
					mCoverViewContainer.adjustBrightLess(old);
				}
			} else {
				statue = AbsController.SWITCH_STATUE.SWITCH_ON;
				if (mController instanceof BrightnessController) {
					mCoverViewContainer.adjustBrightLess(-1f);
				}
			}
			// The report is sent whether or not setState succeeded, but the icon and the linked
			// refresh callback follow only a success.
			boolean suc = ToolModel.this.mController.setState(statue);
			report(state);
			if (suc) {
				updateIcon(statue);
				if (mCallback != null) {
					mCallback.run();
				}
			}
		}
	}

	/**
	 * Resyncs every model icon and the flashlight icon from live state; openBox calls this on each
	 * open.
	 */
	public void refresh() {
		for (ToolModel s : mToolModels) {
			s.refresh();
		}
		((FlashLightShortcut) mFlashlightSc).refresh();
	}

	/**
	 * Required before any touch or click is handled.
	 */
	public void setCoverViewContainer(CoverViewContainer v) {
		this.mCoverViewContainer = v;
	}

	/**
	 * The CoverWidgetInterface entry points map to openBox and closeBox, and isShow reads the same
	 * flag as isShowing.
	 */
	@Override
	public void show() {
		openBox();
	}

	@Override
	public void hide() {
		closeBox();
	}

	@Override
	public boolean isShow() {
		return mIsShowing;
	}

	/**
	 * Order of calls during a drag: onPrepareOpening on a press while hidden, onOpening with alpha
	 * from 0 to 1 on moves, onPrepareAnim when the release slide starts, then onOpened or onClosed
	 * when it ends.
	 */
	public interface Callback {
		public void onOpened();

		public void onClosed();

		public void onOpening(float alpha);

		public void onPrepareOpening();

		public void onPrepareAnim(boolean show);

		/*
		 * 显示拖拽区域提示动画
		 */
		public void showDragHintAnim();
	}
}
