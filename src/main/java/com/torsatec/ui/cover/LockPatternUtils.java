package com.torsatec.ui.cover;

import android.content.Context;
import android.text.TextUtils;

import com.torsatec.configmanager.ServiceConfigManager;

import java.util.List;

/**
 * Saves the unlock pattern and checks a drawn one against it. The pattern is kept under
 * ServiceConfigManager's pattern key as the cells' indexes in drawing order (row * 3 + column), so the
 * top row drawn left to right followed by the centre reads "0124".
 */
public class LockPatternUtils {

	private final Context mContext;

	public LockPatternUtils(Context context) {
		mContext = context;
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		if (pattern != null) {
			for (LockPatternView.Cell cell : pattern) {
				sb.append(cell.getRow() * 3 + cell.getColumn());
			}
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		ServiceConfigManager.getInstanse(mContext).setLockerPatternKey(patternToString(pattern));
	}

	/** True only when a pattern is saved and the drawn one is the same, in the same order. */
	public boolean checkPattern(List<LockPatternView.Cell> pattern, Context context) {
		String saved = ServiceConfigManager.getInstanse(context != null ? context : mContext)
				.getLockerPatternKey();
		return !TextUtils.isEmpty(saved) && saved.equals(patternToString(pattern));
	}
}
