/*
 * Builds, on first use, one java.util.logging Logger per process that writes through a FileHandler
 * into a logs directory under the path from Env. ensureEnvrionment picks the file and logger names
 * from whichever process RuntimeCheck reports, checking crash, float, service and UI in that
 * order, then falling back to a default. Each record is written as a LOG_TIME timestamp followed
 * by the message.
 */
package com.torsatec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.torsatec.security.Env;
import com.torsatec.security.RuntimeCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class OpLog {
	private static final String CM_LOGGER_NAME_CRAP = "cm.log.crapro";
	private static final String CM_LOGGER_NAME_FLOP = "cm.log.floatpro";
	private static final String CM_LOGGER_NAME_SERP = "cm.log.servpro";
	private static final String CM_LOGGER_NAME_UIPRO = "cm.log.uipro";
	private static final String CM_LOGGER_NAME_DEFAULT = "cm.log.default";

	/**
	 * OpLogFormatter uses this for the timestamp prefix of each line.
	 */
	public static SimpleDateFormat LOG_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); 
	static public File LOG_HOME = new File(Env.getExternalStorageDirectoryx(), "logs");
	public static File LOG_SYSTEM_INFO = new File(LOG_HOME, "system.info");
	/**
	 * These are FileHandler's rotation limits: up to 3 files of 500 KiB (512,000 bytes) each, with
	 * %g in the pattern replaced by the generation number 0 to 2.
	 */
	public static final int MAX_LOG_NUMS = 3;
	public static final int MAX_LOG_SIZE = 500 * 1024;

	public static class OpLogFormatter extends SimpleFormatter {

		@Override
		public synchronized String format(LogRecord logrecord) {
			return String.format("%s : %s\n", 
					LOG_TIME.format(logrecord.getMillis()),
					logrecord.getMessage());

		}
	}

	FileHandler mFileHandler = null;
	Logger      mLogger = null;
	private OpLog(){

	}

	private static OpLog sInstance = new OpLog();

	/**
	 * The method is synchronized and does nothing once mLogger is set, so setup runs once per
	 * instance. Append mode is on, so existing log files are reused across restarts. Any failure
	 * clears both fields and throws IllegalStateException, so a later call retries from the start.
	 */
	private synchronized void ensureEnvrionment() {
		if (mLogger == null) {
			try {
				if (!LOG_HOME.exists()) {
					if (LOG_HOME.mkdirs()) {
						System.err.println("CM LOG");
					}
				}
				OpLogFormatter format = new OpLogFormatter();
				String logfilepattern = null;
				String lognamehandler = null;
				if (RuntimeCheck.IsCrashProcess()) {
					logfilepattern = "/CRAP%g.log";
					lognamehandler = CM_LOGGER_NAME_CRAP;
				} else if (RuntimeCheck.IsFloatProcess()) {
					logfilepattern = "/FLOP%g.log";
					lognamehandler = CM_LOGGER_NAME_FLOP;
				} else if (RuntimeCheck.IsServiceProcess()) {
					logfilepattern = "/SERP%g.log";
					lognamehandler = CM_LOGGER_NAME_SERP;
				} else if (RuntimeCheck.IsUIProcess()) {
					logfilepattern = "/UIPro%g.log";
					lognamehandler = CM_LOGGER_NAME_UIPRO;
				} else {
					logfilepattern = "/%g.log";
					lognamehandler = CM_LOGGER_NAME_DEFAULT;
				}
				
				mFileHandler = new FileHandler(LOG_HOME.getAbsolutePath() + logfilepattern, 
						MAX_LOG_SIZE, MAX_LOG_NUMS, true);
				mFileHandler.setLevel(Level.ALL);
				mFileHandler.setFormatter(format);
				mLogger = Logger.getLogger(lognamehandler);
				mLogger.addHandler(mFileHandler);
			} catch (Exception ex) {
				mLogger = null;
				mFileHandler = null;
				throw new IllegalStateException("cm operation logger init faild!");
			}
		}
	}

	/**
	 * True when the app's flags mark it as installed on external storage; a null ApplicationInfo
	 * gives false.
	 */
	private static boolean isCmInstalledOnSd(Context context) {
		ApplicationInfo aInfo = context.getApplicationInfo();

		return (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0));
	}

}
