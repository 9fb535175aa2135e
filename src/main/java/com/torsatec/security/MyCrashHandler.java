package com.torsatec.security;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import com.torsatec.common.Commons;
import com.torsatec.functionactivity.CrashFeedbackActivity;
import com.torsatec.service.CrashReportService;
import com.torsatec.util.Md5Util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's uncaught-exception handler. A crash is reported with one GET to the crash URL
 * (CrashReportService), the crash-feedback screen is started (it may mail the log), and the
 * process ends, so the screen comes up in a fresh process. When that fails, or while a crash is
 * already being handled, the previous handler takes the exception.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	/** GET with dumpkey, version, model, sdk and error (the exception class). */
	public static final String CRASH_REPORT_URL = "http://feedback.example/crash";

	private static final MyCrashHandler sInstance = new MyCrashHandler();

	private Application mApp;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private boolean mHandling = false;

	public static MyCrashHandler getInstance() {
		return sInstance;
	}

	public synchronized void register(Application app) {
		mApp = app;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		synchronized (this) {
			if (!mHandling && mApp != null) {
				mHandling = true;
				try {
					handled = handle(ex);
				} catch (Throwable t) {
					handled = false;
				}
				mHandling = false;
			}
		}
		if (!handled) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		Commons.killMyself();
	}

	private boolean handle(Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		String version = Env.getVersionName(mApp) + "(" + Env.getVersionCode(mApp) + ")";
		String log = "version: " + version + "\nmodel: " + Build.MODEL + "\nsdk: "
				+ Build.VERSION.SDK_INT + "\n\n" + trace;
		String dumpKey = Md5Util.getStringMd5(trace).substring(0, 8);

		String url = CRASH_REPORT_URL + "?dumpkey=" + dumpKey
				+ "&version=" + Env.getVersionCode(mApp)
				+ "&model=" + Uri.encode(Build.MODEL)
				+ "&sdk=" + Build.VERSION.SDK_INT
				+ "&error=" + Uri.encode(ex.getClass().getName());
		try {
			CrashReportService.start_Report(url);
		} catch (RuntimeException e) {
		}
		return CrashFeedbackActivity.launchMe(mApp, log, dumpKey);
	}
}
