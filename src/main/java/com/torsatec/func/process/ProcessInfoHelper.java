package com.torsatec.func.process;

import android.app.ActivityManager;
import android.content.Context;

import com.torsatec.config.StaticMethod;

public class ProcessInfoHelper {

	/** Used memory in percent of the total (0..100), 0 when the system reports no total. */
	public static int getUsedMemoryPercentage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		if (info.totalMem <= 0) {
			return 0;
		}
		long used = info.totalMem - info.availMem;
		return (int) Math.max(0, Math.min(100, used * 100 / info.totalMem));
	}

	/** Total memory in kB, 0 when unreadable. */
	public static long getTotalMem() {
		return StaticMethod.getTotalMem() / 1024;
	}
}
