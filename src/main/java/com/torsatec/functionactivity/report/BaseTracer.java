/*
 * Collects report fields for one named table in a Bundle, using chainable setters that store
 * booleans as 1 or 0. report() runs the onPreReport hook and builds a key=value string. If
 * isValidate passes, it logs the fields in debug builds and calls _reset, which lets subclasses
 * rewrite their defaults in reset() with logging muted. Subclasses add typed setters and override
 * reset, isValidate or onPreReport.
 */
package com.torsatec.functionactivity.report;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Set;

/**
 * 统计类基类<br>
 * 数据项通过 set 方法写入，上报后恢复为 reset() 中的默认值
 */
public abstract class BaseTracer {
	public static boolean DEBUG = false;

	protected static final int TRUE = 1;
	protected static final int FALSE = 0;

	private boolean mEnableLog = true;

	String name = null;

	/**
	 * Created by the field initializer, so it already exists when the constructor's _reset calls a
	 * subclass reset() before that subclass's own constructor body runs.
	 */
	protected Bundle data = new Bundle();

	public BaseTracer(String tablename) {
		name = tablename;
		_reset();
	}

	public void set(String key, boolean value) {
		set(key, value ? TRUE : FALSE);
	}

	/**
	 * 布尔值按 1/0 写入
	 * 
	 * @param key
	 * @param value
	 */
	public BaseTracer setV(String key, boolean value) {
		set(key, value ? TRUE : FALSE);
		return this;
	}

	public void set(String key, int value) {
		data.putInt(key, value);
		log(String.format("SET I: %s=%d", key, data.getInt(key)));
	}

	public BaseTracer setV(String key, int value) {
		set(key, value);
		return this;
	}

	/** 非 null 才会赋值 */
	public void set(String key, String value) {
		// A null value is ignored, leaving any earlier value for the key in place.
		if (value != null) {
			data.putString(key, value);
			log(String.format("SET I: %s='%s'", key, value));
		}
	}

	public BaseTracer setV(String key, String value) {
		set(key, value);
		return this;
	}

	public void set(String key, long value) {
		data.putLong(key, value);
		log(String.format("SET L: %s=%d", key, data.getLong(key)));
	}

	protected void log(String msg) {
		if (DEBUG && mEnableLog)
			Log.d("report", String.format("[%s] --> %s", this.name, msg));
	}

	/** 上报前的预处理，子类可覆盖 */
	protected void onPreReport() {
	}

	public final void report() {
		report(false);
	}

	public final void report(boolean flush) {
		try {
			onPreReport();
		} catch (Exception e) {
			e.printStackTrace();
			log("onPreReport() 出现异常, 请检查 : " + e.getLocalizedMessage());
		}

		String infoc = toInfocString();
		if (isValidate()) {
			if (DEBUG) {
				try {
					final StringBuilder b = new StringBuilder();
					Set<String> set = data.keySet();
					// With no fields at all, debug mode returns here before _reset, so nothing is
					// reset.
					if (set == null || set.isEmpty())
						return;

					for (String key : set) {
						b.append("\n").append("             +  ").append(String.format("%15s = %-15s", key, "" + data.get(key)));
					}

					log("SEND" + "" + b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			_reset();
			log("RESET");
		} else {
			log("\n  DROP : " + infoc + "\n\n");
		}
	}

	/**
	 * 检查字段的有效性，如果未通过，那么直接丢弃状态。
	 * 
	 * @return
	 */
	public boolean isValidate() {
		return true;
	}

	// --- 重置状态
	private void _reset() {
		// Logging is off while reset() writes defaults, so they don't appear as SET lines; the
		// Bundle itself is never cleared, so keys that reset() does not rewrite keep their
		// previous values.
		mEnableLog = false;
		disableLog();
		reset();
		enableLog();
	}

	/**
	 * 重置后的默认值<br>
	 * 每个 Report类加上自己的，在 Report 被发送后被恢复到初始化状态的默认值（空值）
	 */
	public void reset() {
	}

	protected String toInfocString() {
		Set<String> set = data.keySet();
		if (set == null || set.isEmpty())
			return null;

		ArrayList<String> list = new ArrayList<String>(set.size());
		for (String key : set) {
			// Pairs are joined with &, for example pos=0&firstrun=0; an empty Bundle gives null
			// instead.
			list.add(key + "=" + String.valueOf(data.get(key)));
		}

		String infoc = TextUtils.join("&", list);
		return infoc;
	}

	@Override
	public String toString() {
		return String.valueOf(this.data);
	}

	protected void disableLog() {
		mEnableLog = false;
	}

	protected void enableLog() {
		mEnableLog = true;
	}

	public static String SP1(String key) {
		return SP2(key, "@null");
	}

	public static String SP2(String key, String defaultValue) {
		// An empty or missing system property falls back to the default, and SP1 passes "@null" as
		// that default.
		String ret = SystemProperties.get(key);
		if (TextUtils.isEmpty(ret))
			ret = defaultValue;
		return ret;
	}
	
	public static int checkInfocDataDefine(Context context){
		int errorCount = 0;
		
		new ArrayMap<String, Object>();
		
		// 逐行读取 assets 中的 kfmt 定义文件
		try {
			InputStream is = context.getAssets().open("kfmt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				while (reader.readLine() != null) {
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return errorCount;
	}
}
