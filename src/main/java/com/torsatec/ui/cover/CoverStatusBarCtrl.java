package com.torsatec.ui.cover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Keeps the notification shade closed when the cover comes up, so that a shade pulled down
 * before the screen went off does not stay over the cover. The shade is closed at once and
 * again after its closing animation could have been interrupted.
 */
public class CoverStatusBarCtrl {

	private static final long RECHECK_DELAY = 500;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mCollapse = new Runnable() {
		@Override
		public void run() {
			collapsePanels();
		}
	};

	public CoverStatusBarCtrl(Context context) {
		mContext = context;
	}

	public void onCoverShowStart() {
		mHandler.removeCallbacks(mCollapse);
		collapsePanels();
		mHandler.postDelayed(mCollapse, RECHECK_DELAY);
	}

	public void onCoverShowStop() {
		mHandler.removeCallbacks(mCollapse);
	}

	/**
	 * StatusBarManager.collapsePanels is hidden API (EXPAND_STATUS_BAR); where the platform
	 * refuses it the shade is simply left as it is.
	 */
	private void collapsePanels() {
		try {
			Object statusBar = mContext.getSystemService("statusbar");
			if (statusBar != null) {
				Method collapse = statusBar.getClass().getMethod("collapsePanels");
				collapse.invoke(statusBar);
			}
		} catch (Exception e) {
			// not allowed on this platform
		}
	}
}
