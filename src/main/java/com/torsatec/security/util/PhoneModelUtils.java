/*
 * Reads Build fields and system properties to recognise device makers, models and vendor system
 * versions, and decides whether the app's floating-window permission is switched off on MIUI
 * V5/V6. Most checks are independent tests. The floating-window path chains them:
 * isWindowAlterCloseByMIUIV5 needs isMiui and isMiuiV5, isMiuiV5 defers to isAddWindowManager, and
 * UseNewFlag then picks which ApplicationInfo flag bit to test. Dotted version strings are
 * compared part by part against fixed thresholds, and parse failures end in false rather than an
 * exception. checkOp gives a separate AppOpsManager-based test on API 19 and above.
 */
package com.torsatec.security.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.torsatec.util.Elog;

/**
 * All members are static and the fields are constants, so no state is shared and the checks can be
 * called in any order.
 */
public class PhoneModelUtils {
	//判断是不是三星手机
		public static boolean isSamsungPhone()
		{
			// Exact, case-sensitive match, so a manufacturer string in other letter case gives
			// false.
			if("samsung".equals(android.os.Build.MANUFACTURER))
			{
				return true;			
			}
			return false;
		}
		//根据版本号判断是否使用 NEW_FLAG_SHOW_FLOATING_WINDOW 小米悬浮窗
		//之前使用的是旧的
		private static final String UseNewFlagVer = "4.5.8";
		/**
		 * Returns true only on API 19+ when the incremental build version is newer than 4.5.8.
		 * More dot parts wins outright, equal part counts are compared number by number, and fewer
		 * parts stays false. For example, 4.6.1 gives true at the second part (6 > 5), 4.5.8
		 * itself gives false, and a non-numeric part throws NumberFormatException, which is caught
		 * as false.
		 */
		public static boolean UseNewFlag()
		{
			boolean New = false;//默认使用旧的
			if (Build.VERSION.SDK_INT >= 19)
			{
				String ver = SystemProperties.get("ro.build.version.incremental", "unkonw");
				// Builds starting with JLB skip the comparison and keep the old flag.
				if(!TextUtils.isEmpty(ver) && !ver.startsWith("JLB"))
				{
					String[] nVer = ver.split("\\.");
					String[] aVer = UseNewFlagVer.split("\\.");
					if( nVer.length > aVer.length ) 
					{
						New = true;//getVer string parts more then specified string, return true
					}
					else if(aVer.length <= nVer.length)//equal length, match one by one
					{
						try {
						// Reached only with equal part counts, so aVer[i] stays in range; the
						// first differing part decides, and equal parts fall through to the next
						// one.
						for( int i = 0 ; i < nVer.length; i++ )
						{
							int n = Integer.valueOf(nVer[i]);
							int a = Integer.valueOf(aVer[i]); 
							if( n > a ) 
							{
								New = true;
								break;
							} 
							else if( n < a )
							{
								New = false;
								break;
							}
						}
						} catch (NumberFormatException e) {
							New = false;
						}
					}
				}
			}
			return New;
		}
		/**
		 * 是否是华为2.0以上版本，本方法非华为手机也会返回false
		 */
		public static boolean isHuaweiEM2Plus() {
			boolean res = false;
			try {
				// Takes the text after the first underscore as a float, so a value ending in _3.0
				// gives 3.0 ≥ 2 and true; no underscore, or an unparsable tail, leaves false.
				String sysName = SystemProperties.get("ro.build.version.emui", "unkonw").trim();
				if (sysName != null && !sysName.equals("unkonw")) {
					int index = sysName.indexOf('_');
					if (index != -1) {
						String versionStr = sysName.substring(index + 1, sysName.length());
						Log.i("kevint", versionStr + ", index = " + index);
						float version = Float.parseFloat(versionStr);
						if (version >= 2) {
							res = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}
		public static boolean isMi3() {
			boolean result = false;
			String model = Build.MODEL;
			String mi3 = "Mi 3";
			// Case-insensitive substring test, so any model containing mi 3 matches.
			result = model.toLowerCase().contains(mi3.toLowerCase());
			return result;
		}

		public static boolean isMeizu34() {
			String decice = Build.DEVICE;
			// Substring match, so mx3 or mx4 anywhere in the device name counts, unlike isMeizu3,
			// which needs exactly mx3.
			if(decice != null && (decice.toLowerCase().contains("mx3".toLowerCase())
					|| decice.toLowerCase().contains("mx4".toLowerCase()))) 
			
				return true;
			else {
				return false;
			}
		}
		
		public static boolean isMeizu3() {
			String s = Build.DEVICE;
			if (s != null && s.equalsIgnoreCase("mx3"))
				return true;
			else {
				return false;
			}
		}
		
		public static boolean isMiui() {
			String s = Build.DISPLAY;
			// Tries display, model, device, manufacturer and product in turn, and the first hit
			// returns; only if all of them miss does the MIUI version property decide, via
			// isMiuiV56.
			if (s != null && s.toUpperCase().contains("MIUI"))
				return true;
			//这个好像适用于1代
			s = Build.MODEL;
			if (s != null && s.contains("MI-ONE"))
				return true;
			
			s = Build.DEVICE;
			if (s != null && s.contains("mione"))
				return true;

			s = android.os.Build.MANUFACTURER;
			if (s != null && s.equalsIgnoreCase("Xiaomi"))
				return true;

			s = android.os.Build.PRODUCT;
			if (s != null && s.contains("mione"))
				return true;

			return isMiuiV56();
		}

		public static boolean isMi1() {
			String s = Build.MODEL;
			if (s != null && s.contains("MI-ONE")) {
				return true;
			}
			return false;
		}

		public static boolean isMi2() {
			String s = Build.MODEL;
			if (s != null && s.contains("MI 2")) {
				return true;
			}
			return false;
		}
		
		public static boolean isLa4() {
			try {
				String brandString = android.os.Build.BRAND;
				String modeString = android.os.Build.MODEL;
				// The brand must equal yusun exactly after lowercasing, while the model only has
				// to contain la4.
				if (brandString != null && brandString.toLowerCase().equals("yusun") 
						&& modeString != null && modeString.toLowerCase().contains("la4"))
					return true;
			} catch (Exception e) {
				return false;
			}
			
			return false;
		}
		
		public static boolean isHuaWeiP6() {
			try {
				String brandString = Build.BRAND;
				String modeString = Build.MODEL;
				if (brandString != null && brandString.toLowerCase().equals("huawei")
						&& modeString != null && modeString.toLowerCase().contains("p6")) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
			return false;  
		}
		
		/******判断是否是 OPPO 2.0系统*******/
		public static boolean isOppoFundOS2()
		{
			try {
				// Only a ROM version containing v2.0. on API below 20 counts; the same ROM on API
				// 20+ is handled by isOppoFundOS2_5.
				String romm = android.os.SystemProperties.get("ro.build.version.opporom");
				if(romm!= null&&romm.toLowerCase().contains("v2.0.".toLowerCase()))
				{
					
					if(Build.VERSION.SDK_INT<20)
					{
						return true;
					}else
					{
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}
		
		/**
		 * 判断是否是 OPPO 2.5 及以上版本
		 */
		public static boolean isOppoFundOS2_5() {
			try {
				String romm = android.os.SystemProperties.get("ro.build.version.opporom");
				// Any v2. ROM version counts here, provided the API is 20 or higher, so this and
				// isOppoFundOS2 are never both true on one device.
				if (romm != null && romm.toLowerCase().contains("v2.".toLowerCase())) {
					if (Build.VERSION.SDK_INT >= 20) {
						return true;
					} else {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}
		
		/******判断是否是YunOS *******/
		public static boolean isYunOS()
		{
			try {
				// Case-insensitive substring match on the vendor property; an exception while
				// reading it yields false.
				String romm = android.os.SystemProperties.get("ro.sys.vendor");
				if(romm!= null&&romm.toLowerCase().contains("yunos"))
				{
					return true;
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}
		
		/**
		 * 旧版 FLAG_SHOW_FLOATING_WINDOW
		 */
		private static final int FLAG_SHOW_FLOATING_WINDOW=0x08000000;
		
		/**
		 * 小米专用  NEW_FLAG_SHOW_FLOATING_WINDOW
		 */
		private static final int NEW_FLAG_SHOW_FLOATING_WINDOW=0x02000000;
				
		/**
		 * Threshold for isAddWindowManager's dotted comparison. The VERSION_ constants below are
		 * incremental-version prefixes accepted without comparison, and VERSION_MI3C is also used
		 * by isWindowAlterCloseByMIUIV5 to choose the newer flag bit.
		 */
		private static final String AddWindowManagerVer = "3.3.29";
		private static final String VERSION_MI3 = "JXCCN";
		private static final String VERSION_MI3C = "KXDCNB";
		private static final String VERSION_HM3 = "JHBCNB";
		private static final String VERSION_HM = "JHACNA";
		private static final String VERSION_HMNOTE = "JHECN";
		private static final String VERSION_HM2 = "HBJ";
		private static final String VERSION_XM1S = "JHCCN";
		/**
		 * 是否标红
		 * 此接口只有miui 才有
		 */
		public static boolean isWindowAlterCloseByMIUIV5(Context context) {
			// Returns true when the floating-window bit is clear in the app's own
			// ApplicationInfo.flags. If UseNewFlag holds, NEW_FLAG_SHOW_FLOATING_WINDOW is tested;
			// otherwise builds starting with VERSION_MI3C also test the new bit, and all others
			// test FLAG_SHOW_FLOATING_WINDOW. Non-MIUI devices, other versions, or a failed
			// package lookup give false.
			if (isMiui() && isMiuiV5()) {
				String pkgName = context.getPackageName();
				try {
					ApplicationInfo info = context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo;
					if(UseNewFlag())//新版本
					{
						if( (NEW_FLAG_SHOW_FLOATING_WINDOW & info.flags)==0 )
						{
							return true;
						} 
						else{
							return false;
						}
					}
					else
					{
						if(SystemProperties.get("ro.build.version.incremental", "unkonw").startsWith(VERSION_MI3C))
						{
							if( (NEW_FLAG_SHOW_FLOATING_WINDOW & info.flags)!=0 )
							{
								return false;
							} 
							return true;
						}
						if( (FLAG_SHOW_FLOATING_WINDOW & info.flags)==0 )
						{
							return true;
						} 
						return false;
					}
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
			return false;
		}

		public static boolean isMiuiV6() {
			// The property default keeps ver non-null, so equalsIgnoreCase cannot throw here.
			String ver = android.os.SystemProperties.get("ro.miui.ui.version.name", "unkonw");
			if (ver.equalsIgnoreCase("V6"))
				return true;
			else {
				return false;
			}
		}

		public static boolean isMiuiV5() {
			String ver = android.os.SystemProperties.get("ro.miui.ui.version.name", "unkonw");

			// Unlike isMiuiV56, V5 or V6 alone is not enough: the build must also pass
			// isAddWindowManager.
			if (ver.equalsIgnoreCase("V5") || ver.equalsIgnoreCase("V6")) {
				return isAddWindowManager();
			}

			return false;
		}

		public static boolean isMiuiV56() {
			String ver = android.os.SystemProperties.get("ro.miui.ui.version.name", "unkonw");

			if (ver.equalsIgnoreCase("V5") || ver.equalsIgnoreCase("V6")) {
				return true;
			}
			return false;
		}
		//金立
		public static boolean isJinNi() {
			String fac = android.os.Build.MANUFACTURER;
			if(TextUtils.isEmpty(fac) == true)
				return false;
			// A null or empty manufacturer returns false before any lowercasing.
			return fac.toLowerCase().contains("gionee");
		}
		//检查是不是华为
		//true 是
		public static boolean isHuawei(){
			boolean isHuawei = false;
			try {
				// Manufacturer, brand and model are tried in that order, and a hit in any one is
				// enough; any exception, such as from a null field, leaves false.
				if (android.os.Build.MANUFACTURER.toLowerCase().contains("huawei")) {
		            isHuawei=true;
		        }else if (android.os.Build.BRAND.toLowerCase().contains("huawei")) {
		            isHuawei=true;
		        }else if (android.os.Build.MODEL.toLowerCase().contains("huawei")) {
		            isHuawei=true;
		        }
			} catch (Exception e) {
			}
			return isHuawei;
		}
		//检查系统版本号，目前miui 只有 3.3.29以上才有这个标红修复
		public static boolean isAddWindowManager()
		{
			boolean New = false;
			try {
				String ver = SystemProperties.get("ro.build.version.incremental", "unkonw");
				if(!TextUtils.isEmpty(ver))
				{
					// For JLB builds the text after the prefix is read as a float, so JLB23.0
					// gives 23 ≥ 22 and true.
					if(ver.startsWith("JLB"))//新版本
					{
						String floatStr = ver.substring(3, ver.length());
						Float f = Float.valueOf(floatStr);
						if(f >= 22) {
							New = true;
						}
					}
					else if(ver.equals(AddWindowManagerVer))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_HM))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_HM2))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_MI3))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_MI3C))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_HM3))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_HMNOTE))
					{
						New = true;
					}
					else if(ver.startsWith(VERSION_XM1S)) {
						New=true;
					}
					else
					{
						// Other builds use the same part-by-part rule as UseNewFlag against
						// 3.3.29: 3.4.1 gives true (4 > 3) and 3.3.1 gives false (1 < 29). An
						// exact match is caught earlier, and a non-numeric part is swallowed by
						// the outer catch as false.
						String[] nVer = ver.split("\\.");
						String[] aVer = AddWindowManagerVer.split("\\.");
						if( nVer.length > aVer.length ) 
						{
							New = true;//getVer string parts more then specified string, return true
						}
						else if(aVer.length <= nVer.length)//equal length, match one by one
						{
							for( int i = 0 ; i < nVer.length; i++ )
							{
								int n = Integer.valueOf(nVer[i]);
								int a = Integer.valueOf(aVer[i]); 
								if( n > a ) 
								{
									New = true;
									break;
								} 
								else if( n < a )
								{
									New = false;
									break;
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
			return New;
		}
		
		public static boolean isMiuiFloatWindowOpAllowed(Context context) {
		    // On API 19+ this asks AppOpsManager about op code 24; older releases test the app's
		    // own flags for 134217728, which equals FLAG_SHOW_FLOATING_WINDOW (0x08000000).
		    return Build.VERSION.SDK_INT >= 19 ? checkOp(context, 24) : (context.getApplicationInfo().flags & 134217728) != 0;
		}
		/**
		 * 检查当前应用是否被允许执行指定的 AppOps 操作（仅 API 19 及以上）
		 */
		public static boolean checkOp(Context context, int op) {
			if (Build.VERSION.SDK_INT >= 19) {
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				try {
					// Only MODE_ALLOWED counts; any other mode, or an exception from the manager
					// call, falls through to false.
					if (manager.checkOp(op, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
						return true; // 允许进入
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			} else {
				// AppOpsManager was added in API 19, so on older releases the query is skipped and
				// false is returned.
				Elog.e("kevint", "Below API 19 cannot invoke!");
			}
			return false;
		}

}
