/*
 * Gathers small helpers used across the app: installed-package queries through
 * PackageManagerWrapper, language selection from the user's chosen locale, and flags kept in
 * SharedPreferences files. One eagerly created instance serves all callers, and getInstance also
 * triggers the native library load on each call. The static isExpired keeps a next-due time per
 * key in the "misc" preferences, so callers can rate-limit recurring work.
 */
package com.torsatec.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.torsatec.common.Commons;
import com.torsatec.common.KcmutilSoLoader;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.func.cache.PackageManagerWrapper;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.update.FileUtils;
import com.torsatec.settings.LanguageCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LocalStorage {
    /**
     * Prefix for isExpired keys, which keeps expiry times apart from other "misc" entries.
     */
    private static final String KEY_PREFIX_OF_EXPIRE = ":EXPIRE-1-";

    static final String TAG_SHORTCUT_CREATED_LIST = "ShortcutCreatedList";
    private static final int UNINSTALL_SYSTEM_ENABLE_APPS = 50;
    ConcurrentHashMap<String, PackageInfo> mAppsInfo = new ConcurrentHashMap<String, PackageInfo>();
    
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static LocalStorage sInstance = new LocalStorage();
    private static boolean sLoadedSo = false;
    private static boolean DEBUG_SQL = false;

    private LocalStorage() {
    }
    
    /**
     * Returns a new list holding only the packages Commons.isUserApp accepts; a null package list
     * yields an empty result, never null.
     */
    public ArrayList<PackageInfo> getUserAppinfos() {
        ArrayList<PackageInfo> result = new ArrayList<PackageInfo>();
        List<PackageInfo> xs = PackageManagerWrapper.getInstance().getPkgInfoList();
        if (xs != null) {
            for (PackageInfo x : xs) {
                if (Commons.isUserApp(x.applicationInfo)) {
                    result.add(x);
                }
            }
        }
        return result;
    }
    
    @Deprecated
    public List<PackageInfo> getAllAppinfos() {
        return PackageManagerWrapper.getInstance().getPkgInfoList();
    }

    /**
     * Calls KcmutilSoLoader.doLoad(false) on every call and records its result in sLoadedSo before
     * returning the single instance.
     */
    public static LocalStorage getInstance() {
        sLoadedSo = KcmutilSoLoader.doLoad(false);
        return sInstance;
    }

    /**
     * The languages getSupportedLanguage accepts; "in" and "iw" are the codes Java's Locale
     * reports for Indonesian and Hebrew.
     */
    private static String[] SUPPORTED_LANG = new String[] { "ar", "de", "el",
                                                            "es", "fr", "hu", "in", "it",
                                                            "iw", "ja", "ko", "nb", "nl",
                                                            "pl", "pt", "ru", "sk", "en",
                                                            "th" , "tr", "uk", "vi" };

    /**
     * Cuts as many leading characters from fullPath as the storage path has after addSlash;
     * returns null if fullPath is shorter than that path or the path is null.
     */
    private static String getRelativePath(String fullPath) {
        String s = null;
        String sdCardPath = FileUtils.addSlash(Environment.getExternalStorageDirectory().getPath());
        if (sdCardPath != null) {
            int rootPathLength = sdCardPath.length();
            if (rootPathLength >= 0 && rootPathLength <= fullPath.length()) {
                s = fullPath.substring(rootPathLength);                
            }
        }
        return s;
    }
    
    /**
     * Chinese yields "zh_TW" or "zh_CN" for those two countries and plain "zh" for any other
     * country; every other language goes through getSupportedLanguage.
     */
    private static String getProperLanguage(Context c) {
        // 优先使用用户指定的语言
        LanguageCountry language = ServiceConfigManager.getInstanse(c).getLanguageSelected(c);
        String lang = language.getLanguage();
        if(Locale.CHINESE.getLanguage().equals(lang)){
            if(language.getCountry().equals(Locale.TAIWAN.getCountry())){
                lang = lang + "_" + Locale.TAIWAN.getCountry();
            }else if(language.getCountry().equals(Locale.CHINA.getCountry())){
                lang = lang + "_" + Locale.CHINA.getCountry();
            }
        }else{
            lang = getSupportedLanguage(lang);
        }
        return lang;
    }

    /**
     * Returns the supported language matching lang, or English as the default.
     */
    private static String getSupportedLanguage(String lang) {
        // Example: "FR" matches "fr" ignoring case and returns "fr"; "xx" matches nothing and
        // returns "en".
        String defaultLang = Locale.ENGLISH.getLanguage();
        for(String l : SUPPORTED_LANG){
            if(l.equalsIgnoreCase(lang)){
                defaultLang = l;
                break;
            }
        }
        return defaultLang;
    }
    
    public boolean isFirstLaunch() {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        // Reads "new" in the "misc" file, defaulting to true when it was never written.
        return sp.getBoolean("new", true);
    }

    public void setRecomandOneTap(boolean b) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored by the time the method returns.
        sp.edit().putBoolean("onetap", b).commit();
    }

    public boolean isRecommandOneTap() {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        return sp.getBoolean("onetap", true);
    }
    
    public String getShortcutCreatedList(){
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        // Returns the saved list string, or an empty string when nothing was saved under
        // TAG_SHORTCUT_CREATED_LIST.
        return sp.getString(TAG_SHORTCUT_CREATED_LIST,"");
    }

    public void setShortCreatedList(String str){
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        sp.edit().putString(TAG_SHORTCUT_CREATED_LIST, str).commit();
    }

    public void setAutoInstallOneTap(boolean auto_add_onetap) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        sp.edit().putBoolean("auto_install_onetap", auto_add_onetap).commit();
    }

    public String _getPendingUninstallName(String pkg, String def) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "tmp", Context.MODE_PRIVATE);
        // The key is the package name plus "__name" in the "tmp" file; def comes back when no name
        // was stored.
        String s = sp.getString(pkg + "__name", def);
        return s;
    }
    
    public void setIgnoreSuggestUninstall(String pkg) {
        // Marks the package true in the "ignore_suggest_uninstall" file, one key per package name.
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "ignore_suggest_uninstall", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(pkg, true);
        ed.commit();
    }

    /**
     * The 1000L makes the product a long, so large day counts do not wrap: DAY(30) = 2,592,000,000
     * ms, above the int maximum.
     */
    public static long DAY(int day) {
        return day * (24 * 60 * 60 * 1000L);
    }
    
    public static boolean isExpired(String s, long interval) {
        boolean ret = false;
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences(
                "misc", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        long now = System.currentTimeMillis();
        // A key never set reads as 0, so the first call for s always counts as expired.
        if(now > sp.getLong(KEY_PREFIX_OF_EXPIRE+s, 0)) {
            ret = true;
        }
        // Only an expired check stores now + interval, so true comes back at most once per
        // interval; with DAY(1), a true at time t makes every call up to t + 86,400,000 return
        // false.
        if (ret) {
            ed.putLong(KEY_PREFIX_OF_EXPIRE+s, now + interval);
            ed.commit();
        }
        return ret;
    }
}
