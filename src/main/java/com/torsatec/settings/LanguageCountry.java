/*
 * Holds one language option: a language code, an optional country code, a display name and a
 * checked flag. The static strings supply language codes, a few country codes and two default
 * markers. getLanguageWithCountry joins the codes into a tag, and the checked flag is only stored
 * and read back.
 */
package com.torsatec.settings;

import android.content.Context;
import android.text.TextUtils;

public class LanguageCountry {

	/**
	 * 各国上国语言选项定义
	 */
	public static String LANGUAGE_OPTION_DEFAULT = "language_default";
	public static String LANGUAGE_OPTION_EN = "en";
	public static String LANGUAGE_OPTION_DE = "de";
	public static String LANGUAGE_OPTION_ES = "es";
	public static String LANGUAGE_OPTION_FR = "fr";
	public static String LANGUAGE_OPTION_HU = "hu";
	public static String LANGUAGE_OPTION_IT = "it";
	public static String LANGUAGE_OPTION_KO = "ko";
	public static String LANGUAGE_OPTION_PT = "pt";
	public static String LANGUAGE_OPTION_RO = "ro";
	public static String LANGUAGE_OPTION_RU = "ru";
	public static String LANGUAGE_OPTION_TR = "tr";
	public static String LANGUAGE_OPTION_VI = "vi";

	public static String LANGUAGE_OPTION_ZH = "zh";

	public static String LANGUAGE_OPTION_EL = "el";
	/**
	 * Hebrew and Indonesian use the legacy two-letter codes "iw" and "in" that java.util.Locale
	 * has used for them.
	 */
	public static String LANGUAGE_OPTION_HE = "iw";
	public static String LANGUAGE_OPTION_ID = "in";
	public static String LANGUAGE_OPTION_JA = "ja";
	public static String LANGUAGE_OPTION_TH = "th";
	public static String LANGUAGE_OPTION_UK = "uk";
	public static String LANGUAGE_OPTION_SK = "sk";
	public static String LANGUAGE_OPTION_AR = "ar";
	public static String LANGUAGE_OPTION_NL = "nl";
	public static String LANGUAGE_OPTION_NB = "nb";
	public static String LANGUAGE_OPTION_PL = "pl";
	public static String LANGUAGE_OPTION_HR = "hr";
	public static String LANGUAGE_OPTION_CS = "cs"; 
	public static String LANGUAGE_OPTION_HI = "hi"; 
	public static String LANGUAGE_OPTION_MS = "ms";
	public static String LANGUAGE_OPTION_SR = "sr";
	public static String LANGUAGE_OPTION_BG = "bg";
	
	/**
	 * COUNTRY_OPTION_DEFAULT is a marker, not a region code; the others are uppercase ISO 3166
	 * region codes.
	 */
	public static String COUNTRY_OPTION_DEFAULT = "country_default";
	public static String COUNTRY_OPTION_CN = "CN";
	public static String COUNTRY_OPTION_TW = "TW";
	public static String COUNTRY_OPTION_US = "US";
	public static String COUNTRY_OPTION_BR = "BR";
	/**
	 * 当前country的language option
	 */
	private String mLanguage = "";
	/**
	 * Never null: the three-argument constructor maps null to "", and the two-argument one keeps
	 * the initial "".
	 */
	private String mCountry = "";
	/**
	 * 需要显示的名字
	 */
	private String mLanguageName = "";
	private boolean mbLanguageCheck = false;
	private Context mContext = null;

	public LanguageCountry(Context context, String language) {

		this.mLanguage = language;
		this.mContext = context;
		this.matchLanguageName();
	}

	public LanguageCountry(Context context, String language, String country) {

		this.mLanguage = language;
		this.mCountry = (country == null) ? "" : country;
		this.mContext = context;
		this.matchLanguageName();
	}

	/**
	 * Runs at the end of both constructors after the fields are set; its body is empty, so
	 * mLanguageName keeps its initial "".
	 */
	public void matchLanguageName() {

	}

	public String getLanguage() {

		return mLanguage;
	}

	public String getLanguageWithCountry() {

		// Adds "-" and the country only when one was given: language "zh" with country "TW" yields
		// "zh-TW", while "" yields just "zh".
		return TextUtils.isEmpty(this.mCountry) ? this.mLanguage : this.mLanguage + "-" + this.mCountry;
	}

	public String getCountry() {

		return mCountry;
	}

	public String getLanguageName() {

		return mLanguageName;
	}

	public void setLanguageCheck(boolean bLanguageCheck) {

		this.mbLanguageCheck = bLanguageCheck;
	}

	public boolean isLanguageCheck() {

		return mbLanguageCheck;
	}
}
