package com.torsatec.ui.cover;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsatec.cover.data.AppTypeNotify;
import com.torsatec.cover.data.CoverAppModel;
import com.torsatec.cover.data.LAppTypeNotify;
import com.torsatec.cover.data.LCoverAppModel;
import com.torsatec.cover.data.LaunchIntentManager;
import com.torsatec.screenlock.R;
import com.torsatec.service.NotifiMessageMananger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the cover's bottom bar of apps: the messaging apps that have unread notifications, each with
 * its count (most important first, at most MAX_APPS), kept up to date from NotifiMessageMananger's
 * count broadcast. Dragging an app up opens it once the cover is gone (after the unlock, where a
 * lock is set); a long press lifts the cover a little, a tap lifts it and lets it fall back as a hint.
 */
public class LBmsgControler {

	/** What the cover does while an app is dragged open. */
	public interface OnAppOpenListener {
		/** The drag went far enough: run opens the app once the cover allows. */
		void onAppDragOpened(Runnable run);

		boolean checkBusy();

		void setBusy(boolean busy);

		boolean checkSemaphore(Object obj);

		void releaseSemaphore(Object obj);

		/** The cover follows the finger; offset is negative, upwards. */
		void onAppDragOpening(int offset);

		void onAppDragOpen();

		void onAppDragCancel(boolean reset);

		/** Slides the cover away (up) or back (down). */
		void onPrepareAnim(boolean isUp);

		/** Lifts the cover by maxoffset (up) or lets it back (down). */
		void onLongClickAnim(boolean isUp, int maxoffset);
	}

	public static final String ACTION_MSG_COUNT_CHANGED = "com.torsatec.app.msgcount.changed";
	public static final String EXTRA_PKG_NAME = "extral_pkg_name";
	private static final int MAX_APPS = 4;
	private static final int PEEK_OFFSET_DP = 60;
	private static final long HINT_DURATION = 300;

	private static LBmsgControler sIns;

	private Context mContext;
	private View mBar;
	private View mBackLayout;
	private View mCoverView;
	private LinearLayout mRow;
	private OnAppOpenListener mListener;
	private final Map<String, LCoverAppModel> mApps = new LinkedHashMap<String, LCoverAppModel>();
	private final List<AppIcon> mIcons = new ArrayList<AppIcon>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mReceiverRegistered;
	/** The toolbox covers the bar: the apps stay out of sight until it closes. */
	private boolean mHidden;

