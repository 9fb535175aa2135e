/*
 * Static helpers shared by the theme screens: an application context, folder creation, network
 * checks, title cleanup, a centred toast, a device id, and handling of saved theme files. Theme
 * files are named folder + title-author-id, with ".mx" for finished downloads and ".tmp" for
 * partial ones. The get...BySimpleFileName methods split such a name back apart at its hyphens and
 * last dot. Several helpers swallow their exceptions and return a default such as false, an empty
 * string or null.
 */
package com.torsatec.theme.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.torsatec.config.StaticConfig;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.MoSecurityApplication;

import java.io.File;
import java.io.FileFilter;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class T_StaticMethod {
	/**
	 * Starts as the application instance, and initSetting replaces it only while it is still null.
	 */
	public static Context mContext = MoSecurityApplication.getAppInstance();

	public static int toastYOffset = -40;

	public static void initSetting(Context c) {
		if (mContext == null) {
			mContext = c;
		}
		// Creates the picture folder and its parents if missing; a failure to create it is not
		// reported.
		T_StaticMethod.createdir(StaticConfig.MOXIU_FOLDER_THEME_PIC);
	}

	public static void createdir(String dirpath) {
		File filedir = new File(dirpath);
		if (!filedir.exists()) {
			filedir.mkdirs();
		}
	}

	/**
	 * 检测wifi网络
	 * 
	 * @return true为已连接，false为未连接
	 */
	public static Boolean getNetStateWifi(Context mcontext) {
		// Any exception gives false.
		try {
			ConnectivityManager manager = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiNetworkInfo.getState();
			if (NetworkInfo.State.CONNECTED == wifi) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Removes each ASCII or full-width punctuation mark in the class below and trims, so "Blue,
	 * Sky!" becomes "Blue Sky".
	 */
	public static String StringFilterByRegEx(String str)
			throws PatternSyntaxException {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * check network
	 * @param context
	 * @return
	 */
	public static boolean getNetworkConnectionStatus(Context context) {
		// True only with an active network and a telephony data state of connected or
		// disconnected. Other states, a missing service or any exception give false.
		boolean networkok = false;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo info = mConnectivityManager
						.getActiveNetworkInfo();
				if (info != null) {
					TelephonyManager mTelephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (mTelephonyManager != null) {
						switch (mTelephonyManager.getDataState()) {
						    case TelephonyManager.DATA_CONNECTED:
						    case TelephonyManager.DATA_DISCONNECTED:
						    {
						    	if (info != null) {
						    		networkok = true;
						    	} else {
						    		networkok = false;
						    	}
							
						    	break;
						    }
						}
					} else {
						networkok = false;
					}
				} else {
					networkok = false;
				}
			}

		} catch (Exception e) {
		}
		
		return networkok;
	}

	/**
	 * Removes only plain spaces, not other whitespace.
	 */
	public static String setReplace(String source) {
		String str_replace = source.replace(" ", "");
		return str_replace;
	}
	/**
	 * Shows a short toast in the center of the screen, offset by {@link #toastYOffset}.
	 * @param context
	 * @param msg
	 */
	public static void toast(Context context, String msg) {
		Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, toastYOffset);
		t.show();
	}
	
	/**
	 * 获取完全的保存成最终主题文件的全路径名(不含后缀)
	 * 由主题名和作者名以及创建者ID共同组成
	 * @param moxiuId 创建者ID
	 * @param title 主题名
	 * @param author 作者名
	 * @return
	 */
	public static String getThemeFileFullNameWithoutSuffixByTitleAuthorId(String title, String author, String moxiuId) {
		// Title and author are filtered as T_DownloadUnit filters them, so a download is saved
		// under the name the detail screen looks up, applies and deletes. The getters below split
		// on the first and last hyphen, so a name round-trips only when the id has no hyphen.
		return StaticConfig.MOXIU_FOLDER_THEME + filterName(title) + "-" + filterName(author) + "-" 
				+ moxiuId;
	}

	/** The runs of [a-zA-Z CJK][a-zA-Z0-9 CJK]+ in s, joined ("Blue Sky 2" gives "BlueSky"). */
	private static String filterName(String s) {
		// A run needs at least two characters, so a lone letter vanishes, and empty input gives
		// "".
		Matcher m = Pattern.compile("[a-zA-Z\u4E00-\u9FA5][a-zA-Z0-9\u4E00-\u9FA5]+").matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			sb.append(m.group());
		}
		return sb.toString();
	}
	
	public static String getThemeTempFileFullNameByTitleAuthorId(String title, String author, String moxiuId) {
		return getThemeFileFullNameWithoutSuffixByTitleAuthorId(title, author, moxiuId) + ".tmp";
	}
	
	public static String getThemeFileFullNameByTitleAuthorId(String title, String author, String moxiuId) {
		return getThemeFileFullNameWithoutSuffixByTitleAuthorId(title, author, moxiuId) + ".mx";
	}
	
	public static String getThemeTitleBySimpleFileName(String simpleFileName) {
		String title = "";
		try {
			// Text before the first hyphen, so "BlueSky-Writer-42.mx" gives "BlueSky". With no
			// hyphen, indexOf returns -1, the call throws and "" is returned.
			title = (String) simpleFileName.subSequence(0, simpleFileName.indexOf('-'));
		} catch (Exception e) {				
		}
		
		return title;
	}
	
	public static String getAuthorNameBySimpleFileName(String simpleFileName) {
		String title = "";
		try {
			// Text between the first and last hyphen, "Writer" in that example. With fewer than
			// two hyphens the range is invalid and "" is returned.
			title = simpleFileName.substring(simpleFileName.indexOf('-') + 1, simpleFileName.lastIndexOf('-'));
		} catch (Exception e) {				
		}
		
		return title;
	}
	
	public static String getThemeIdBySimpleFileName(String simpleFileName) {
		String title = "";
		try {
			// Text between the last hyphen and the last dot, "42" in that example. Without a dot
			// after the last hyphen, "" is returned.
			title = simpleFileName.substring(simpleFileName.lastIndexOf('-') + 1, simpleFileName.lastIndexOf('.'));
		} catch (Exception e) {				
		}
		
		return title;
	}
	
	public static void deleteThemeFileBySimpleName(String simpleFileName) {
		String fullName = StaticConfig.MOXIU_FOLDER_THEME + simpleFileName;
		deleteFileByFullName(fullName);
	}
	
	public static void deleteFileByFullName(String fullName) {
		File file = new File(fullName);
		// Only an existing regular file is deleted, and a failed delete is not reported.
		if (file != null && file.exists() && file.isFile()) {
			file.delete();
		}
	}
	
	public static final FileFilter LOCKER_THEME_FILTER = new FileFilter() {

		@Override
		public boolean accept(File arg0) {
			return arg0.getName().matches("^.*?\\.(mx)$");
		}
		
	};
	
	/**
	 * Deletes zero-length ".mx" files, then lists the folder again so they are left out. The
	 * result is null when the folder cannot be listed.
	 */
	public static File[] getFilterLockThemeFileList() {
		File[] files = new File(StaticConfig.MOXIU_FOLDER_THEME).listFiles(LOCKER_THEME_FILTER);
		if (null != files && files.length > 0) {
			for (File file : files) {
				if (file.length() == 0) {
					file.delete();
				}				
			}
		}
		
		return new File(StaticConfig.MOXIU_FOLDER_THEME).listFiles(LOCKER_THEME_FILTER);
	}
	
	/**
	 * 按文件最后修改时间从新到旧排序文件列表
	 * @param array 文件列表
	 * @return 排序后的列表
	 */
	public static File[] sort(File[] array) {
		// Bubble sort in place, newest first. Times 1, 3, 2 become 3, 1, 2 after the first pass
		// and 3, 2, 1 after the second.
		try {
			if (array != null) {
				for (int i = 0; i < array.length; i++) {
					for (int j = array.length - 1; j > i; j--) {
						boolean new_bote = array[j].lastModified() > array[j-1].lastModified() ? true : false;
						// 默认新添加的文件在最前面
						if (new_bote) {
							File temp = null;
							temp = array[j];
							array[j] = array[j-1];
							array[j-1] = temp;
						}
					}
				}
				
				return array;		
			}
		} catch (Exception e) {
		}
		
		return array;
	}
	
	public static String getMobileIMEI(Context c) {
		String id = null;
		String model = android.os.Build.MODEL;
		String vers = android.os.Build.VERSION.RELEASE;
		vers = T_StaticMethod.setReplace(vers);
		TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		
		try {
			id = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
		}
		
		boolean isUnnormalIMEI = TextUtils.isEmpty(id);
		
		try {
			if (isUnnormalIMEI) {
				// 无IMEI时先用MAC地址，再退回保存的随机ID
				WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
				String macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (!TextUtils.isEmpty(macAddress)) {
					id = "rmac" + macAddress + model + vers;
				} else {
					id = ServiceConfigManager.getInstanse(c).getMobileRandImei();
					// A stored value of two characters or fewer counts as unset, so a new "rrand"
					// id is made and saved for later calls.
					if (id.length() <= 2) {
			            int aa = (int) Math.pow(10, 14);
			            Random random = new Random();
			            id ="rrand" + random.nextInt(aa)+aa;
			            ServiceConfigManager.getInstanse(c).setMobileRandImei(id);
					}
				}
			}
		} catch (Exception e) {
		}
		
		// If a step throws, id keeps its earlier value, which may be null.
		return id;
	}
}
