/*
 * Holds fixed lookup tables of app packages and activity classes, and answers whether a given
 * ComponentName appears in one of them. The lock-screen table and the invalid-activity table are
 * each scanned by a static predicate, and both predicates use the same rule. The package must
 * equal the row's first entry, and the class must either equal the second entry or that entry must
 * be "*". A third table pairs security and cleaner app packages with display labels taken from the
 * string constants. Every member is static, so there is no instance state and no required call
 * order.
 */
package com.torsatec.ui.cover;

import android.content.ComponentName;

/**
 * Has no instance fields; callers use its static tables and predicates directly through the class
 * name.
 */
public class ThirdLockerUtils {
	/**
	 * Display labels for security and cleaner apps, referenced as the second column of
	 * clean_third_package, where the package in the first column is the lookup key.
	 */
	public static final String TX_SM = "腾讯超级管理";
	public static final String TX_MM = "腾讯手机管家";
	public static final String BAIDU_GRAUD = "百度手机卫士";
	public static final String LBE = "LBE";
	public static final String JS_CM = "猎豹清理大师";
	/**
	 * Shared by two package rows in clean_third_package, so looking up by label is not one-to-one
	 * with packages.
	 */
	public static final String CLEAR_360 = "360清理大师";
	public static final String GRAUD_360 = "360手机卫士";
	public static final String KP_KM = "酷派酷管家";
	public static final String LENOVO_SAVE = "联想乐安全";
	// Third-party lock screens as {package, activity class}; "*" matches any class of the package
	public static final String[][] S_Lockers = {
		{"com.jiubang.goscreenlock", "com.jiubang.goscreenlock.activity.LockScreenActivity"},
		{"com.coverscreen.cover", "*"},
		{"mobi.lockscreen.magiclocker", "mobi.lockscreen.magiclocker.view.MagicLockerActivity"},
		{"com.mobint.locker", "com.mobint.locker.LockScreenActivity"},
		{"mobi.espier.launcher.plugin.screenlocker", "mobi.espier.launcher.plugin.screenlocker.LockerMain"},
		{"com.jiran.weatherlocker", "com.jiran.weatherlocker.ui.LockScreenActivity"},
		{"com.campmobile.locker", "com.campmobile.locker.LockScreenActivity"},
		{"cn.menue.funnylocker", "cn.menue.funnylocker.LockActivity"},
		{"com.teslacoilsw.widgetlocker", "com.teslacoilsw.widgetlocker.WidgetLocker"},
		{"com.alpha_aps.fingerprint_locker", "com.alpha_aps.fingerprint_locker.LockScreen"},
		{"com.raz.ioslock", "com.raz.ioslock.LockerActivity"},
		{"net.livelocker", "net.livelocker.ScreenLockActivity"},
		{"com.ilock.iphone5c.iphonelocker", "com.ilock.iphone5c.iphonelocker.SwipeImage"},
		{"com.ilock.sonyxperiazilock.iphonelocker", "com.ilock.sonyxperiazilock.iphonelocker.SwipeImage"},
		{"com.ilock.galaxys3ilock.ilocker.iphonelocker", "com.ilock.galaxys3ilock.ilocker.iphonelocker.SwipeImage"},
		{"com.ilock.htcones.htconesilock.htciphonelocker", "com.ilock.htcones.htconesilock.htciphonelocker.SwipeImage"},
		{"com.productigeeky.lockerprolite", "com.productigeeky.ui.LockscreenActivity"},
		{"com.ilock.lgoptimusgproilock.ilocker.lgoptimusgproiphonelocker", "com.ilock.lgoptimusgproilock.ilocker.lgoptimusgproiphonelocker.SwipeImage"},
		{"cn.com.nd.s", "cn.com.nd.s.ScreenLockActivity"},
		{"cn.menue.lockscreen", "cn.menue.lockscreen.Lock"},
		{"com.qiigame.flocker.global", "com.qiigame.flocker.lockscreen.LockscreenActivity"},
		{"com.hi.locker", "com.hi.locker.ScreenLockActivity"},
		{"com.simico.creativelocker", "com.simico.creativelocker.keyguard.KeyguardActivity"},
		{"com.conduit.locker", "com.conduit.locker.activities.LockerActivity"},
		{"com.lockscreen.galaxy", "com.lockscreen.galaxy.GalaxyLockscreenActivity"},
		{"com.madhu.apple.iphone5.locker.launcher", "com.madhu.apple.iphone5.locker.launcher.SwipeImage"},
		{"com.cs.iphone.ilock.locker.samsung.galaxy.s2", "com.cs.iphone.ilock.locker.samsung.galaxy.s2.SwipeImage"},
		{"com.ilock.galaxynoteIIilock.ilocker.iphonelocker", "com.ilock.galaxynoteIIilock.ilocker.iphonelocker.SwipeImage"},
		{"com.Pattern_Password_Screen_Locker_206133","com.Pattern_Password_Screen_Locker_206133.LockerActivity"},
		{"net.headnum.kream.mylocker","net.headnum.kream.mylocker.LKLockScreenActivity"},
		{"com.Door_Screen_Locker_2","com.Door_Screen_Locker_2.ScreenLockActivity"},
		{"com.mobilityflow.locker","com.mobilityflow.locker.LockerActivity"},
		{"paopao.com.screen.unlock.mt","com.screen.unlock.mt.UnlockActivity"},
		{"com.webclap.moe.moeScreenLockerSkirt_free","com.webclap.android.appBase.engine_v1.LockScreenActivity"},
		{"com.galaxysilock.galaxys4.ilocker.iphonelocker","com.galaxysilock.galaxys4.ilocker.iphonelocker.SwipeImage"},
		{"com.samsung.galaxys3mini.locker.launcher","com.samsung.galaxys3mini.locker.launcher.SwipeImage"},
		{"com.madhu.blackberry.z10.locker.launcher","com.madhu.blackberry.z10.locker.launcher.SwipeImage"},
		{"com.ilock.locker.kiss.iphonelocker","com.ilock.locker.kiss.iphonelocker.SwipeImage"},
		{"com.madhu.apple.iphone5c.locker.launcher","com.madhu.apple.iphone5c.locker.launcher.SwipeImage"},
		{"com.samsung.mega6.locker.launcher","com.samsung.mega6.locker.launcher.SwipeImage"},
		{"com.samsung.galaxys3.locker.launcher","com.samsung.galaxys3.locker.launcher.SwipeImage"},
		{"com.ilock.htconex.htconexilock.htcxiphonelocker","com.ilock.htconex.htconexilock.htcxiphonelocker.SwipeImage"},
		{"com.Fingerprint_Unlocker_120422","com.Fingerprint_Unlocker_120422.LockerActivity"},
		{"com.samsung.s4mini.locker.launcher","com.samsung.s4mini.locker.launcher.SwipeImage"},
		{"com.ScreenUnlockerOfJeans_11_0422","com.ScreenUnlockerOfJeans_11_0422.LockerActivity"},
		{"com.samsung.galaxys5.locker.launcher","com.samsung.galaxys5.locker.launcher.SwipeImage"},
		{"fruit.com.screen.unlock.mt","com.screen.unlock.mt.UnlockActivity"},
		{"com.diosoft.fingerprintlockergpsdemo","com.diosoft.fingerprintlockergpsdemo.activities.LockScreenActivity"},
		{"com.ilock.galaxymegailock.ilocker.galaxymegaiphonelocker","com.ilock.galaxymegailock.ilocker.galaxymegaiphonelocker.SwipeImage"},
		{"colorlocker.colorlocker","colorlocker.colorlocker.Lock"},
		{"com.cs.iphone.ilock.locker.samsung.galaxy.note3","com.cs.iphone.ilock.locker.samsung.galaxy.note3.SwipeImage"},
		{"com.ilock.iphone5cilock.iphone5cilocker.iphone5ciphonelocker","com.ilock.iphone5cilock.iphone5cilocker.iphone5ciphonelocker.SwipeImage"},
		{"nyan.cat.screen.locker","nyan.cat.screen.locker.Setting"},
		{"football.com.screen.unlock.mt","com.screen.unlock.mt.IphoneScreenUnlockActivity"},
		{"com.ilock.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker","com.ilock.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker.SwipeImage"},
		{"com.madhu.sony.zultra.locker.launcher","com.madhu.sony.zultra.locker.launcher.SwipeImage"},
		{"com.Password_Unlock_Screen_Locker_205293","com.Password_Unlock_Screen_Locker_205293.LockerActivity"},
		{"com.nemus.homeguard.hgicsfb","com.nemus.homeguard.hgicsfb.RunActivity"},
		{"com.app.mobilelocker","com.app.mobilelocker.MainActivity"},
		{"com.samsung.galaxys4.locker.launcher","com.samsung.galaxys4.locker.launcher.SwipeImage"},
		{"com.cs.iphone.ilock.locker.sony.xperia.sl","com.cs.iphone.ilock.locker.sony.xperia.sl.SwipeImage"},
		{"com.madhu.apple.iphone4s.locker.launcher","com.madhu.apple.iphone4s.locker.launcher.SwipeImage"},
		{"com.asap.screenlock","com.asap.screenlock.ScreenLockActivity"},
		{"com.ilock.iphonelocker.iphone5s","com.ilock.iphonelocker.iphone5s.SwipeImage"},
		{"com.cs.iphone.ilock.locker.htc.droid.dna","com.cs.iphone.ilock.locker.htc.droid.dna.SwipeImage"},
		{"com.locker.superdoorlocker1","com.locker.superdoorlocker1.MainActivity"},
		{"com.madhu.htc.one.locker.launcher","com.madhu.htc.one.locker.launcher.SwipeImage"},
		{"com.cs.iphone.ilock.locker.sony.xperia.zl","com.cs.iphone.ilock.locker.sony.xperia.zl.SwipeImage"},
		{"com.ilock.locker.cars.iphonelocker","com.ilock.locker.cars.iphonelocker.SwipeImage"},
		{"com.cs.iphone.ilock.locker.sony.xperia.zl","com.cs.iphone.ilock.locker.sony.xperia.zl.SwipeImage"},
		{"basket.com.screen.unlock.mt","com.screen.unlock.mt.IphoneScreenUnlockActivity"},
		{"com.micromax.canvas.locker.launcher","com.micromax.canvas.locker.launcher.SwipeImage"},
		{"com.dlto.atom.locker","com.dlto.atom.locker.LockerActivity"},
		{"com.samsung.note3.locker.launcher","com.samsung.note3.locker.launcher.SwipeImage"},
		{"com.cs.iphone.ilock.locker.sony.xperia.s","com.cs.iphone.ilock.locker.sony.xperia.s.SwipeImage"},
		{"com.shagun.windowlocker","com.shagun.windowlocker.Window8"},
		{"com.jessie.jane.iphone.locker.lock.screen.ilock.hd","com.jessie.jane.iphone.locker.lock.screen.ilock.hd.LockScreenActivity"},
		{"com.gummyapp.ramadanios7locker","com.gummyapp.ramadanios7locker.LockScreenActivity"},
		{"com.ilock.lgoptimusgilock.ilocker.lgoptimusgiphonelocker","com.ilock.lgoptimusgilock.ilocker.lgoptimusgiphonelocker.SwipeImage"},
		{"com.screen.unlock.android4.mt","com.screen.unlock.mt.IphoneScreenUnlock"},
		{"com.madhu.apple.iphone5s.locker.launcher","com.madhu.apple.iphone5s.locker.launcher.SwipeImage"},
		{"com.Finger_Scan_Unlocker_107231","com.Finger_Scan_Unlocker_107231.LockActivity"},
		{"com.screen.unlock.mt.robot","com.screen.unlock.mt.IphoneScreenUnlockActivity"},
		{"com.miui.home","com.miui.home.lockscreen.LockscreenActivity"},
		{"com.miui.mihome2","com.miui.home.lockscreen.LockscreenActivity"},
		{"com.lidroid.lockscreen","com.lidroid.lockscreen.LockScreen"},
		{"com.qigame.lock","com.qiigame.flocker.lockscreen.LockscreenActivity"},
		{"com.coco.lock2.lockbox","com.coco.lock2.lockbox.zheshan.ZheshanActivity"},
		{"com.coco.lock2.app.rippleqigong","com.coco.lock2.lockbox.QigongActivity"},
		{"com.miui.home","com.iooly.android.lockscreen.launcher.Launcher"},
		{"com.secretlisa.beidanci","com.secretlisa.beidanci.ActivityScreen"},
		{"com.mobi.livewallpaper.ali2","com.mobi.screensaver.view.saver.ScreenSaverActivity"},
		{"com.mobi.livewallpaper.htys","com.mobi.common.main.ScreenSaverActivity"},
		{"com.mobi.screensaver.publish","com.mobi.screensaver.view.saver.ScreenSaverActivity"},
		{"com.baidu.android.keyguard","com.baidu.android.keyguard.slide.KeyguardSlideActivity"},
		{"com.df.zipper","com.df.zipper.ZipperActivity"},
		{"com.mobi.livewallpaper.fzlzy2","com.mobi.screensaver.view.saver.ScreenSaverActivity"},
		{"com.mobi.livewallpaper.fzlxqx2","com.mobi.screensaver.view.saver.ScreenSaverActivity"},
		{"com.sysapk.lockscreen","com.sysapk.lockscreen.MainActivity"},
		{"com.mobi.livewallpaper.zwm5","com.mobi.common.main.ScreenSaverActivity"}
	};
	