	private final BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pkg = intent.getStringExtra(EXTRA_PKG_NAME);
			if (!TextUtils.isEmpty(pkg)) {
				updateApp(pkg);
				showApps();
			}
		}
	};

	public static synchronized LBmsgControler getInstance() {
		if (sIns == null) {
			sIns = new LBmsgControler();
		}
		return sIns;
	}

	private LBmsgControler() {
	}

	/**
	 * bar: the cover's bottom bar the apps go in; backLayout: the camera area behind the cover, kept
	 * out of sight while an app is dragged; coverView: the cover that moves.
	 */
	public void init(View bar, View backLayout, View coverView) {
		onDestroy();
		mBar = bar;
		mBackLayout = backLayout;
		mCoverView = coverView;
		if (bar == null) {
			return;
		}
		mContext = bar.getContext();
		if (bar instanceof ViewGroup) {
			mRow = new LinearLayout(mContext);
			mRow.setOrientation(LinearLayout.HORIZONTAL);
			((ViewGroup) bar).addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		for (CoverAppModel m : NotifiMessageMananger.getIns().GetNotifyApps()) {
			updateApp(m.getPackageName());
		}
		showApps();
		mContext.registerReceiver(mMsgReceiver, new IntentFilter(ACTION_MSG_COUNT_CHANGED));
		mReceiverRegistered = true;
	}

	public void setOpenListener(OnAppOpenListener listener) {
		mListener = listener;
	}

	public void hideAllViews() {
		mHidden = true;
		if (mRow != null) {
			mRow.setVisibility(View.INVISIBLE);
		}
	}

	public void showAllViews() {
		mHidden = false;
		if (mRow != null) {
			mRow.setAlpha(1f);
			mRow.setVisibility(mIcons.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	/** While the toolbox opens (value 0 to 1), the apps fade out. */
	public void onHiddingViews(float value) {
		if (mRow != null) {
			mRow.setAlpha(Math.max(0f, Math.min(1f, 1f - value)));
		}
	}

	public void onDestroy() {
		if (mReceiverRegistered && mContext != null) {
			try {
				mContext.unregisterReceiver(mMsgReceiver);
			} catch (Exception e) {
			}
		}
		mReceiverRegistered = false;
		mHandler.removeCallbacksAndMessages(null);
		if (mRow != null && mRow.getParent() instanceof ViewGroup) {
			((ViewGroup) mRow.getParent()).removeView(mRow);
		}
		mRow = null;
		mHidden = false;
		mIcons.clear();
		mApps.clear();
		mBar = null;
		mBackLayout = null;
		mCoverView = null;
	}

	/** Takes the package's count as NotifiMessageMananger has it now; no entry means no messages. */
	private void updateApp(String pkg) {
		AppTypeNotify info = NotifiMessageMananger.getIns().GetNotifyInfo(pkg);
		if (info == null || info.getNotifyCount() <= 0) {
			mApps.remove(pkg);
			return;
		}
		LCoverAppModel model = mApps.get(pkg);
		if (model == null) {
			model = new LCoverAppModel();
			model.setPackageName(pkg);
			model.setNotify(new LAppTypeNotify());
			mApps.put(pkg, model);
		}
		model.setIntent(LaunchIntentManager.getIns().getLaunchIntent(pkg));
		model.getNotify().setNotifyCount(info.getNotifyCount());
	}

	private void showApps() {
		if (mRow == null) {
			return;
		}
		mRow.removeAllViews();
		mIcons.clear();
		List<LCoverAppModel> apps = new ArrayList<LCoverAppModel>(mApps.values());
		Collections.sort(apps, new LCoverAppModel.AppModeComparator());
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < apps.size() && i < MAX_APPS; i++) {
			LCoverAppModel app = apps.get(i);
			View item = inflater.inflate(R.layout.l_app_item, mRow, false);
			item.setTag(app.getPackageName());
			AppIcon icon = new AppIcon(item);
			icon.initAppIcon(mIconListener);
			icon.setTarget(app);
			icon.setShowing(true);
			mIcons.add(icon);
			mRow.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		mRow.setVisibility(apps.isEmpty() ? View.GONE : mHidden ? View.INVISIBLE : View.VISIBLE);
	}

	/** Opens the app: its launch intent, or where there is none, the notification's own intent. */
	private void openApp(String pkg, Intent launch) {
		NotifiMessageMananger.getIns().notifyRunApp(pkg);
		if (launch != null) {
			mContext.startActivity(launch);
			return;
		}
		AppTypeNotify info = NotifiMessageMananger.getIns().GetNotifyInfo(pkg);
		PendingIntent pi = info == null ? null : info.getPendingIntent();
		if (pi != null) {
			try {
				pi.send();
			} catch (PendingIntent.CanceledException e) {
			}
		}
	}

	private int peekOffset() {
		return (int) (PEEK_OFFSET_DP * mContext.getResources().getDisplayMetrics().density);
	}

	/** How far up a drag must go to open the app: a quarter of the cover. */
	private int openDistance() {
		int h = mCoverView != null ? mCoverView.getHeight() : 0;
		return h > 0 ? h / 4 : 2 * peekOffset();
	}

	private final AppIcon.OnClickTouchListener mIconListener = new AppIcon.OnClickTouchListener() {
		private float mDownY;
		private boolean mTracking;
		private boolean mDragging;
		private boolean mLongPressed;
		private final Runnable mLongPress = new Runnable() {
			@Override
			public void run() {
				if (mTracking && !mDragging && mListener != null) {
					mLongPressed = true;
					mListener.onLongClickAnim(true, peekOffset());
				}
			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent event, Bitmap bm, Intent intent) {
			if (mListener == null) {
				return false;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mTracking = false;
				mDragging = false;
				mLongPressed = false;
				if (mListener.checkBusy() || !mListener.checkSemaphore(LBmsgControler.this)) {
					return false;
				}
				mTracking = true;
				mDownY = event.getRawY();
				mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
				return false;
			case MotionEvent.ACTION_MOVE: {
				if (!mTracking) {
					return false;
				}
				float dy = event.getRawY() - mDownY;
				if (!mDragging && dy < -ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
					mDragging = true;
					mHandler.removeCallbacks(mLongPress);
					v.setPressed(false);
					mListener.setBusy(true);
					if (mBackLayout != null) {
						mBackLayout.setVisibility(View.INVISIBLE);
					}
				}
				if (mDragging) {
					mListener.onAppDragOpening((int) Math.min(0f, dy));
					return true;
				}
				return false;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				mHandler.removeCallbacks(mLongPress);
				if (!mTracking) {
					return false;
				}
				mTracking = false;
				boolean consumed = mDragging || mLongPressed;
				if (mDragging) {
					float dy = event.getRawY() - mDownY;
					boolean open = event.getActionMasked() == MotionEvent.ACTION_UP && -dy >= openDistance();
					finishDrag(open, (String) v.getTag(), intent);
				} else {
					if (mLongPressed) {
						mListener.onLongClickAnim(false, peekOffset());
					}
					mListener.releaseSemaphore(LBmsgControler.this);
				}
				mDragging = false;
				mLongPressed = false;
				return consumed;
			}
			default:
				return mDragging;
			}
		}

		@Override
		public void onClick(View v, Bitmap bm) {
			if (mListener == null || mListener.checkBusy()) {
				return;
			}
			final int offset = peekOffset();
			mListener.onLongClickAnim(true, offset);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListener != null) {
						mListener.onLongClickAnim(false, offset);
					}
				}
			}, HINT_DURATION);
		}
	};

	private void finishDrag(boolean open, final String pkg, final Intent intent) {
		OnAppOpenListener l = mListener;
		l.setBusy(false);
		l.releaseSemaphore(this);
		if (open) {
			l.onAppDragOpen();
			l.onAppDragOpened(new Runnable() {
				@Override
				public void run() {
					openApp(pkg, intent);
				}
			});
		} else {
			if (mBackLayout != null) {
				mBackLayout.setVisibility(View.VISIBLE);
			}
			l.onPrepareAnim(false);
		}
	}
}
