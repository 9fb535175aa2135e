/*
 * Holds a fixed table of language and country pairs and answers, through one shared instance,
 * whether a given pair appears in it. getInstance creates that instance lazily.
 * queryLanguageWithCountry scans the table in order and stops at the first matching entry.
 */
package com.torsatec.settings;

import android.content.Context;

/**
 * The languages the app offers. Most are offered for any country; Chinese only as zh-CN and
 * zh-TW.
 */
public class LanguageSelectionHelp {

	/** language, country ("" = any country). */
	private static final String[][] SUPPORTED = {
			{ LanguageCountry.LANGUAGE_OPTION_EN, "" },
			{ LanguageCountry.LANGUAGE_OPTION_DE, "" },
			{ LanguageCountry.LANGUAGE_OPTION_ES, "" },
			{ LanguageCountry.LANGUAGE_OPTION_FR, "" },
			{ LanguageCountry.LANGUAGE_OPTION_HU, "" },
			{ LanguageCountry.LANGUAGE_OPTION_IT, "" },
			{ LanguageCountry.LANGUAGE_OPTION_KO, "" },
			{ LanguageCountry.LANGUAGE_OPTION_PT, "" },
			{ LanguageCountry.LANGUAGE_OPTION_RO, "" },
			{ LanguageCountry.LANGUAGE_OPTION_RU, "" },
			{ LanguageCountry.LANGUAGE_OPTION_TR, "" },
			{ LanguageCountry.LANGUAGE_OPTION_VI, "" },
			{ LanguageCountry.LANGUAGE_OPTION_ZH, LanguageCountry.COUNTRY_OPTION_CN },
			{ LanguageCountry.LANGUAGE_OPTION_ZH, LanguageCountry.COUNTRY_OPTION_TW },
			{ LanguageCountry.LANGUAGE_OPTION_EL, "" },
			{ LanguageCountry.LANGUAGE_OPTION_HE, "" },
			{ LanguageCountry.LANGUAGE_OPTION_ID, "" },
			{ LanguageCountry.LANGUAGE_OPTION_JA, "" },
			{ LanguageCountry.LANGUAGE_OPTION_TH, "" },
			{ LanguageCountry.LANGUAGE_OPTION_UK, "" },
			{ LanguageCountry.LANGUAGE_OPTION_SK, "" },
			{ LanguageCountry.LANGUAGE_OPTION_AR, "" },
			{ LanguageCountry.LANGUAGE_OPTION_NL, "" },
			{ LanguageCountry.LANGUAGE_OPTION_NB, "" },
			{ LanguageCountry.LANGUAGE_OPTION_PL, "" },
			{ LanguageCountry.LANGUAGE_OPTION_HR, "" },
			{ LanguageCountry.LANGUAGE_OPTION_CS, "" },
			{ LanguageCountry.LANGUAGE_OPTION_HI, "" },
			{ LanguageCountry.LANGUAGE_OPTION_MS, "" },
			{ LanguageCountry.LANGUAGE_OPTION_SR, "" },
			{ LanguageCountry.LANGUAGE_OPTION_BG, "" },
	};

	/**
	 * Created on the first getInstance call and kept for the process; every caller shares the same
	 * table.
	 */
	private static LanguageSelectionHelp sInstance;

	/**
	 * Synchronized so that two first calls cannot each create an instance.
	 */
	public static synchronized LanguageSelectionHelp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LanguageSelectionHelp();
		}
		return sInstance;
	}

	/**
	 * True when the language is offered for this country (case-insensitive): an entry without a
	 * country takes any country, one with a country only that country.
	 */
	public boolean queryLanguageWithCountry(String language, String country) {
		// A null language matches no entry, so it returns false before the loop.
		if (language == null) {
			return false;
		}
		// A null country becomes empty, which only entries without a country accept, so the ZH
		// language with a null country matches neither of its entries.
		String c = country == null ? "" : country;
		for (String[] entry : SUPPORTED) {
			// The language compares ignoring case. The entry's country must be empty or equal the
			// given one ignoring case, so ZH with a country other than CN or TW returns false.
			if (entry[0].equalsIgnoreCase(language)
					&& (entry[1].length() == 0 || entry[1].equalsIgnoreCase(c))) {
				return true;
			}
		}
		// Reached when no entry matched, including a language with no entry at all.
		return false;
	}
}