	/**
	 * Uses the same {package, class} row format and "*" wildcard as S_Lockers and is read by
	 * isInvalidActivity. With its single row, only com.android.systemui with class
	 * com.android.systemui.recent.RecentsActivity gives true; any other systemui activity gives
	 * false.
	 */
	public static final String[][] s_InvalidActivity = {
		{"com.android.systemui", "com.android.systemui.recent.RecentsActivity"}
	};
	
	/**
	 * Labels naming device system variants, defined as plain strings outside the lookup tables.
	 */
	public static final String HUAWEI_SYS = "华为系统";
	public static final String MX3_SYS = "MX3系统";
	public static final String MX4_SYS = "MX4系统";
	public static final String VIVO_Y = "vivoY系列系统";
	public static final String VIVO_X = "vivoX系列系统";
	// Third-party security / cleaner apps as {package, display name}
	public static final String[][] clean_third_package = {
		{"com.lenovo.safecenter", LENOVO_SAVE},
		{"com.yulong.android.seccenter", KP_KM},
		{"com.qihoo360.mobilesafe", GRAUD_360},
		{"com.qihoo.cleandroid_cn", CLEAR_360},
		{"com.qihoo.cleandroid_cnw", CLEAR_360},
		{"com.cleanmaster.mguard_cn", JS_CM},
		{"com.lbe.security", LBE},
		{"cn.opda.a.phonoalbumshoushou", BAIDU_GRAUD},
		{"com.tencent.qqpimsecure", TX_MM},
		{"com.kingroot.master", TX_SM}		
	};
	
