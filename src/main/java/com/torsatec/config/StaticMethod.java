package com.torsatec.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers: installed-APK checks, soft keys, network type, random strings, the theme colour
 * table, the active ping and the server URLs.
 *
 * Server URLs (the *.example hosts are mapped to this machine; the server handlers follow these):
 * <ul>
 * <li>Update check, GET {@code http://update.example/update?package=P&version=V&check=C}: P is the
 * package asking, V its installed versionCode (0 when not installed), C 0 for a check the user
 * started and 1 for an automatic one. Answer {@code {"code":"304"}} when V is up to date, else
 * {@code {"code":"200","data":{"version_code","notification","type":"manual|force|force2","md5",
 * "url","markets","third"},"extend":{"startLauncher"}}}. "markets" is a string of '0'/'1' flags,
 * one per market: index 0 Tencent, 1 Baidu, 2 Wandoujia, 3 Google Play ('1' = the update is
 * there).</li>
 * <li>Partner launcher APK, GET {@code http://update.example/update?package=com.moxiu.launcher&version=0&check=1}
 * (same answer).</li>
 * <li>Theme list, GET {@code http://theme.example/list?page=1}, to which the caller appends
 * {@code &language=L&version=V}; later pages use the next-page URL from the answer.</li>
 * <li>Active ping, POST {@code http://active.example/active}, body a JSON object (UTF-8):
 * {"code","act","package","version","model","sdk","locale","net","timestamp"}, act being
 * "active", "active_service" or "offline" (the offline one adds "records", a JSON array).
 * Answer 200 when stored.</li>
 * <li>Feedback, POST multipart {@code http://feedback.example/json.php?do=Collect} (literal in
 * LocalService).</li>
 * <li>City and weather: {@code http://city.example/...} and {@code http://weather.example/...}, built
 * in the weather classes.</li>
 * </ul>
 */
public class StaticMethod {

	public enum NetStatus {
		noNetStatus, wifiNetStatus, twoGNetStatus, threeGNetStatus
	}

	public static final String UPDATE_URL = "http://update.example/update";
	public static final String THEME_LIST_URL = "http://theme.example/list?page=1";
	public static final String ACTIVE_URL = "http://active.example/active";
	public static final String DOMESTIC_LAUNCHER_PKG = "com.moxiu.launcher";

	private static final int TIMEOUT_MS = 10000;

	/**
	 * Ten theme palettes of nine RGB colours each (no alpha), for the number keys; row i holds
	 * shades of cell i of the theme colour grid (l_theme_color1..10).
	 */
	public static int[][] themeColors = {
			{ 0xe53935, 0xe74a46, 0xe95a57, 0xec6a68, 0xee7b78, 0xf08c89, 0xf29c9a, 0xf4acab, 0xf6bdbc },
			{ 0xfb8c00, 0xfb9615, 0xfc9f2a, 0xfca940, 0xfcb255, 0xfdbc6a, 0xfdc680, 0xfdcf95, 0xfed9aa },
			{ 0xfdd835, 0xfddb46, 0xfdde57, 0xfee268, 0xfee578, 0xfee889, 0xfeec9a, 0xfeefab, 0xfef2bc },
			{ 0x7cb342, 0x87b952, 0x92c062, 0x9dc671, 0xa8cc81, 0xb3d391, 0xbed9a0, 0xc8dfb0, 0xd3e6c0 },
			{ 0x00897b, 0x159386, 0x2a9d91, 0x40a69c, 0x55b0a7, 0x6abab2, 0x80c4bd, 0x95cec8, 0xaad8d3 },
			{ 0x039be5, 0x18a3e7, 0x2dace9, 0x42b4ec, 0x57bcee, 0x6cc5f0, 0x81cdf2, 0x96d5f4, 0xabdef6 },
			{ 0x3949ab, 0x4a58b2, 0x5a67b9, 0x6a76c0, 0x7b86c7, 0x8c95ce, 0x9ca4d5, 0xacb3dc, 0xbdc2e3 },
			{ 0x8e24aa, 0x9736b1, 0xa148b8, 0xaa5bbf, 0xb46dc6, 0xbd7fcd, 0xc692d4, 0xd0a4dc, 0xd9b6e3 },
			{ 0xd81b60, 0xdb2e6d, 0xde417a, 0xe25488, 0xe56795, 0xe87aa2, 0xec8db0, 0xefa0bd, 0xf2b3ca },
			{ 0x6d4c41, 0x795b51, 0x856a61, 0x927970, 0x9e8880, 0xaa9790, 0xb6a6a0, 0xc2b4b0, 0xcec3c0 },
	};

	/** A random position among the '1' flags of the theme colour keys, or -1 when none is set. */
	public static int pickThemeColor(String keys) {
		int pick = keys == null ? 0 : (int) (Math.random() * keys.replaceAll("[^1]", "").length());
		for (int i = 0; keys != null && i < keys.length(); i++) {
			if (keys.charAt(i) == '1' && pick-- == 0)
				return i;
		}
		return -1;
	}

	/** True when the package is installed. */
	public static boolean checkApkInstall(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean getAppIsInstall(Context context, String packageName) {
		return checkApkInstall(context, packageName);
	}

	/**
	 * True when the display's real size is larger than the size given to apps, i.e. on-screen
	 * navigation keys take part of it. A null WindowManager gives false.
	 */
	public static boolean hasSoftKeys(WindowManager wm) {
		if (wm == null) {
			return false;
		}
		Display d = wm.getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		d.getRealMetrics(real);
		DisplayMetrics shown = new DisplayMetrics();
		d.getMetrics(shown);
		return real.heightPixels - shown.heightPixels > 0
				|| real.widthPixels - shown.widthPixels > 0;
	}

	/** The navigation bar height from the framework dimension, 0 when there is none. */
	public static int getSoftKeyHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * From Android 5.0: the window draws behind transparent status and navigation bars.
	 */
	public static void setupTransparentSystemBarsForLmp(Activity activity) {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
	}

	public static boolean isSupportProximityWakeLock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK);
	}

	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom sRandom = new SecureRandom();

	/** length letters and digits. */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(sRandom.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Wi-Fi (and other unmetered links such as Ethernet), 2G (GPRS, EDGE, CDMA, 1xRTT, iDEN) or a
	 * faster mobile network; noNetStatus when no network is connected.
	 */
	public static NetStatus getCurNetWorkForWifiOrG(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return NetStatus.noNetStatus;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetStatus.noNetStatus;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetStatus.wifiNetStatus;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetStatus.twoGNetStatus;
		default:
			return NetStatus.threeGNetStatus;
		}
	}

	public static boolean getNetworkConnectionStatus(Context context) {
		return T_StaticMethod.getNetworkConnectionStatus(context);
	}

	/**
	 * The market flag at index in the server's flag string: true only for '1'. A null, short or
	 * empty string gives false.
	 */
	public static boolean getMarketStatus(String markets, int index) {
		return markets != null && index >= 0 && index < markets.length()
				&& markets.charAt(index) == '1';
	}

	public static String getUpdateURLAndParam(Context context, int deskCheck) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return UPDATE_URL + "?package=" + context.getPackageName() + "&version=" + version
				+ "&check=" + deskCheck;
	}

	public static String getLockGuidDownloadDomesticLauncherJsonUrl() {
		return UPDATE_URL + "?package=" + DOMESTIC_LAUNCHER_PKG + "&version=0&check=1";
	}

	public static String getLockThemeDownloadUrl() {
		return THEME_LIST_URL;
	}

	/** The first IPv4 address of an interface that is up and not loopback, or null. */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addrs = ni.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress a = addrs.nextElement();
					if (a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** gzip of data; null when data is null. */
	public static byte[] compressnew(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bos);
			gz.write(data);
			gz.close();
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** Total memory in bytes from /proc/meminfo ("MemTotal: N kB"), 0 when unreadable. */
	public static long getTotalMem() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
					return Long.parseLong(kb) * 1024;
				}
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}

	/** The active ping: see the URL list at the top. Failures are dropped. */
	public static void postOnlineInfo(Context context, String code, String act) {
		try {
			post(baseInfo(context, code, act));
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the offline log: one record per line, a JSON object where the line parses as one,
	 * otherwise the line as a string. Empty lines are skipped.
	 */
	public static JSONArray getUpload(File file) throws IOException {
		JSONArray array = new JSONArray();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				try {
					array.put(new JSONObject(line));
				} catch (JSONException e) {
					array.put(line);
				}
			}
		} finally {
			reader.close();
		}
		return array;
	}

	/**
	 * Sends the offline records as an "offline" ping; the file is deleted once the server took
	 * them (HTTP 200), so they are sent only once.
	 */
	public static void postOfflineInfo(Context context, JSONArray records, String code, File file) {
		try {
			JSONObject body = baseInfo(context, code, "offline");
			body.put("records", records);
			if (post(body) == HttpURLConnection.HTTP_OK && file != null) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}

	private static JSONObject baseInfo(Context context, String code, String act) throws JSONException {
		JSONObject o = new JSONObject();
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		o.put("code", code);
		o.put("act", act);
		o.put("package", context.getPackageName());
		o.put("version", version);
		o.put("model", Build.MODEL);
		o.put("sdk", Build.VERSION.SDK_INT);
		o.put("locale", Locale.getDefault().toString());
		o.put("net", getCurNetWorkForWifiOrG(context).name());
		o.put("timestamp", System.currentTimeMillis());
		return o;
	}

	private static int post(JSONObject body) throws IOException {
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(ACTIVE_URL).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}
}
