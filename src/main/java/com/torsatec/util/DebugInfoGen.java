package com.torsatec.util;

import android.content.Context;
import android.os.Build;

import com.torsatec.common.Commons;
import com.torsatec.security.Env;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

/**
 * Debug information for feedback: writes the device and app facts to logs/system.info and zips
 * the log folder to Commons.getLogZipPath().
 */
public class DebugInfoGen {

	/** extra, when not null, is written at the end of the info file. */
	public static void generateAllDebugInfo(Context context, String extra) {
		try {
			OpLog.LOG_HOME.mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(OpLog.LOG_SYSTEM_INFO), "UTF-8");
			try {
				w.write("time: " + OpLog.LOG_TIME.format(new Date()) + "\n");
				w.write("package: " + context.getPackageName() + "\n");
				w.write("version: " + Env.getVersionName(context) + " (" + Env.getVersionCode(context) + ")\n");
				w.write("model: " + Build.MODEL + "\n");
				w.write("manufacturer: " + Build.MANUFACTURER + "\n");
				w.write("android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")\n");
				w.write("locale: " + Locale.getDefault() + "\n");
				if (extra != null) {
					w.write(extra + "\n");
				}
			} finally {
				w.close();
			}
			ZipHelper.zipFolder(OpLog.LOG_HOME.getAbsolutePath(), Commons.getLogZipPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
