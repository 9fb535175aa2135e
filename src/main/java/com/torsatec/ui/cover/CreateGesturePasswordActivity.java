package com.torsatec.ui.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the unlock pattern: the user draws it (at least four cells), then draws it again. A matching second
 * drawing saves it, turns the pattern lock on (and the PIN lock off) and opens LockStyleSelectActivity; a
 * different one is shown in red and cleared, and the next try is compared with the first drawing again.
 * The redraw button starts over.
 */
public class CreateGesturePasswordActivity extends Activity {

	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	private final View[] mPreview = new View[9];
	private List<LockPatternView.Cell> mFirstPattern;

	private final Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.l_gesturepassword_create);
		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mPatternListener);
		int[] ids = { R.id.gesturepwd_setting_preview_0, R.id.gesturepwd_setting_preview_1,
				R.id.gesturepwd_setting_preview_2, R.id.gesturepwd_setting_preview_3,
				R.id.gesturepwd_setting_preview_4, R.id.gesturepwd_setting_preview_5,
				R.id.gesturepwd_setting_preview_6, R.id.gesturepwd_setting_preview_7,
				R.id.gesturepwd_setting_preview_8 };
		for (int i = 0; i < ids.length; i++) {
			mPreview[i] = findViewById(ids[i]);
		}
		findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startOver();
			}
		});
		startOver();
	}

	private void startOver() {
		mFirstPattern = null;
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.clearPattern();
		showPreview(null);
		mHeaderText.setText(R.string.lockpattern_settings_help_how_to_record);
	}

	private void showPreview(List<LockPatternView.Cell> pattern) {
		for (View v : mPreview) {
			v.setBackgroundResource(R.drawable.l_blank);
		}
		if (pattern != null) {
			for (LockPatternView.Cell cell : pattern) {
				mPreview[cell.getRow() * 3 + cell.getColumn()]
						.setBackgroundResource(R.drawable.l_gesture_create_grid_selected);
			}
		}
	}

	private void showWrong(int textId) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeaderText.setText(textId);
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}

	private void save(List<LockPatternView.Cell> pattern) {
		new LockPatternUtils(this).saveLockPattern(pattern);
		ServiceConfigManager config = ServiceConfigManager.getInstanse(this);
		config.setLockerPatternEnable(true);
		config.setLockerNumEnable(false);
		LockerService.isLockPattern = true;
		Toast.makeText(this, R.string.settings_pattern_success, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, LockStyleSelectActivity.class);
		intent.putExtra(LockStyleSelectActivity.FROM_NUMBER, false);
		startActivity(intent);
		finish();
	}

	private final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			mHeaderText.setText(R.string.lockpattern_recording_inprogress);
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern.size() < MIN_CELLS) {
				showWrong(R.string.lockpattern_recording_incorrect_too_short);
			} else if (mFirstPattern == null) {
				mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
				showPreview(mFirstPattern);
				mLockPatternView.clearPattern();
				mHeaderText.setText(R.string.lockpattern_need_to_confirm);
			} else if (LockPatternUtils.patternToString(pattern)
					.equals(LockPatternUtils.patternToString(mFirstPattern))) {
				save(pattern);
			} else {
				showWrong(R.string.lockpattern_need_to_unlock_wrong);
			}
		}
	};
}