	/**
	 * Scans S_Lockers in order and returns true at the first row whose package equals
	 * names.getPackageName() and whose class is "*" or equals names.getClassName(); it returns
	 * false after the last row. Package and class are compared separately, as exact case-sensitive
	 * whole strings. So the row paopao.com.screen.unlock.mt with class
	 * com.screen.unlock.mt.UnlockActivity matches even though the class lies outside the package.
	 * Example: com.coverscreen.cover with any class gives true through the wildcard, and
	 * com.miui.home matches with either of its two listed classes.
	 */
	public static boolean isOtherLocker(ComponentName names) {
		// ret stays true throughout; a match returns it, and the fall-through returns its
		// negation, false.
		boolean ret = true;
		// Repeated rows in the table change nothing, because the first hit returns before later
		// rows are checked.
		for (String[] x: S_Lockers) {
			// x[0] and x[1] are table literals, so equals is called on the table strings; a null
			// names argument throws NullPointerException here through getPackageName(). A listed
			// package whose class is not listed fails unless that row holds "*".
			if (x[0].equals(names.getPackageName()) && (x[1].equals("*") ||x[1].equals(names.getClassName()))) {
				return ret;
			}
		}
		// Reached only when no row matched, which includes the case of an empty table.
		return !ret;
	}
	
	/**
	 * Applies the same matching rule as isOtherLocker to s_InvalidActivity. A row added there with
	 * "*" as its class would make every activity of that package count as invalid, and a null
	 * argument likewise throws NullPointerException.
	 */
	public static boolean isInvalidActivity(ComponentName names) {
		boolean ret = true;
		for (String[] x: s_InvalidActivity) {
			// The wildcard test comes first in the parenthesised condition, but either order gives
			// the same result since both comparisons have no side effects.
			if (x[0].equals(names.getPackageName()) && (x[1].equals("*") ||x[1].equals(names.getClassName()))) {
				return ret;
			}
		}
		// No row matched, so the component is not treated as invalid.
		return !ret;
	}
}
